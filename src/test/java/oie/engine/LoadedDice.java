package oie.engine;

import java.lang.reflect.Field;
import java.util.Random;

/** Test helper: makes an engine's own Dice roll chosen faces, by putting a loaded Random in it. */
public final class LoadedDice extends Random {

    private static final long serialVersionUID = 1L;

    private final int[] faces;
    private int next;

    private LoadedDice(int[] faces) {
        this.faces = faces;
    }

    /** The engine's next rolls give these faces, in order (two a roll). */
    public static void load(GameEngine engine, int... faces) throws ReflectiveOperationException {
        Object dice = field(engine, "dice");
        Field random = Dice.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(dice, new LoadedDice(faces));
    }

    /** Reads a private field of the program's own classes. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Override
    public int nextInt(int bound) {
        return faces[next++] - 1;
    }
}
