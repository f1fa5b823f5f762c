package oie.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static description of the 63-square board: the type of each square and the
 * constants tied to its special squares.
 *
 * This class is final with a private constructor: it is a pure constants
 * holder and must not be instantiated or subtyped.
 */
public final class Board {

    private Board() { }

    /** Index of the start square (the board itself has 63 squares: indices 1..63). */
    public static final int START_SQUARE = 0;

    /** First playable square. */
    public static final int FIRST_SQUARE = 1;

    /** Last playable square (the garden). */
    public static final int LAST_SQUARE = 63;

    /** Bridge square and its {@link #BRIDGE_TARGET}. */
    public static final int BRIDGE_SQUARE = 6;
    public static final int BRIDGE_TARGET = 12;

    /** Inn square and its {@link #INN_SKIP_TURNS}. */
    public static final int INN_SQUARE = 19;
    public static final int INN_SKIP_TURNS = 1;

    /** Well square. */
    public static final int WELL_SQUARE = 31;

    /** Labyrinth square and its {@link #LABYRINTH_TARGET}. */
    public static final int LABYRINTH_SQUARE = 42;
    /**
     * Moves the player 12 squares back, from 42 to 30.
     */
    public static final int LABYRINTH_TARGET = 30;

    /** Prison square. */
    public static final int PRISON_SQUARE = 52;

    /** Death square and its {@link #DEATH_TARGET}. */
    public static final int DEATH_SQUARE = 58;
    /**
     * Death sends the player to square 1, not back to START_SQUARE 0.
     */
    public static final int DEATH_TARGET = 1;

    /** The fixed goose squares. */
    private static final Set<Integer> GOOSE_SQUARES;

    static {
        Set<Integer> geese = new HashSet<>();
        for (int g : new int[] {5, 9, 14, 18, 23, 27, 32, 36, 41, 45, 50, 54, 59}) {
            geese.add(g);
        }
        GOOSE_SQUARES = Collections.unmodifiableSet(geese);
    }

    /** Logical type of each square, precomputed once. */
    private static final Map<Integer, SquareType> TYPES;

    static {
        Map<Integer, SquareType> types = new HashMap<>();
        for (int i = FIRST_SQUARE; i <= LAST_SQUARE; i++) {
            types.put(i, SquareType.NORMAL);
        }
        // Keep this list identical to the one above: typeOf reads this map while isGoose reads
        // GOOSE_SQUARES, so a mismatch would make them disagree.
        for (int g : new int[] {5, 9, 14, 18, 23, 27, 32, 36, 41, 45, 50, 54, 59}) {
            types.put(g, SquareType.GOOSE);
        }
        // Special squares are put after the geese, so on a shared index the later put wins; no
        // goose index currently collides with one.
        types.put(BRIDGE_SQUARE, SquareType.BRIDGE);
        types.put(INN_SQUARE, SquareType.INN);
        types.put(WELL_SQUARE, SquareType.WELL);
        types.put(LABYRINTH_SQUARE, SquareType.LABYRINTH);
        types.put(PRISON_SQUARE, SquareType.PRISON);
        types.put(DEATH_SQUARE, SquareType.DEATH);
        types.put(LAST_SQUARE, SquareType.FINISH);
        TYPES = Collections.unmodifiableMap(types);
    }

    /** Returns the {@link SquareType} of a square (index in 1..63), or NORMAL otherwise. */
    public static SquareType typeOf(int square) {
        // Out-of-range indices, including START_SQUARE 0, report NORMAL rather than failing, so
        // they trigger no square effect.
        if (square <= START_SQUARE || square > LAST_SQUARE) {
            return SquareType.NORMAL;
        }
        SquareType t = TYPES.get(square);
        // Every index 1..63 is filled above, so the NORMAL fallback only matters if that loop
        // changes.
        return t == null ? SquareType.NORMAL : t;
    }

    /** Returns true when the square is a fixed goose square. */
    public static boolean isGoose(int square) {
        return GOOSE_SQUARES.contains(square);
    }

    /** Short text label for a square type (empty for normal squares). */
    public static String shortLabel(int square) {
        switch (typeOf(square)) {
            case GOOSE:      return "Oie";
            case BRIDGE:     return "Pont";
            case INN:        return "Auberge";
            case WELL:       return "Puits";
            case LABYRINTH:  return "Labyrinthe";
            case PRISON:     return "Prison";
            case DEATH:      return "Mort";
            case FINISH:     return "Jardin";
            // Covers NORMAL, giving the empty label.
            default:         return "";
        }
    }
}
