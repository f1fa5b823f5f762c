package oie.model;

/**
 * The "stuck" state of a player.
 */
public enum StuckState {

    /** The player is not stuck. */
    NONE,

    /** The player is stuck in the well. */
    WELL,

    /** The player is stuck in the prison. */
    PRISON
}
