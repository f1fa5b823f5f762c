/*
 * Draws a small vector icon for a board square type into a caller-supplied box, using only Java2D
 * shapes placed by fractions of the box size. paint makes a private copy of the graphics context,
 * turns on antialiasing, sets the ink color, then dispatches on the type to one painter per type;
 * a type without a case draws nothing. Each painter places every shape at x or y plus a fraction
 * of the size, so the icon scales with the box. Painters may change the stroke or color of the
 * copy freely, because the copy is disposed afterwards and the caller's context keeps its own
 * settings.
 */
package oie.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import oie.model.SquareType;

/**
 * Vector icon painter for the 8 special square types. All drawing is done
 * with Java2D primitives, so no external image assets are needed.
 *
 * Each method paints into a given {@link Graphics2D} within a square
 * bounding box of the given size.
 */
public final class IconPainter {

    /**
     * The class holds only static painting methods and cannot be instantiated.
     */
    private IconPainter() {}

    /**
     * A null type makes the enum switch throw NullPointerException. As an example of the scaling,
     * a call with size 40 at (10, 10) places the goose body at (17.2, 26.8) with width 24.8 and
     * height 16.8.
     */
    public static void paint(Graphics2D g2, SquareType type, double x, double y, double size, Color ink) {
        // Working on a copy keeps the antialiasing hint, color and strokes set below from leaking
        // back into the caller's Graphics2D.
        Graphics2D g = (Graphics2D) g2.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(ink);
        switch (type) {
            case GOOSE:     paintGoose(g, x, y, size); break;
            case BRIDGE:    paintBridge(g, x, y, size); break;
            case INN:       paintInn(g, x, y, size); break;
            case WELL:      paintWell(g, x, y, size); break;
            case LABYRINTH: paintLabyrinth(g, x, y, size); break;
            case PRISON:    paintPrison(g, x, y, size); break;
            case DEATH:     paintDeath(g, x, y, size); break;
            case FINISH:    paintFinish(g, x, y, size); break;
            default: break;
        }
        g.dispose();
    }

    // ---- The Goose: body + neck + head, roundly drawn. ----
    private static void paintGoose(Graphics2D g, double x, double y, double s) {
        // body
        Ellipse2D body = new Ellipse2D.Double(x + s * 0.18, y + s * 0.42, s * 0.62, s * 0.42);
        g.fill(body);
        // neck
        GeneralPath neck = new GeneralPath();
        neck.moveTo(x + s * 0.62, y + s * 0.50);
        // The neck is a closed outline of three cubic curves: up the front to the crown near
        // (0.70, 0.12), down the rear edge, and back to the start on the body, so fill covers the
        // band between them.
        neck.curveTo(x + s * 0.78, y + s * 0.34, x + s * 0.80, y + s * 0.20, x + s * 0.70, y + s * 0.12);
        neck.curveTo(x + s * 0.66, y + s * 0.09, x + s * 0.60, y + s * 0.12, x + s * 0.60, y + s * 0.18);
        neck.curveTo(x + s * 0.60, y + s * 0.30, x + s * 0.68, y + s * 0.40, x + s * 0.60, y + s * 0.50);
        neck.closePath();
        g.fill(neck);
        // head
        Ellipse2D head = new Ellipse2D.Double(x + s * 0.62, y + s * 0.06, s * 0.22, s * 0.20);
        g.fill(head);
        // beak
        GeneralPath beak = new GeneralPath();
        beak.moveTo(x + s * 0.84, y + s * 0.14);
        beak.lineTo(x + s * 0.95, y + s * 0.17);
        beak.lineTo(x + s * 0.84, y + s * 0.20);
        beak.closePath();
        // The beak is filled in a darker shade of the ink and the ink is then restored, so the
        // wing stroke that follows uses the original color.
        Color prevColor = g.getColor();
        g.setColor(prevColor.darker());
        g.fill(beak);
        g.setColor(prevColor);
        // wing (stroked curve)
        g.setStroke(new BasicStroke((float) (s * 0.03)));
        // Arc2D angles run counterclockwise from three o'clock, so an arc from 200 to 340 degrees
        // is the lower curve of its ellipse, drawn as an open line.
        Arc2D wing = new Arc2D.Double(x + s * 0.28, y + s * 0.44, s * 0.32, s * 0.28, 200, 140, Arc2D.OPEN);
        g.draw(wing);
    }

    // ---- The Bridge: a simple arched bridge with two piers. ----
    private static void paintBridge(Graphics2D g, double x, double y, double s) {
        // Round caps and joins soften the ends of the arch, piers and deck; the width is 7% of the
        // size, so at size 100 each line is 7 pixels wide.
        g.setStroke(new BasicStroke((float) (s * 0.07), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // arch
        Arc2D arch = new Arc2D.Double(x + s * 0.12, y + s * 0.18, s * 0.76, s * 0.60, 20, 140, Arc2D.OPEN);
        g.draw(arch);
        // piers
        g.draw(new Line2D.Double(x + s * 0.16, y + s * 0.78, x + s * 0.16, y + s * 0.92));
        g.draw(new Line2D.Double(x + s * 0.84, y + s * 0.78, x + s * 0.84, y + s * 0.92));
        // deck
        g.draw(new Line2D.Double(x + s * 0.10, y + s * 0.92, x + s * 0.90, y + s * 0.92));
    }

    // ---- The Inn: a house with a pitched roof. ----
    private static void paintInn(Graphics2D g, double x, double y, double s) {
        // The roof's base sits at 0.42 of the size, the height where the wall rectangle starts, so
        // the two fills meet without a gap.
        GeneralPath roof = new GeneralPath();
        roof.moveTo(x + s * 0.50, y + s * 0.10);
        roof.lineTo(x + s * 0.88, y + s * 0.42);
        roof.lineTo(x + s * 0.12, y + s * 0.42);
        roof.closePath();
        g.fill(roof);
        Rectangle2D wall = new Rectangle2D.Double(x + s * 0.20, y + s * 0.42, s * 0.60, s * 0.44);
        g.fill(wall);
        Color prev = g.getColor();
        g.setColor(prev.darker());
        // The door ends at 0.86 like the wall (0.62 + 0.24 and 0.42 + 0.44), so it stands on the
        // wall's bottom edge; it is filled darker and the ink restored afterwards.
        Rectangle2D door = new Rectangle2D.Double(x + s * 0.44, y + s * 0.62, s * 0.14, s * 0.24);
        g.fill(door);
        g.setColor(prev);
    }

    // ---- The Well: a stone rim with posts and a pointed roof. ----
    private static void paintWell(Graphics2D g, double x, double y, double s) {
        g.setStroke(new BasicStroke((float) (s * 0.06), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // rim (ellipse)
        Ellipse2D rim = new Ellipse2D.Double(x + s * 0.16, y + s * 0.55, s * 0.68, s * 0.30);
        g.draw(rim);
        // posts and roof
        g.draw(new Line2D.Double(x + s * 0.18, y + s * 0.68, x + s * 0.14, y + s * 0.20));
        g.draw(new Line2D.Double(x + s * 0.82, y + s * 0.68, x + s * 0.86, y + s * 0.20));
        g.draw(new Line2D.Double(x + s * 0.14, y + s * 0.20, x + s * 0.50, y + s * 0.06));
        g.draw(new Line2D.Double(x + s * 0.86, y + s * 0.20, x + s * 0.50, y + s * 0.06));
        // water hint
        g.fill(new Ellipse2D.Double(x + s * 0.30, y + s * 0.60, s * 0.40, s * 0.14));
    }

    // ---- The Labyrinth: concentric rectangles with a goal in the middle. ----
    private static void paintLabyrinth(Graphics2D g, double x, double y, double s) {
        // Butt caps and mitre joins keep the rectangle corners square and stop the wall lines from
        // poking past the rings.
        g.setStroke(new BasicStroke((float) (s * 0.055), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        // The outer ring is inset by m and the inner ring by m2 on every side; at size 100 the
        // outer ring spans 8 to 92 and the inner ring 24 to 76 on both axes.
        double m = s * 0.08;
        g.draw(new Rectangle2D.Double(x + m, y + m, s - 2 * m, s - 2 * m));
        double m2 = s * 0.24;
        g.draw(new Rectangle2D.Double(x + m2, y + m2, s - 2 * m2, s - 2 * m2));
        // walls joining the outer and inner rings
        g.draw(new Line2D.Double(x + s * 0.50, y + m, x + s * 0.50, y + m2));
        g.draw(new Line2D.Double(x + s - m, y + s * 0.50, x + s - m2, y + s * 0.50));
        g.draw(new Line2D.Double(x + s * 0.50, y + s - m, x + s * 0.50, y + s - m2));
        // inner goal
        double c = s * 0.36;
        g.fill(new Ellipse2D.Double(x + s * 0.50 - c / 2, y + s * 0.50 - c / 2, c, c));
    }

    // ---- The Prison: iron bars. ----
    private static void paintPrison(Graphics2D g, double x, double y, double s) {
        g.setStroke(new BasicStroke((float) (s * 0.07), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int bars = 4;
        double left = x + s * 0.16;
        double right = x + s * 0.84;
        double top = y + s * 0.14;
        double bottom = y + s * 0.86;
        for (int i = 0; i < bars; i++) {
            // Bars are spread evenly with the first on left and the last on right; at size 100 and
            // x 0 the fractions 0, 1/3, 2/3 and 1 put them at 16, 38.67, 61.33 and 84.
            double bx = left + (right - left) * i / (bars - 1);
            g.draw(new Line2D.Double(bx, top, bx, bottom));
        }
        // top and bottom crossbars
        g.draw(new Line2D.Double(left - s * 0.02, top, right + s * 0.02, top));
        // Both crossbars overhang the outer bars by 0.02 of the size on each side.
        g.draw(new Line2D.Double(left - s * 0.02, bottom, right + s * 0.02, bottom));
    }

    // ---- The Death square: skull. ----
    private static void paintDeath(Graphics2D g, double x, double y, double s) {
        // cranium
        Ellipse2D skull = new Ellipse2D.Double(x + s * 0.20, y + s * 0.14, s * 0.60, s * 0.52);
        g.fill(skull);
        // jaw
        Rectangle2D jaw = new Rectangle2D.Double(x + s * 0.32, y + s * 0.50, s * 0.36, s * 0.22);
        g.fill(jaw);
        // eye sockets + nose, darkened
        Color prev = g.getColor();
        // Sockets, nose and teeth use black at alpha 140 over the filled skull, so they show as a
        // darker shade of whatever ink was passed in.
        g.setColor(new Color(0, 0, 0, 140));
        g.fill(new Ellipse2D.Double(x + s * 0.32, y + s * 0.30, s * 0.14, s * 0.16));
        g.fill(new Ellipse2D.Double(x + s * 0.54, y + s * 0.30, s * 0.14, s * 0.16));
        GeneralPath nose = new GeneralPath();
        nose.moveTo(x + s * 0.50, y + s * 0.42);
        nose.lineTo(x + s * 0.44, y + s * 0.50);
        nose.lineTo(x + s * 0.56, y + s * 0.50);
        nose.closePath();
        g.fill(nose);
        // teeth
        g.setStroke(new BasicStroke((float) (s * 0.025)));
        for (int i = 0; i < 3; i++) {
            // Three teeth at 0.38, 0.51 and 0.64 of the width run from the jaw top at 0.50 down to
            // 0.70, still in the translucent black.
            double lx = x + s * 0.38 + i * s * 0.13;
            g.draw(new Line2D.Double(lx, y + s * 0.50, lx, y + s * 0.70));
        }
        g.setColor(prev);
    }

    // ---- The Finish square: a star. ----
    private static void paintFinish(Graphics2D g, double x, double y, double s) {
        double cx = x + s * 0.50;
        // The star is centered slightly below the middle of the box.
        double cy = y + s * 0.52;
        int spikes = 5;
        double outer = s * 0.40;
        double inner = s * 0.17;
        GeneralPath star = new GeneralPath();
        // Ten vertices alternate between the outer radius (even i) and the inner radius (odd i),
        // each π/5 radians, or 36 degrees, further round.
        for (int i = 0; i < spikes * 2; i++) {
            double r = (i % 2 == 0) ? outer : inner;
            // At 3π/2, cos is 0 and sin is −1, and with y growing downward the first spike points
            // straight up: at size 100 and origin 0 it lands at (50, 12).
            double angle = 3 * Math.PI / 2 + i * Math.PI / spikes;
            double px = cx + Math.cos(angle) * r;
            double py = cy + Math.sin(angle) * r;
            if (i == 0) star.moveTo(px, py);
            else star.lineTo(px, py);
        }
        // Closing the path joins the last inner vertex back to the top spike.
        star.closePath();
        g.fill(star);
    }
}
