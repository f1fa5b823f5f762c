package oie.engine;

import java.util.ArrayList;
import java.util.List;

import oie.model.Player;

/**
 * What one call to {@link GameEngine#playTurn()} did, for the GUI to replay: the dice, every
 * square the pawn passed, the messages, and whether the game ended.
 */
public class TurnResult {

    private final Player player;

    /** The two dice, or null when the turn rolled none. */
    private int[] dice;

    private final List<Integer> path = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    private boolean turnSkipped;
    private boolean wasStuck;
    private boolean gameOver;
    private Player winner;

    public TurnResult(Player player) {
        this.player = player;
    }

    public int[] getDice() { return dice; }
    public void setDice(int[] dice) { this.dice = dice; }

    public List<Integer> getPath() { return path; }
    public void addToPath(int square) { path.add(square); }

    public List<String> getMessages() { return messages; }
    public void addMessage(String message) { messages.add(message); }

    public void setTurnSkipped(boolean turnSkipped) { this.turnSkipped = turnSkipped; }
    public void setWasStuck(boolean wasStuck) { this.wasStuck = wasStuck; }

    public boolean isGameOver() { return gameOver; }
    public void setGameOver(boolean gameOver) { this.gameOver = gameOver; }

    public Player getWinner() { return winner; }
    public void setWinner(Player winner) { this.winner = winner; }
}
