package oie.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oie.engine.GameEngine;
import oie.engine.TurnResult;
import oie.model.Player;

/**
 * Top-level application window. Wires the {@link GameEngine} to the
 * {@link BoardPanel} and {@code ControlPanel}, drives the
 * turn-by-turn animation of each dice throw, and shows a victory dialog
 * when the engine signals the game is over.
 *
 * <p>This class re-plays the result of {@link GameEngine#playTurn()}
 * step-by-step, one square every {@value #STEP_DELAY_MS}-millisecond tick,
 * so the player can follow the move.</p>
 */
public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    private GameEngine engine;
    private BoardPanel boardPanel;
    private ControlPanel controlPanel;
    private List<Player> players;

    private static final int STEP_DELAY_MS = 170;

    public MainFrame() {
        super("Le Jeu de l'Oie");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(980, 680));
        // Runs the modal setup dialog before the frame is shown. Cancelling it on this first call
        // exits the program.
        startNewGame();
        setLocationRelativeTo(null);
    }

    /** Shows the player-count setup dialog and (re)starts a fresh game. */
    private void startNewGame() {
        PlayerSetupDialog dialog = new PlayerSetupDialog(null);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            if (players == null) System.exit(0); // never played yet, nothing to return to
            return;
        }
        players = dialog.getResultPlayers();
        engine = new GameEngine(players);

        // Discarding the old panels also discards their buttons and listeners, so each game wires
        // its listeners to fresh buttons only once.
        getContentPane().removeAll();
        boardPanel = new BoardPanel(players);
        controlPanel = new ControlPanel(players);
        boardPanel.setPlayerToHighlight(engine.getCurrentPlayer());
        controlPanel.setStatus("Au tour de " + engine.getCurrentPlayer().getName());
        controlPanel.refreshPlayers(engine.getCurrentPlayer());
        controlPanel.appendLog("Nouvelle partie avec " + players.size() + " joueur(s). Bonne chance !");

        setLayout(new BorderLayout());
        add(boardPanel, BorderLayout.CENTER);
        add(controlPanel, BorderLayout.EAST);

        controlPanel.getRollButton().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { onRollClicked(); }
        });
        controlPanel.getNewGameButton().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                int choice = JOptionPane.showConfirmDialog(MainFrame.this,
                        "Abandonner la partie en cours et en commencer une nouvelle ?",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION) startNewGame();
            }
        });

        revalidate();
        repaint();
    }

    private void onRollClicked() {
        // Blocks a second throw while the animation runs. It is re-enabled only in
        // finishTurnDisplay, and only when the game is not over.
        controlPanel.getRollButton().setEnabled(false);
        final Player mover = engine.getCurrentPlayer();
        // The engine has already applied the whole turn. Everything after this only replays the
        // result.
        final TurnResult result = engine.playTurn();

        if (result.getDice() == null) {
            // No dice thrown this turn — no animation.
            finishTurnDisplay(result, mover);
            return;
        }

        // When the dice animation ends, the path replay starts at index 0.
        controlPanel.getDicePanel().rollTo(result.getDice()[0], result.getDice()[1], new Runnable() {
            @Override public void run() { animatePath(result, mover, 0); }
        });
    }

    /** Replays {@code result.getPath()} step by step, then finishes the turn. */
    private void animatePath(final TurnResult result, final Player mover, final int index) {
        // A turn of a game that a new game has replaced stops here, before it reaches the new panels.
        if (!players.contains(mover)) return;
        List<Integer> path = result.getPath();
        if (index >= path.size()) {
            finishTurnDisplay(result, mover);
            return;
        }
        boardPanel.setDisplaySquare(mover, path.get(index));
        // Each step schedules a one-shot timer for the next step. A 6-square path therefore takes
        // about 6 × 170 = 1020 ms.
        Timer t = new Timer(STEP_DELAY_MS, new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { animatePath(result, mover, index + 1); }
        });
        t.setRepeats(false);
        t.start();
    }

    /** Commits the final displayed position, logs messages, advances the turn. */
    private void finishTurnDisplay(TurnResult result, Player mover) {
        for (String message : result.getMessages()) {
            controlPanel.appendLog(message);
        }
        // The final marker comes from the model's position rather than the last path entry. This
        // is skipped when nothing moved.
        if (!result.getPath().isEmpty()) {
            boardPanel.setDisplaySquare(mover, mover.getPosition());
        }

        // Passing null when the game is over leaves no player highlighted.
        controlPanel.refreshPlayers(engine.isGameOver() ? null : engine.getCurrentPlayer());

        if (result.isGameOver()) {
            boardPanel.setPlayerToHighlight(null);
            controlPanel.setStatus(result.getWinner().getName() + " a gagné la partie !");
            controlPanel.getRollButton().setEnabled(false);
            // Deferred, so the modal dialog opens only after this event finishes and the status
            // and button changes above are applied.
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() { announceWinner(result.getWinner()); }
            });
        } else {
            Player next = engine.getCurrentPlayer();
            boardPanel.setPlayerToHighlight(next);
            controlPanel.setStatus("Au tour de " + next.getName());
            controlPanel.getRollButton().setEnabled(true);
        }
    }

    private void announceWinner(Player winner) {
        Object[] options = {"Nouvelle partie", "Fermer"};
        int choice = JOptionPane.showOptionDialog(this,
                "Félicitations, " + winner.getName() + " remporte la partie en atteignant\n"
                        + "exactement la case 63, le Jardin !",
                "Partie terminée", JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        // Index 0 is "Nouvelle partie". "Fermer" or closing the dialog leaves the finished board
        // with throwing disabled.
        if (choice == 0) startNewGame();
    }
}
