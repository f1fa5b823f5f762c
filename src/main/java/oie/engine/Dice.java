package oie.engine;

import java.util.Random;

/**
 * Generates the two dice rolled each turn.
 */
public final class Dice {

    private final Random random;

    public Dice() {
        this.random = new Random();
    }

    /**
     * Rolls two six-sided dice.
     *
     * @return an array of two values, each between 1 and 6 (inclusive)
     */
    public int[] roll() {
        // nextInt(6) yields 0 to 5, so each die is 1 to 6 and their sum is 2 to 12.
        int d1 = 1 + random.nextInt(6);
        int d2 = 1 + random.nextInt(6);
        return new int[] { d1, d2 };
    }
}
