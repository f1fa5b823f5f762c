package oie.engine;

import java.util.List;

import oie.model.Board;
import oie.model.Player;
import oie.model.SquareType;
import oie.model.StuckState;

/**
 * Core game engine: turn management and rule resolution.
 * <p>
 * The engine keeps all game logic out of the GUI. The GUI asks the engine to
 * {@link #playTurn()} and simply renders the returned {@link TurnResult}.
 * <p>
 * Rules implemented:
 * <ul>
 * <li>Two dice per turn; the sum moves the pawn forward.</li>
 * <li>Exact landing on square 63 (the Garden) wins the game.</li>
 * <li>If the sum overshoots 63, the pawn bounces back: over-shoot squares are
 * subtracted from 63 (e.g. at 59 with 6 the pawn lands on 61).</li>
 * <li>Square effects: BRIDGE (->12), INN (skip 1 turn), WELL (blocked until a
 * rescuer lands), LABYRINTH (->30), PRISON (trapped until the next pawn
 * comes to free it), DEATH (back to square 1), GOOSE (move the same sum
 * again immediately).</li>
 * <li>WELL and PRISON are released by the next pawn to move onto that
 * square.</li>
 * </ul>
 */
public class GameEngine {

    /** All players, in turn order. */
    private final List<Player> players;

    private final Dice dice;

    /** Index of the player whose turn it is. */
    private int currentPlayerIndex;

    /** True once a player reached the finish: no more turns. */
    private boolean gameOver;

    /** Counter to assign finishing ranks: the winner gets 1, the next 2, ... */
    private int nextRank;

    /**
     * At least two players are required. The given list is kept as is, not copied: its order is
     * the turn order, and seat 0 plays first.
     */
    public GameEngine(List<Player> players) {
        if (players == null || players.size() < 2) {
            throw new IllegalArgumentException("Il faut au moins 2 joueurs.");
        }
        this.players = players;
        this.dice = new Dice();
        this.currentPlayerIndex = 0;
        this.gameOver = false;
        this.nextRank = 1;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public Player getCurrentPlayer() {
        return players.get(currentPlayerIndex);
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /**
     * Plays one full turn for the current player (including any chained "again"
     * moves like the Goose square), then advances to the next player.
     *
     * @return a detailed {@link TurnResult} describing what happened
     */
    public TurnResult playTurn() {
        Player player = getCurrentPlayer();
        TurnResult result = new TurnResult(player);

        // A pending Inn skip is checked before the Well or Prison state, so it is consumed first
        // if both are set.
        if (player.getSkipTurns() > 0) {
            // Serving an Inn: consume one pending skip and do not move.
            player.decrementSkipTurns();
            result.setTurnSkipped(true);
            result.addMessage(player.getName() + " doit patienter et passe son tour ("
                    + player.getSkipTurns() + " tour(s) restant(s)).");
        } else if (player.getStuck() != StuckState.NONE) {
            // Waiting to be rescued from a Well or Prison.
            result.setTurnSkipped(true);
            // A stuck pawn never rolls and cannot free itself. Only another pawn ending its move
            // on the same square clears the state.
            result.setWasStuck(true);
            String place = player.getStuck() == StuckState.WELL ? "puits" : "prison";
            result.addMessage(player.getName() + " est toujours bloqué(e) au " + place
                    + " et attend d'être délivré(e).");
        } else {
            playMove(player, result);
        }

        // This runs after every turn, including the winning one. Once the game is over it leaves
        // the index on the winner.
        advanceToNextPlayer();
        return result;
    }

    /**
     * Rolls the dice for a player and moves them, resolving effects (including
     * chained Goose moves). Mutates {@code result} with all path squares and
     * messages.
     */
    private void playMove(Player player, TurnResult result) {
        int[] dice = this.dice.roll();
        result.setDice(dice);
        int steps = dice[0] + dice[1];

        result.addMessage(player.getName() + " lance les dés : " + dice[0] + " + " + dice[1]
                + " = " + steps);

        int current = player.getPosition();
        int target = advance(current, steps, result);

        // Follow square effects; the Goose chains by walking the steps again.
        int safety = 0; // guard against pathological chains
        // Only GOOSE loops. Every other branch reaches the break, so one landing gets at most one
        // effect. The squares reached by Bridge, Labyrinth or Death are not checked again. The cap
        // of 25 bounds chains of goose hops; if it is reached, the last landing gets no effect.
        while (safety++ < 25) {
            SquareType type = Board.typeOf(target);
            if (type == SquareType.GOOSE) {
                result.addMessage("Case " + target + " : l'Oie ! " + player.getName()
                        + " rejoue " + steps + " point(s).");
                // Move again from the goose square: continue from target.
                target = advance(target, steps, result);
                continue; // re-evaluate the new target for more effects
            } else if (type == SquareType.BRIDGE) {
                result.addMessage("Case " + target + " : le Pont ! " + player.getName()
                        + " saute directement à la case " + Board.BRIDGE_TARGET + ".");
                target = Board.BRIDGE_TARGET;
                result.addToPath(target);
            } else if (type == SquareType.INN) {
                // The skip count is set, not added, so skips never stack beyond one.
                player.setSkipTurns(Board.INN_SKIP_TURNS);
                result.addMessage("Case " + target + " : l'Hôtellerie ! " + player.getName()
                        + " doit se reposer et passera son prochain tour.");
            } else if (type == SquareType.WELL) {
                // The pawn stays on this square number, and freeStuckPlayersOn later matches stuck
                // pawns by that same number.
                player.setStuck(StuckState.WELL);
                result.addMessage("Case " + target + " : le Puits ! " + player.getName()
                        + " tombe dedans et attend d'être délivré(e) par un autre joueur.");
            } else if (type == SquareType.LABYRINTH) {
                result.addMessage("Case " + target + " : le Labyrinthe ! " + player.getName()
                        + " se perd et retourne à la case " + Board.LABYRINTH_TARGET + ".");
                target = Board.LABYRINTH_TARGET;
                result.addToPath(target);
            } else if (type == SquareType.PRISON) {
                player.setStuck(StuckState.PRISON);
                result.addMessage("Case " + target + " : la Prison ! " + player.getName()
                        + " est emprisonné(e) jusqu'à ce qu'un autre joueur vienne l'y rejoindre.");
            } else if (type == SquareType.DEATH) {
                result.addMessage("Case " + target + " : la Tête de Mort ! " + player.getName()
                        + " doit tout recommencer depuis la case " + Board.DEATH_TARGET + ".");
                target = Board.DEATH_TARGET;
                result.addToPath(target);
            } else if (type == SquareType.FINISH) {
                player.setFinished(true);
                // Ranks go up by one for each finisher, starting at 1.
                player.setRank(nextRank++); // next available finishing rank
                result.addMessage(player.getName() + " atteint exactement la case 63 : le Jardin !");
                result.setGameOver(true);
                result.setWinner(player);
                gameOver = true;
            }
            // No further chained move for this path segment.
            break;
        }

        // The position is stored once, after all effects are resolved. Freeing comes after the
        // effects, so a pawn landing on an occupied Well or Prison is trapped itself while it
        // releases the pawn already there.
        player.setPosition(target);

        // If this pawn landed on a square that a stuck pawn is waiting on,
        // release it.
        freeStuckPlayersOn(target, player);
    }

    /**
     * Advances {@code steps} squares from {@code from}, handling the "bounce at
     * 63" overshoot rule. Returns the landing square and logs the path.
     */
    private int advance(int from, int steps, TurnResult result) {
        // Example: from 59 with 6, the target is 65. The path logs 60 to 63, then 62 and 61, and
        // the move lands on 61. With a sum of at most 12, a bounce never lands below 52.
        int target = from + steps;

        if (target <= Board.LAST_SQUARE) {
            // Normal forward move.
            for (int sq = from + 1; sq <= target; sq++) {
                result.addToPath(sq);
            }
            return target;
        }

        // Overshoot: go to 63, then bounce back with the remaining steps.
        // The bounce goes DOWN from 63: each over-shoot square below 63 is
        // added once, descending.
        for (int sq = from + 1; sq <= Board.LAST_SQUARE; sq++) {
            result.addToPath(sq);
        }
        int remaining = target - Board.LAST_SQUARE; // squares to go back
        int landing = Board.LAST_SQUARE - remaining; // square reached after the bounce
        // The bounce starts at 62 because 63 was already logged by the forward loop.
        for (int sq = 62; sq >= landing; sq--) {
            result.addToPath(sq);
        }
        result.addMessage("Case 63 dépassée : rebond jusqu'à la case " + landing + ".");
        return landing;
    }

    /**
     * Frees any player stuck at the given square, except the one who just
     * landed there. Only the Well (31) and Prison (52) squares hold stuck pawns.
     */
    private void freeStuckPlayersOn(int square, Player mover) {
        // Only squares 31 and 52 can release pawns; landing anywhere else returns at once.
        if (square != Board.WELL_SQUARE && square != Board.PRISON_SQUARE) {
            return;
        }
        for (Player other : players) {
            // The mover is skipped because it may have just been trapped on this same square.
            if (other == mover) {
                continue;
            }
            if (other.getPosition() == square && other.getStuck() != StuckState.NONE) {
                other.setStuck(StuckState.NONE);
            }
        }
    }

    /**
     * Advances to the next non-finished player (finished players are out of
     * the rotation).
     */
    private void advanceToNextPlayer() {
        // After a win the current index stays on the winner.
        if (gameOver) {
            return;
        }
        int n = players.size();
        // Starting at 1 tries the following seats first. The current player is tried last, at i ==
        // n.
        for (int i = 1; i <= n; i++) {
            int idx = (currentPlayerIndex + i) % n;
            if (!players.get(idx).isFinished()) {
                currentPlayerIndex = idx;
                return;
            }
        }
        // Everyone has finished.
        gameOver = true;
    }
}
