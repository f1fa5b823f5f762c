package oie.model;

import java.awt.Color;

/**
 * A player and the state of its pawn. Identity is equality: players are compared with == and
 * used as map keys, so equals and hashCode are not overridden.
 */
public class Player {

    private final String name;
    private final Color color;

    /** Square of the pawn; {@link Board#START_SQUARE} 0 means not started yet. */
    private int position;

    /** Turns still to be skipped (the inn). */
    private int skipTurns;

    /** Well or prison, or NONE. */
    private StuckState stuck = StuckState.NONE;

    private boolean finished;

    /** Finishing rank, 1 for the winner; 0 while not finished. */
    private int rank;

    public Player(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    public String getName() { return name; }
    public Color getColor() { return color; }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    public int getSkipTurns() { return skipTurns; }
    public void setSkipTurns(int skipTurns) { this.skipTurns = skipTurns; }
    public void decrementSkipTurns() { skipTurns--; }

    public StuckState getStuck() { return stuck; }
    public void setStuck(StuckState stuck) { this.stuck = stuck; }

    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }

    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
}
