/*
 * Drives GameEngine one turn at a time: play() puts the current player on a chosen square, loads
 * the next dice roll through LoadedDice, calls playTurn, and each test then checks the returned
 * TurnResult and the players' state. Turns alternate between anne and bob, so each call to play or
 * playTurn moves whoever is current, and each test's sequence of calls is built on that order.
 * setUp gives every test a fresh engine with both pawns at square 0.
 */
package oie.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import oie.model.Player;
import oie.model.StuckState;

/** The square rules, through playTurn() with chosen dice. */
public class GameEngineTest {

    private Player anne;
    private Player bob;
    private GameEngine engine;

    @Before
    public void setUp() {
        anne = new Player("Anne", Color.RED);
        bob = new Player("Bob", Color.BLUE);
        // The list order makes anne the first current player and bob the second.
        engine = new GameEngine(new ArrayList<>(Arrays.asList(anne, bob)));
    }

    /** Plays one turn of the current player, who stands on {@code from}, with dice a + b. */
    private TurnResult play(int from, int a, int b) throws ReflectiveOperationException {
        // The square is set on whoever is current, so play() never names a player and only works
        // when the caller has tracked the alternation.
        engine.getCurrentPlayer().setPosition(from);
        // The next roll gives faces a and b; a second roll would run past the two loaded faces.
        LoadedDice.load(engine, a, b);
        return engine.playTurn();
    }

    @Test
    public void gooseMovesTheSameSumAgainAndChains() throws Exception {
        TurnResult r = play(1, 1, 3);
        // 1 + 4 = 5, a goose; 5 + 4 = 9, a goose; 9 + 4 = 13.
        assertEquals(13, anne.getPosition());
        // The path records each square stepped on, including the two repeated moves of 4 after
        // each goose, so it runs from 2 to 13 without gaps.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13), r.getPath());
        assertArrayEquals(new int[] {1, 3}, r.getDice());
        // The goose chain gives no extra roll: the turn still passes to bob.
        assertSame(bob, engine.getCurrentPlayer());
    }

    @Test
    public void bridgeLabyrinthAndDeathSendThePawnElsewhere() throws Exception {
        // From 3, a 3 reaches the bridge on 6, and the jump to 12 is added to the path as a single
        // entry after 6.
        TurnResult bridge = play(3, 1, 2);
        assertEquals(12, anne.getPosition());
        assertEquals(Arrays.asList(4, 5, 6, 12), bridge.getPath());

        // Now bob's turn: 40 + 2 = 42 sends him back to 30.
        TurnResult labyrinth = play(40, 1, 1);
        assertEquals(30, bob.getPosition());
        assertEquals(Arrays.asList(41, 42, 30), labyrinth.getPath());

        // Anne again: 56 + 2 = 58, and she is sent back to square 1.
        play(56, 1, 1);
        assertEquals(1, anne.getPosition());
    }

    @Test
    public void innSkipsTheNextTurnOnlyThenThePawnPlaysAgain() throws Exception {
        // 17 + 2 = 19, the inn.
        play(17, 1, 1);
        assertEquals(19, anne.getPosition());
        // Bob's turn, only to give the turn back to anne.
        play(0, 1, 1);

        // Anne's turn is played without loading dice, and the result shows none were rolled.
        TurnResult skipped = engine.playTurn();
        assertNull(skipped.getDice());
        assertTrue(skipped.getPath().isEmpty());
        assertTrue(skipped.getMessages().get(0).startsWith("Anne doit patienter"));
        assertSame(bob, engine.getCurrentPlayer());

        play(2, 1, 1);
        // Anne plays normally from 19 again (19 + 3 = 22), so exactly one turn was skipped.
        TurnResult after = play(19, 1, 2);
        assertEquals(22, anne.getPosition());
        assertEquals(Arrays.asList(20, 21, 22), after.getPath());
    }

    @Test
    public void wellAndPrisonHoldAPawnUntilANewcomerTakesItsPlace() throws Exception {
        // 29 + 2 = 31, the well.
        play(29, 1, 1);
        assertEquals(StuckState.WELL, anne.getStuck());
        play(0, 1, 1);

        // Anne's next turn rolls no dice and leaves her on 31.
        TurnResult stuck = engine.playTurn();
        assertNull(stuck.getDice());
        assertEquals(31, anne.getPosition());
        assertTrue(stuck.getMessages().get(0).contains("toujours bloqué(e) au puits"));

        // Bob lands on 31 (28 + 3), which frees anne and leaves him in the well.
        play(28, 1, 2);
        assertEquals(StuckState.NONE, anne.getStuck());
        assertEquals(StuckState.WELL, bob.getStuck());

        // 50 + 2 = 52, the prison.
        play(50, 1, 1);
        assertEquals(StuckState.PRISON, anne.getStuck());
        // Bob is still in the well, so his turn rolls no dice.
        assertNull(engine.playTurn().getDice());
        // Anne's turn in prison likewise leaves her on 52.
        TurnResult stillInPrison = engine.playTurn();
        assertTrue(stillInPrison.getMessages().get(0).contains("prison"));
        assertEquals(52, anne.getPosition());
    }

    @Test
    public void aSumPastSixtyThreeBouncesBack() throws Exception {
        // 59 + 6 overshoots 63 by 2: the pawn goes up to 63 and comes back two squares to 61.
        TurnResult r = play(59, 3, 3);
        assertEquals(61, anne.getPosition());
        assertEquals(Arrays.asList(60, 61, 62, 63, 62, 61), r.getPath());
        assertFalse(r.isGameOver());
        assertFalse(anne.isFinished());
    }

    @Test
    public void exactlySixtyThreeWinsAndEndsTheGame() throws Exception {
        // 60 + 3 lands exactly on 63.
        TurnResult r = play(60, 1, 2);
        assertTrue(r.isGameOver());
        assertSame(anne, r.getWinner());
        assertTrue(engine.isGameOver());
        assertTrue(anne.isFinished());
        assertEquals(1, anne.getRank());
        // After the win the turn is not handed to bob.
        assertSame(anne, engine.getCurrentPlayer());
    }

    @Test
    public void fewerThanTwoPlayersAreRefused() {
        try {
            new GameEngine(Collections.singletonList(anne));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Il faut au moins 2 joueurs.", e.getMessage());
        }
    }
}
