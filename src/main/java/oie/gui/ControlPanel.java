/*
 * Builds the game window's side panel, stacked top to bottom: a title and status line, the two
 * dice with the roll button, a scrollable player list, a read-only game log and a new-game button.
 * The panel only lays out and shows things. Callers reach the dice panel and both buttons through
 * the getters to attach their actions. They push state back through setStatus, appendLog, clearLog
 * and refreshPlayers. The player list is rebuilt from the shared players list on every
 * refreshPlayers call, so each row shows whatever its Player object holds at that moment.
 */
package oie.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import oie.model.Board;
import oie.model.Player;
import oie.model.StuckState;

/**
 * Panneau de controle : zone de lancer de des, journal de partie et la liste
 * des joueurs avec leur pastille de couleur et leur position, pour qu'on sache
 * toujours ou en est chacun.
 */
public class ControlPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * This is the same list object the constructor received, not a copy; refreshPlayers reads it
     * each time, so players added to it or changed appear on the next refresh.
     */
    private final List<Player> players;
    private final DicePanel dicePanel = new DicePanel();
    private final RoundButton rollButton = new RoundButton("Lancer les d\u00e9s", Theme.ACCENT);
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);
    private final JTextArea logArea = new JTextArea();
    private final JLabel statusLabel = new JLabel("\u00c0 vous de jouer !", SwingConstants.CENTER);
    private final JPanel playerListPanel = new JPanel();

    public ControlPanel(List<Player> players) {
        this.players = players;
        setLayout(new BorderLayout(0, 14));
        setBorder(new EmptyBorder(18, 16, 18, 16));
        setOpaque(true);
        setBackground(Theme.PANEL_BG);
        // Only the 340 px width is a real request; with a height of 0, the panel's height comes
        // from how the enclosing layout sizes it.
        setPreferredSize(new Dimension(340, 0));

        add(buildHeader(), BorderLayout.NORTH);
        add(buildCenter(), BorderLayout.CENTER);
        add(buildFooter(), BorderLayout.SOUTH);

        // Builds the first rows straight away; null matches no player, so no row is highlighted
        // until a current player is passed in.
        refreshPlayers(null);
    }

    /**
     * Stacks the title, the subtitle and the shared statusLabel vertically; CENTER_ALIGNMENT on
     * each label is what centres it inside the Y-axis BoxLayout.
     */
    private JPanel buildHeader() {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel title = new JLabel("Le Jeu de l'Oie");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);
        title.setAlignmentX(CENTER_ALIGNMENT);

        JLabel subtitle = new JLabel("Premier arriv\u00e9 exactement en case 63 !");
        subtitle.setFont(Theme.smallFont());
        subtitle.setForeground(Theme.TEXT_MUTED);
        subtitle.setAlignmentX(CENTER_ALIGNMENT);

        statusLabel.setFont(Theme.bodyBoldFont());
        statusLabel.setForeground(Theme.ACCENT);
        statusLabel.setAlignmentX(CENTER_ALIGNMENT);
        statusLabel.setBorder(new EmptyBorder(10, 0, 0, 0));

        panel.add(title);
        panel.add(Box.createVerticalStrut(4));
        panel.add(subtitle);
        panel.add(statusLabel);
        return panel;
    }

    private JPanel buildCenter() {
        JPanel center = new JPanel();
        center.setOpaque(false);
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));

        // Wrapping the dice in a FlowLayout lets the dice panel keep its preferred size instead of
        // being stretched by the vertical BoxLayout of the centre column.
        JPanel dicePlusButton = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
        dicePlusButton.setOpaque(false);
        dicePlusButton.add(dicePanel);
        dicePlusButton.setAlignmentX(CENTER_ALIGNMENT);

        rollButton.setAlignmentX(CENTER_ALIGNMENT);

        // --- Liste des joueurs : une ligne par joueur avec sa pastille
        //     de couleur et sa position.
        playerListPanel.setOpaque(false);
        playerListPanel.setLayout(new BoxLayout(playerListPanel, BoxLayout.Y_AXIS));
        // Scrolling keeps a long player list from pushing the log down; the transparent scroll
        // pane and viewport let the panel background show behind the rows.
        JScrollPane playerScroll = new JScrollPane(playerListPanel);
        playerScroll.setOpaque(false);
        playerScroll.getViewport().setOpaque(false);
        playerScroll.setBorder(BorderFactory.createEmptyBorder());
        playerScroll.setPreferredSize(new Dimension(300, 150));
        playerScroll.getVerticalScrollBar().setUnitIncrement(14);

        // --- Journal de partie, en lecture seule.
        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_LIGHT);
        logArea.setBorder(new EmptyBorder(10, 10, 10, 10));
        JScrollPane logScroll = new JScrollPane(logArea);
        // Taille fixe, sinon le journal grandit a chaque ligne et ecrase les des.
        logScroll.setPreferredSize(new Dimension(300, 150));
        logScroll.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 60)));
        logScroll.getVerticalScrollBar().setUnitIncrement(16);

        JLabel journalLabel = new JLabel("Journal de partie");
        journalLabel.setFont(Theme.headingFont());
        journalLabel.setForeground(Theme.TEXT_LIGHT);
        journalLabel.setAlignmentX(CENTER_ALIGNMENT);
        journalLabel.setBorder(new EmptyBorder(10, 0, 4, 0));

        JLabel joueursLabel = new JLabel("Joueurs");
        joueursLabel.setFont(Theme.headingFont());
        joueursLabel.setForeground(Theme.TEXT_LIGHT);
        joueursLabel.setAlignmentX(CENTER_ALIGNMENT);
        joueursLabel.setBorder(new EmptyBorder(6, 0, 4, 0));

        // Ordre : des et bouton de lancer d'abord, puis la liste des joueurs,
        // puis le journal en dessous.
        center.add(dicePlusButton);
        center.add(rollButton);
        center.add(joueursLabel);
        center.add(playerScroll);
        center.add(journalLabel);
        center.add(logScroll);
        return center;
    }

    private JPanel buildFooter() {
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.CENTER));
        footer.setOpaque(false);
        newGameButton.setForeground(Theme.TEXT_LIGHT);
        footer.add(newGameButton);
        return footer;
    }

    public DicePanel getDicePanel() {
        return dicePanel;
    }

    public RoundButton getRollButton() {
        return rollButton;
    }

    public RoundButton getNewGameButton() {
        return newGameButton;
    }

    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    /**
     * Each call adds exactly one line; moving the caret to the end of the document makes the text
     * area scroll so the newest line stays visible.
     */
    public void appendLog(String line) {
        logArea.append(line + "\n");
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    public void clearLog() {
        logArea.setText("");
    }

    /** Reconstruit la liste des joueurs (position, piege...), avec celui
     * dont c'est le tour mis en evidence. */
    public void refreshPlayers(Player current) {
        // Rows are recreated, not updated: removeAll drops the old rows and gaps, then each player
        // gets one row and a 6 px gap, including after the last row.
        playerListPanel.removeAll();
        for (Player p : players) {
            // The highlight test uses identity (==), so current must be the very Player object
            // held in the list; passing null highlights no row.
            playerListPanel.add(new PlayerRow(p, p == current));
            playerListPanel.add(Box.createVerticalStrut(6));
        }
        // revalidate is needed after adding or removing children at runtime so the BoxLayout
        // recomputes row positions; repaint clears pixels left behind by removed rows.
        playerListPanel.revalidate();
        playerListPanel.repaint();
    }

    /** Une ligne de la liste : pastille de couleur + nom + position lisible.
     * Le joueur dont c'est le tour a un fond plus clair et un contour accentue. */
    private static class PlayerRow extends JPanel {
        private static final long serialVersionUID = 1L;
        private final Color pawnColor;
        private final boolean current;

        PlayerRow(Player p, boolean current) {
            this.pawnColor = p.getColor();
            this.current = current;
            setOpaque(false);
            setLayout(new BorderLayout(10, 0));
            // The 46 px left inset leaves room for the colour dot painted at x = 24 with a 22 px
            // diameter, which spans x = 13 to 35, so the text never overlaps it.
            setBorder(new EmptyBorder(8, 46, 8, 12));
            setPreferredSize(new Dimension(280, 46));
            // Capping the maximum height at 46 stops the list's BoxLayout from stretching rows
            // vertically, while the width can still grow to fill the list.
            setMaximumSize(new Dimension(Integer.MAX_VALUE, 46));

            // The checks run in priority order. A finished player shows only the rank, and the
            // well or prison state wins over skipped turns. The start text appears only when
            // nothing earlier matched. For example, a player on square 12 with two turns to skip
            // reads "Case 12 — passe 2 tour(s)".
            String posText;
            if (p.isFinished()) {
                posText = "Arriv\u00e9(e) \u2014 " + ordinal(p.getRank()) + " place";
            } else if (p.getStuck() == StuckState.WELL) {
                posText = "Case " + p.getPosition() + " \u2014 bloqu\u00e9(e) au puits";
            } else if (p.getStuck() == StuckState.PRISON) {
                posText = "Case " + p.getPosition() + " \u2014 emprisonn\u00e9(e)";
            } else if (p.getSkipTurns() > 0) {
                posText = "Case " + p.getPosition() + " \u2014 passe " + p.getSkipTurns() + " tour(s)";
            } else if (p.getPosition() == Board.START_SQUARE) {
                posText = "Pas encore parti(e)";
            } else {
                posText = "Case " + p.getPosition() + " / 63";
            }

            JLabel name = new JLabel(p.getName());
            name.setFont(Theme.bodyBoldFont());
            name.setForeground(Theme.TEXT_LIGHT);
            JLabel pos = new JLabel(posText);
            pos.setFont(Theme.smallFont());
            pos.setForeground(Theme.TEXT_MUTED);

            JPanel textBox = new JPanel();
            textBox.setOpaque(false);
            textBox.setLayout(new BoxLayout(textBox, BoxLayout.Y_AXIS));
            textBox.add(name);
            textBox.add(pos);
            add(textBox, BorderLayout.CENTER);
        }

        /**
         * Rank 1 gives "1ère" and every other rank gets the "ème" suffix, so rank 3 gives "3ème".
         */
        private String ordinal(int rank) {
            return (rank == 1) ? "1\u00e8re" : rank + "\u00e8me";
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Drawing on a copy of the context keeps the antialiasing hint, stroke and paint from
            // leaking into later painting; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int w = getWidth();
            int h = getHeight();
            // Using width and height minus one keeps the right and bottom edges of the outline
            // inside the component.
            RoundRectangle2D card = new RoundRectangle2D.Double(0, 0, w - 1, h - 1, 14, 14);

            // The current player's card starts from a brighter shade; in every case the gradient
            // runs top to bottom from the base colour to its darker shade.
            Color base = current ? Theme.PANEL_BG_LIGHT.brighter() : Theme.PANEL_BG_LIGHT;
            g2.setPaint(new GradientPaint(0, 0, base, 0, h, base.darker()));
            g2.fill(card);

            if (current) {
                g2.setColor(Theme.ACCENT);
                g2.setStroke(new BasicStroke(2f));
                g2.draw(card);
            }

            // Pastille coloree = le pion du joueur.
            double d = 22;
            double cx = 24;
            double cy = h / 2.0;
            // This translucent black circle, offset 1 px right and 2 px down, is the dot's shadow,
            // so it must be filled before the dot itself.
            g2.setColor(new Color(0, 0, 0, 70));
            g2.fill(new Ellipse2D.Double(cx - d / 2 + 1, cy - d / 2 + 2, d, d));
            g2.setPaint(new GradientPaint((float) (cx - d / 2), (float) (cy - d / 2), pawnColor.brighter(),
                    (float) (cx - d / 2), (float) (cy + d / 2), pawnColor.darker()));
            g2.fill(new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d));
            g2.setColor(Color.WHITE);
            g2.draw(new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d));

            g2.dispose();
            // Called after the custom drawing: the row is not opaque, so the superclass fills no
            // background over the card, and the child labels are painted on top afterwards.
            super.paintComponent(g);
        }
    }
}
