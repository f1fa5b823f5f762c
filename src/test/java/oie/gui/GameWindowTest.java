/*
 * Runs the real program through Main.main and drives its Swing windows as a user would, finding
 * components by walking the container tree and reading private fields through LoadedDice.field.
 * Every read or change of a component goes through onEdt, which runs a Callable on the event
 * thread with invokeAndWait and returns its value; clicks that may open a modal dialog are posted
 * with invokeLater instead, so the test thread is not held up. waitUntil polls a condition on the
 * event thread every 50 ms for up to 15 s, and waitForWindow, waitForFrame and waitGone are built
 * on it. frame is set by waitForFrame and disposed after each test.
 */
package oie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import oie.Main;
import oie.engine.GameEngine;
import oie.engine.LoadedDice;
import oie.model.Player;

/** The real windows from the start class, driven as a user would. */
public class GameWindowTest {

    /**
     * Titles are matched exactly, so the dash must be the same em dash character.
     */
    private static final String SETUP_TITLE = "Nouvelle partie \u2014 Jeu de l'Oie";

    private MainFrame frame;

    @After
    public void closeWindows() throws Exception {
        // Runs on the event thread; frame is still null when a test failed before the main window
        // showed.
        onEdt(new Callable<Void>() {
            @Override public Void call() {
                if (frame != null) frame.dispose();
                return null;
            }
        });
    }

    @Test
    public void startOpensTheSetupDialogThenTheMainWindow() throws Exception {
        // main only posts the window creation, so the setup dialog has to be waited for.
        Main.main(new String[0]);
        // Two seats with nothing typed, so they keep default names.
        confirmSetup(waitForWindow(SETUP_TITLE), 2);
        frame = waitForFrame(null);

        assertEquals("Le Jeu de l'Oie", frame.getTitle());
        assertEquals("Au tour de Joueur 1", status());
        assertEquals("Nouvelle partie avec 2 joueur(s). Bonne chance !\n", log());
    }

    @Test
    public void setupMakesOneSeatPerRowWithPaletteColoursAndDefaultNames() throws Exception {
        // The blank second name is expected to give the default "Joueur 2".
        frame = startGame("Alice", "  ", "Chloé");

        List<Player> players = engine().getPlayers();
        assertEquals(3, players.size());
        assertEquals("Alice", players.get(0).getName());
        assertEquals("Joueur 2", players.get(1).getName());
        assertEquals("Chloé", players.get(2).getName());
        for (int i = 0; i < 3; i++) {
            // Seat i is expected to get palette colour i.
            assertEquals(PlayerSetupDialog.PALETTE[i], players.get(i).getColor());
        }
    }

    @Test
    public void rollPlaysTheEnginesTurnThenHandsOverToTheNextPlayer() throws Exception {
        frame = startGame("Alice", "Bob");
        final Player alice = engine().getPlayers().get(0);
        final Player bob = engine().getPlayers().get(1);
        // Loaded before the click so the engine's roll gives 1 and 2.
        LoadedDice.load(engine(), 1, 2);

        // The click and the check run in one event-thread task: right after the click the button
        // is already disabled while the move is shown, and waitForRollButton then waits until it
        // comes back.
        assertFalse(onEdt(new Callable<Boolean>() {
            @Override public Boolean call() {
                controlPanel().getRollButton().doClick();
                return controlPanel().getRollButton().isEnabled();
            }
        }));
        waitForRollButton();

        assertTrue(log().contains("Alice lance les dés : 1 + 2 = 3\n"));
        assertEquals("Au tour de Bob", status());
        // Alice's pawn label shows the square she reached, 1 + 2 = 3.
        assertTrue(labels(frame).contains("Case 3 / 63"));
        assertEquals(3, boardPanel().getDisplaySquare(alice));

        // A turn without dice (the inn) is shown at once.
        assertTrue(onEdt(new Callable<Boolean>() {
            @Override public Boolean call() {
                bob.setSkipTurns(1);
                controlPanel().getRollButton().doClick();
                return controlPanel().getRollButton().isEnabled();
            }
        }));
        assertTrue(log().contains("Bob doit patienter et passe son tour"));
        assertEquals("Au tour de Alice", status());
    }

    @Test
    public void reachingSixtyThreeWinsThenOffersANewGame() throws Exception {
        frame = startGame("Alice", "Bob");
        engine().getPlayers().get(0).setPosition(60);
        LoadedDice.load(engine(), 1, 2);
        // Posted later because the win opens the modal "Partie terminée" dialog, which would
        // otherwise hold this thread.
        click(controlPanel().getRollButton());

        Window over = waitForWindow("Partie terminée");
        assertEquals("Alice a gagné la partie !", status());
        assertFalse(controlPanel().getRollButton().isEnabled());
        assertTrue(labels(frame).contains("Arriv\u00e9(e) \u2014 1\u00e8re place"));
        // At the end of a game no player is highlighted on the board.
        assertNull(LoadedDice.field(boardPanel(), "playerToHighlight"));

        // Kept so waitForFrame can tell the new game's engine from this one.
        GameEngine finished = engine();
        click(button(over, "Nouvelle partie"));
        confirmSetup(waitForWindow(SETUP_TITLE), 2);
        waitForFrame(finished);
        assertEquals("Au tour de Joueur 1", status());
    }

    @Test
    public void newGameAsksFirstAndKeepsTheGameUnlessConfirmed() throws Exception {
        frame = startGame("Alice", "Bob");
        GameEngine first = engine();
        ControlPanel firstPanel = controlPanel();

        click(controlPanel().getNewGameButton());
        // Answering no is expected to keep the current game; the second request is then accepted.
        answer(waitForWindow("Nouvelle partie"), JOptionPane.NO_OPTION);
        click(controlPanel().getNewGameButton());
        answer(waitForWindow("Nouvelle partie"), JOptionPane.YES_OPTION);
        final Window setup = waitForWindow(SETUP_TITLE);
        onEdt(new Callable<Void>() {
            @Override public Void call() {
                // Closing the setup window cancels it: the same engine and control panel must
                // remain.
                setup.dispatchEvent(new WindowEvent(setup, WindowEvent.WINDOW_CLOSING));
                return null;
            }
        });
        waitGone(setup);
        assertSame(first, engine());
        assertSame(firstPanel, controlPanel());
        assertTrue(frame.isShowing());

        // The new game is confirmed while a winning move is still being shown.
        engine().getPlayers().get(0).setPosition(51);
        LoadedDice.load(engine(), 6, 6);
        click(controlPanel().getRollButton());
        click(controlPanel().getNewGameButton());
        answer(waitForWindow("Nouvelle partie"), JOptionPane.YES_OPTION);
        confirmSetup(waitForWindow(SETUP_TITLE), 3);
        waitForFrame(first);
        // Waits past the old animation, then expects the new panel's roll button to stay enabled
        // and the log to hold only the new game's opening line.
        Thread.sleep(3000); // past the old move of about 2.6 s
        assertTrue(controlPanel().getRollButton().isEnabled());
        assertNotSame(firstPanel, controlPanel());
        assertEquals(3, engine().getPlayers().size());
        assertEquals("Nouvelle partie avec 3 joueur(s). Bonne chance !\n", log());
    }

    // ---- Driving the windows ----

    /** Starts the program and confirms its setup dialog with these names. */
    private MainFrame startGame(String... names) throws Exception {
        Main.main(new String[0]);
        confirmSetup(waitForWindow(SETUP_TITLE), names);
        return waitForFrame(null);
    }

    private void confirmSetup(final Window dialog, final int count) throws Exception {
        // An array of nulls: no name is typed, so each seat keeps its default name.
        confirmSetup(dialog, new String[count]);
    }

    /** Sets the spinner to the number of names, types the non-null ones and starts the game. */
    private void confirmSetup(final Window dialog, final String... names) throws Exception {
        onEdt(new Callable<Void>() {
            @Override public Void call() {
                // The spinner is set first so the dialog shows that many name fields; the
                // spinner's own editor holds a JTextField, which is removed from the list below.
                find(dialog, JSpinner.class).get(0).setValue(names.length);
                List<JTextField> fields = find(dialog, JTextField.class);
                fields.removeAll(find(find(dialog, JSpinner.class).get(0), JTextField.class));
                // Fields are filled by index, so they must be found in seat order.
                assertEquals(names.length, fields.size());
                for (int i = 0; i < names.length; i++) {
                    if (names[i] != null) fields.get(i).setText(names[i]);
                }
                return null;
            }
        });
        // Posted later because starting the game closes this dialog and opens the main window.
        click(button(dialog, "Commencer la partie"));
    }

    /** Answers a JOptionPane as its buttons would, whatever their language. */
    private void answer(final Window dialog, final int option) throws Exception {
        onEdt(new Callable<Void>() {
            @Override public Void call() {
                // Setting the pane's value closes it as its button would, without knowing the
                // button labels.
                find(dialog, JOptionPane.class).get(0).setValue(option);
                return null;
            }
        });
        waitGone(dialog);
    }

    /** Clicks later on the event thread, since a click may open a modal dialog. */
    private static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { button.doClick(); }
        });
    }

    private static AbstractButton button(Window window, String text) {
        for (AbstractButton b : find(window, AbstractButton.class)) {
            // Returns the first button in tree order whose text matches exactly, or fails the
            // test.
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    private GameEngine engine() throws Exception {
        // Read from the frame each time, since a new game puts a new engine there.
        return (GameEngine) LoadedDice.field(frame, "engine");
    }

    private ControlPanel controlPanel() {
        return find(frame, ControlPanel.class).get(0);
    }

    private BoardPanel boardPanel() {
        return find(frame, BoardPanel.class).get(0);
    }

    private String status() throws Exception {
        return onEdt(new Callable<String>() {
            // The status is taken as the third label of the control panel in tree order, so it
            // depends on that panel's layout.
            @Override public String call() { return labels(controlPanel()).get(2); }
        });
    }

    private String log() throws Exception {
        return onEdt(new Callable<String>() {
            // The first text area of the control panel is taken as the game log.
            @Override public String call() { return find(controlPanel(), JTextArea.class).get(0).getText(); }
        });
    }

    private static List<String> labels(Container root) {
        List<String> texts = new ArrayList<>();
        for (JLabel l : find(root, JLabel.class)) texts.add(l.getText());
        return texts;
    }

    /**
     * Depth-first, with the component itself before its children, so the get(0) and get(2) lookups
     * follow that order.
     */
    private static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }

    // ---- Waiting ----

    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        // invokeAndWait cannot be called from the event thread, so onEdt is only used from the
        // test thread.
        SwingUtilities.invokeAndWait(future);
        // A failure inside the task comes back from get wrapped in an ExecutionException.
        return future.get();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked on the event thread, so Swing state is read there too.
        while (!onEdtHolds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    private static boolean onEdtHolds(final Condition condition) throws Exception {
        return onEdt(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return condition.holds(); }
        });
    }

    private static Window waitForWindow(final String title) throws Exception {
        // A one-element array lets the anonymous class hand its result back; when several dialogs
        // match, the last one found is kept.
        final Window[] found = new Window[1];
        waitUntil(title, new Condition() {
            @Override public boolean holds() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                        found[0] = w;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits for the main window to show a game whose engine is not {@code old}. */
    private MainFrame waitForFrame(final GameEngine old) throws Exception {
        waitUntil("the main window", new Condition() {
            @Override public boolean holds() throws Exception {
                for (Window w : Window.getWindows()) {
                    // Any showing main window becomes the frame under test; with old null, any
                    // engine satisfies the check.
                    if (w instanceof MainFrame && w.isShowing()) frame = (MainFrame) w;
                }
                return frame != null && frame.isShowing() && engine() != old;
            }
        });
        return frame;
    }

    private static void waitGone(final Window window) throws Exception {
        waitUntil("closing", new Condition() {
            // Also true for a window that was never shown.
            @Override public boolean holds() { return !window.isShowing(); }
        });
    }

    private void waitForRollButton() throws Exception {
        waitUntil("the end of the turn", new Condition() {
            // The button is re-enabled once a turn has finished being shown.
            @Override public boolean holds() { return controlPanel().getRollButton().isEnabled(); }
        });
    }
}
