/*
 * Collects a player count from 2 to 6 and one name per player in a modal dialog, then turns them
 * into Player objects colored from a fixed palette. Changing the spinner rebuilds one name row per
 * player, and the start button converts the rows into the result list, marks the dialog confirmed
 * and closes it. Because the dialog is modal, a caller's setVisible(true) returns only once it
 * closes; the caller then checks isConfirmed and, if true, reads getResultPlayers. Closing the
 * window any other way leaves confirmed false and the result null.
 */
package oie.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oie.model.Player;

/**
 * Modal dialog shown at startup (and when starting a new game): lets the
 * user choose 2 to 6 players and name them.
 */
public class PlayerSetupDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /** One distinct color per possible player — see {@link Player}. */
    public static final Color[] PALETTE = {
            new Color(0xE6533C), new Color(0x3E92CC), new Color(0x5FBF7A),
            new Color(0xF2A93B), new Color(0x9B6FD1), new Color(0x38B6A6)
    };

    /**
     * Set only in onStart, so it stays false when the dialog is closed without pressing the start
     * button.
     */
    private boolean confirmed = false;
    private List<Player> resultPlayers;

    private final JSpinner countSpinner;
    private final JPanel namesPanel;
    /**
     * Holds the fields in player order; onStart reads them by index, pairing each name with the
     * palette color shown in its row's swatch.
     */
    private final List<JTextField> nameFields = new ArrayList<>();

    public PlayerSetupDialog(Frame owner) {
        // The true argument makes the dialog modal.
        super(owner, "Nouvelle partie — Jeu de l'Oie", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 24, 20, 24));

        JLabel title = new JLabel("Combien de joueurs ?");
        title.setFont(Theme.headingFont());
        title.setForeground(Theme.TEXT_LIGHT);

        // Value 2, minimum 2, maximum 6, step 1; the upper bound matches the six palette colors,
        // so the i % PALETTE.length lookups do not wrap.
        countSpinner = new JSpinner(new SpinnerNumberModel(2, 2, 6, 1));
        countSpinner.setMaximumSize(new Dimension(80, 28));
        JPanel spinnerRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        spinnerRow.setOpaque(false);
        JLabel spinLbl = new JLabel("Nombre de joueurs (2 à 6) :");
        spinLbl.setForeground(Theme.TEXT_MUTED);
        spinLbl.setFont(Theme.bodyFont());
        spinnerRow.add(spinLbl);
        spinnerRow.add(countSpinner);

        namesPanel = new JPanel();
        namesPanel.setOpaque(false);
        namesPanel.setLayout(new BoxLayout(namesPanel, BoxLayout.Y_AXIS));

        // Each change of the count rebuilds every row, so names already typed are reset to their
        // defaults.
        countSpinner.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) { rebuildNameFields(); }
        });

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.add(title);
        top.add(spinnerRow);
        top.add(Box.createVerticalStrut(6));
        top.add(namesPanel);

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { onStart(); }
        });
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(top, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        // The change listener fires only on a change, so the initial two rows are built here
        // before the dialog is sized.
        rebuildNameFields();
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
    }

    private void rebuildNameFields() {
        int count = (Integer) countSpinner.getValue();
        namesPanel.removeAll();
        nameFields.clear();

        for (int i = 0; i < count; i++) {
            JPanel row = new JPanel(new BorderLayout(8, 0));
            row.setOpaque(false);
            row.setBorder(new EmptyBorder(4, 0, 4, 0));

            JLabel swatch = new JLabel();
            swatch.setOpaque(true);
            // The swatch uses the same index as onStart, so it shows the color that player will
            // receive.
            swatch.setBackground(PALETTE[i % PALETTE.length]);
            swatch.setPreferredSize(new Dimension(20, 20));
            swatch.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));

            JTextField field = new JTextField("Joueur " + (i + 1));
            field.setFont(Theme.bodyFont());
            nameFields.add(field);

            JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
            left.setOpaque(false);
            left.add(swatch);
            row.add(left, BorderLayout.WEST);
            row.add(field, BorderLayout.CENTER);
            row.setMaximumSize(new Dimension(360, 32));
            namesPanel.add(row);
        }
        namesPanel.revalidate();
        namesPanel.repaint();
        // Packing again resizes the dialog to fit the new number of rows.
        pack();
    }

    private void onStart() {
        List<Player> players = new ArrayList<>();
        for (int i = 0; i < nameFields.size(); i++) {
            String name = nameFields.get(i).getText().trim();
            // A blank or whitespace-only name falls back to the default for its position, so an
            // empty third field becomes "Joueur 3"; duplicate names are kept as typed.
            if (name.isEmpty()) name = "Joueur " + (i + 1);
            players.add(new Player(name, PALETTE[i % PALETTE.length]));
        }
        resultPlayers = players;
        confirmed = true;
        // Hiding the modal dialog lets the caller's setVisible(true) return; dispose then releases
        // its window resources.
        setVisible(false);
        dispose();
    }

    public boolean isConfirmed() { return confirmed; }
    public List<Player> getResultPlayers() { return resultPlayers; }
}
