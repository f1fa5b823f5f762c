/*
 * Draws two dice side by side and animates a roll. rollTo drives a Swing timer that shows random
 * faces for several ticks, then settles on the given values and hands control back through a
 * callback. The fields face1 and face2 are the only painted state. The timer and setFaces both
 * write them, and paintComponent reads them on every repaint.
 */
package oie.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Affiche les deux des du joueur et les anime en roulant des nombres
 * aleatoires avant de se stabiliser sur le resultat reel - meme principe
 * qu'un vrai lancer.
 */
public class DicePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private int face1 = 1;
    private int face2 = 1;
    private final Random random = new Random();
    /**
     * Kept in a field so a new rollTo can stop a roll that is still running; it is null until the
     * first roll.
     */
    private Timer animationTimer;

    public DicePanel() {
        setOpaque(false);
        setPreferredSize(new Dimension(140, 68));
    }

    /** Lance l'animation de roulement, puis affiche la vraie valeur. */
    public void rollTo(final int finalA, final int finalB, final Runnable onDone) {
        // Stopping the old timer keeps two animations from writing the faces at once; the stopped
        // roll's onDone is then never run.
        if (animationTimer != null && animationTimer.isRunning()) {
            animationTimer.stop();
        }
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals, yet it must count its ticks.
        final int[] ticks = {0};
        final int totalTicks = 10;
        // There are 10 ticks, one every 55 ms. Ticks 1 to 9 show random faces and tick 10 shows
        // finalA and finalB, so a roll lasts about 550 ms. The Swing Timer fires on the event
        // dispatch thread.
        animationTimer = new Timer(55, null);
        animationTimer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ticks[0]++;
                if (ticks[0] >= totalTicks) {
                    face1 = finalA;
                    face2 = finalB;
                    animationTimer.stop();
                    repaint();
                    if (onDone != null) {
                        // invokeLater defers the callback so it runs after this timer event has
                        // finished, not inside it.
                        SwingUtilities.invokeLater(onDone);
                    }
                } else {
                    // random.nextInt(6) gives 0 to 5, which is shifted to the face range 1 to 6.
                    face1 = 1 + random.nextInt(6);
                    face2 = 1 + random.nextInt(6);
                    repaint();
                }
            }
        });
        animationTimer.start();
    }

    /**
     * Shows the faces at once, without animation; a rollTo that is still running will overwrite
     * them on its next tick.
     */
    public void setFaces(int face1, int face2) {
        this.face1 = face1;
        this.face2 = face2;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Each die is a square that fits both the height minus 8 and half of the width minus 20.
        // At 140x68 that is min(60, 60) = 60 with y = 4, so the dice sit at x = 4 and x = 72, 8 px
        // apart.
        int size = Math.min(getHeight() - 8, (getWidth() - 20) / 2);
        int y = (getHeight() - size) / 2;
        drawDie(g2, 4, y, size, face1);
        drawDie(g2, 12 + size, y, size, face2);
        g2.dispose();
    }

    private void drawDie(Graphics2D g2, int x, int y, int size, int face) {
        RoundRectangle2D.Double body = new RoundRectangle2D.Double(x, y, size, size, size * 0.22, size * 0.22);
        // Ombre douce
        g2.setColor(new Color(0, 0, 0, 80));
        // The shadow is drawn first, shifted 2 px right and 3 px down, so the white body covers
        // all of it except its lower-right edge.
        g2.fill(new RoundRectangle2D.Double(x + 2, y + 3, size, size, size * 0.22, size * 0.22));
        // Corps blanc avec degrade leger
        g2.setPaint(new GradientPaint(x, y, Color.WHITE, x, y + size, new Color(0xE7E7EF)));
        g2.fill(body);
        g2.setColor(new Color(0xC9C9D6));
        g2.setStroke(new BasicStroke(1.2f));
        g2.draw(body);

        // Points du de
        g2.setColor(new Color(0x2B2A33));
        // r is passed to dot as the pip's width, so pips measure 15% of the die, and pad puts the
        // outer pips 24% in from each edge. For example, size 60 gives 9 px pips centred 14.4 px
        // from the sides.
        double r = size * 0.15;
        double pad = size * 0.24;
        double cx = x + size / 2.0;
        double cy = y + size / 2.0;
        double left = x + pad;
        double right = x + size - pad;
        double top = y + pad;
        double bottom = y + size - pad;

        switch (face) {
            case 1: dot(g2, cx, cy, r); break;
            case 2: dot(g2, left, top, r); dot(g2, right, bottom, r); break;
            case 3: dot(g2, left, top, r); dot(g2, cx, cy, r); dot(g2, right, bottom, r); break;
            case 4: dot(g2, left, top, r); dot(g2, right, top, r); dot(g2, left, bottom, r); dot(g2, right, bottom, r); break;
            case 5: dot(g2, left, top, r); dot(g2, right, top, r); dot(g2, cx, cy, r); dot(g2, left, bottom, r); dot(g2, right, bottom, r); break;
            // The default branch covers 6 and also any value outside 1 to 6, which is then drawn
            // as six pips.
            default: dot(g2, left, top, r); dot(g2, right, top, r); dot(g2, left, cy, r); dot(g2, right, cy, r); dot(g2, left, bottom, r); dot(g2, right, bottom, r); break;
        }
    }

    private void dot(Graphics2D g2, double cx, double cy, double r) {
        // Shifting by r / 2 in each direction centres a circle of diameter r on (cx, cy).
        g2.fill(new Ellipse2D.Double(cx - r / 2, cy - r / 2, r, r));
    }
}
