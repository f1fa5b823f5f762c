package oie.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Bouton arrondi rempli de sa couleur, texte fonce par defaut, plus pale
 * quand il est desactive.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final Color fill;

    public RoundButton(String text, Color fill) {
        super(text);
        this.fill = fill;
        setFont(Theme.bodyBoldFont());
        setForeground(Theme.TEXT_DARK);
        setBorder(new EmptyBorder(10, 22, 10, 22));
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color c = getModel().isPressed() ? fill.darker() : fill;
        // Desactive : la meme couleur, a moitie transparente.
        if (!isEnabled()) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 90);
        g2.setColor(c);
        int h = getHeight();
        g2.fill(new RoundRectangle2D.Double(0, 0, getWidth() - 1, h - 1, h, h));
        g2.dispose();
        // Le texte par-dessus, dessine par l'interface du JButton.
        super.paintComponent(g);
    }
}
