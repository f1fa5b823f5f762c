package oie.model;

/**
 * Logical type of a square on the board.
 */
public enum SquareType {

    /** A plain square. */
    NORMAL,

    /** A fixed goose square. */
    GOOSE,

    /** Bridge square. */
    BRIDGE,

    /** Inn square. */
    INN,

    /** Well square. */
    WELL,

    /** Labyrinth square. */
    LABYRINTH,

    /** Prison square. */
    PRISON,

    /** Death square. */
    DEATH,

    /** Final square (the garden). */
    FINISH
}
