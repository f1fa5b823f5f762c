package oie;

import javax.swing.SwingUtilities;

import oie.gui.MainFrame;

/** Starts the game: the main window, on the Swing event thread. */
public final class Main {

    private Main() { }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { new MainFrame().setVisible(true); }
        });
    }
}
