package oie.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import oie.model.Board;
import oie.model.Player;
import oie.model.SquareType;

/**
 * Renders the board on a Java 2D canvas.
 * <p>
 * It supports:
 * <ul>
 * <li>auto-fit geometry for any window size (geometry recomputed every paint);
 * </li>
 * <li>a trail drawn through the square centres along the spiral path;</li>
 * <li>a "home area" under the board holding pawns at position 0;</li>
 * <li>procedural square icons via {@link IconPainter};</li>
 * <li>a per-player displayed square, so pawns can be moved step by step.</li>
 * </ul>
 */
public class BoardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Geometric model of the spiral board (63 squares). */
    private final SpiralLayout layout = new SpiralLayout(Board.LAST_SQUARE);

    /** All players, in seat order (drawn with their pawn colour). */
    private final List<Player> players;

    /**
     * Per-player displayed square. Used by the animation to move pawns step by
     * step. A null/0 entry means "render at home area".
     */
    private final Map<Player, Integer> displaySquare = new HashMap<>();

    /** Player whose turn it currently is (used for ring highlight). */
    private Player playerToHighlight;

    // ---- Geometry (recomputed on every use). ---->

    /** Pixels per cell after auto-fit. */
    private double cellSize;

    /** Top-left origin (px) of the board's bounding box. */
    private double originX, originY;

    private static final int MARGIN = 26;

    /** Height of the "home area" panel under the bottom row. */
    private static final int HOME_AREA_HEIGHT = 84;

    /**
     * Every player starts at 0, the home area. A player without an entry also reads as 0.
     */
    public BoardPanel(List<Player> players) {
        this.players = players;
        for (Player p : players) {
            displaySquare.put(p, Board.START_SQUARE);
        }
        setOpaque(true);
        setDoubleBuffered(true);
    }

    // ----- Public API used by the GUI. ------------------>

    /** Sets the displayed square for a player (0 = home area). */
    public void setDisplaySquare(Player p, int square) {
        // There is no range check here. Values of 0 or below draw at home, and values above 63 are
        // clamped by squareCenter.
        displaySquare.put(p, square);
        repaint();
    }

    public int getDisplaySquare(Player p) {
        Integer v = displaySquare.get(p);
        return v == null ? Board.START_SQUARE : v;
    }

    /** Marks the player highlighted as the current one (glowing ring). */
    public void setPlayerToHighlight(Player p) {
        this.playerToHighlight = p;
        repaint();
    }

    /**
     * Pixel centre of a square (clamped to 1..63).
     */
    public Point2D.Double squareCenter(int square) {
        // Geometry is recomputed on every call, so callers outside paint get positions for the
        // current panel size.
        computeGeometry();
        // Example: 0 maps to square 1, and 70 maps to square 63.
        int s = Math.max(Board.FIRST_SQUARE, Math.min(square, Board.LAST_SQUARE));
        Point g = layout.gridPositionOf(s);
        // Subtracting the layout minimum puts the leftmost and topmost cells at the origin, and
        // +0.5 moves to the cell centre. Example: with origin 30, cell 40 and offset 2, the centre
        // is 30 + 2.5 * 40 = 130.
        double cx = originX + (g.x - layout.getMinX() + 0.5) * cellSize;
        double cy = originY + (g.y - layout.getMinY() + 0.5) * cellSize;
        return new Point2D.Double(cx, cy);
    }

    public double getCellSize() {
        computeGeometry();
        return cellSize;
    }

    /**
     * (Re)computes the auto-fit geometry: cell size and top-left origin,
     * leaving room at the bottom for the home (START) area.
     */
    private void computeGeometry() {
        int cols = layout.getColumnCount();
        int rows = layout.getRowCount();

        // The home area height is kept out of h, so the board is centred only in the space above
        // it.
        int w = getWidth() - MARGIN * 2;
        // Reserve the bottom for the home area
        int h = getHeight() - MARGIN * 2 - HOME_AREA_HEIGHT;
        // Before layout the size is 0, so a 400 px fallback keeps cellSize positive.
        if (w <= 0)
            w = 400;
        if (h <= 0)
            h = 400;

        // Using the smaller ratio keeps cells square and fits both dimensions. Example: w 700 and
        // h 500 over 10 columns and 8 rows gives min(70, 62.5) = 62.5.
        cellSize = Math.min((double) w / cols, (double) h / rows);
        double boardW = cellSize * cols;
        double boardH = cellSize * rows;
        originX = MARGIN + (w - boardW) / 2.0;
        originY = MARGIN + (h - boardH) / 2.0;
    }

    /** Pixel Y at the bottom of the grid bounding box (top of home area). */
    private double homeAreaTop() {
        int rows = layout.getRowCount();
        return originY + rows * cellSize;
    }

    // ----- Painting. -----------------------------------------------//

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy of the graphics context is used so hints and strokes do not leak to other
        // painting; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        int w = getWidth();
        int h = getHeight();

        // Soft vertical gradient background.
        GradientPaint bg = new GradientPaint(0, 0, Theme.BG_TOP, 0, h, Theme.BG_BOTTOM);
        g2.setPaint(bg);
        g2.fillRect(0, 0, w, h);

        computeGeometry();

        // Trail first (so cells render above).
        drawTrail(g2);
        // Cells.
        drawSquares(g2);
        // Home area under the bottom row.
        drawHomeArea(g2);
        // Pawns last (always on top).
        drawPawns(g2);

        g2.dispose();
    }

    /** Thick subtle trail connecting square centres (the spiral path). */
    private void drawTrail(Graphics2D g2) {
        g2.setStroke(new BasicStroke((float) (cellSize * 0.16), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(new Color(255, 255, 255, 40));
        // Each segment joins sq to sq + 1, so the loop stops at 62.
        for (int sq = Board.FIRST_SQUARE; sq < Board.LAST_SQUARE; sq++) {
            Point2D.Double a = squareCenter(sq);
            Point2D.Double b = squareCenter(sq + 1);
            g2.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
        }
    }

    private void drawSquares(Graphics2D g2) {
        double tile = cellSize * 0.84;
        Font numberFont = Theme.squareNumberFont();
        g2.setFont(numberFont);
        FontMetrics fm = g2.getFontMetrics();

        for (int sq = Board.FIRST_SQUARE; sq <= Board.LAST_SQUARE; sq++) {
            Point2D.Double c = squareCenter(sq);
            SquareType type = Board.typeOf(sq);

            // The finish tile is drawn 35% larger than the others.
            double size = (type == SquareType.FINISH) ? tile * 1.35 : tile;
            double x = c.x - size / 2.0;
            double y = c.y - size / 2.0;
            double arc = size * 0.28;

            // Drop shadow under the tile.
            g2.setColor(new Color(0, 0, 0, 70));
            g2.fill(new RoundRectangle2D.Double(x + 2, y + 3, size, size, arc, arc));

            Color fill = Theme.squareColor(type);
            RoundRectangle2D.Double tileShape = new RoundRectangle2D.Double(x, y, size, size, arc, arc);

            // Slight vertical sheen for a more "card" feel.
            GradientPaint sheen = new GradientPaint((float) x, (float) y, fill.brighter(), (float) x,
                    (float) (y + size), fill);
            g2.setPaint(sheen);
            g2.fill(tileShape);
            g2.setColor(fill.darker());
            g2.setStroke(new BasicStroke(1.4f));
            g2.draw(tileShape);

            // Type icon (procedural), drawn behind the number.
            if (type != SquareType.NORMAL) {
                double iconMargin = size * 0.22;
                IconPainter.paint(g2, type, x + iconMargin * 0.3, y + iconMargin * 0.55, size - iconMargin * 0.8,
                        contrastingInk(fill));
            }

            // Number text.
            String label = String.valueOf(sq);
            g2.setColor(contrastingInk(fill));
            g2.setFont(numberFont);
            // The baseline is set at the ascent, so the top of the number sits at the tile's top
            // edge.
            g2.drawString(label, (float) (x + 4), (float) (y + fm.getAscent()));

            // Garden label.
            if (type == SquareType.FINISH) {
                g2.setFont(Theme.smallFont());
                String cap = "JARDIN";
                int cw = g2.getFontMetrics().stringWidth(cap);
                g2.drawString(cap, (float) (c.x - cw / 2.0), (float) (y + size - 6));
            }
        }
    }

    private Color contrastingInk(Color bg) {
        // Choose dark ink on light fills, light ink on dark fills.
        double lum = (0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue()) / 255.0;
        return lum > 0.6 ? Theme.TEXT_DARK : Theme.TEXT_LIGHT;
    }

    /**
     * Renders the "Départ" label under the START square to mark the home area.
     */
    private void drawHomeArea(Graphics2D g2) {
        // Find START cell canvas centre.
        Point2D.Double start = squareCenter(Board.FIRST_SQUARE);
        double bandTop = homeAreaTop();
        // Centred under the START square, at the top of the home area.
        double labelX = start.x;
        double labelY = bandTop + 16;
        g2.setFont(Theme.smallFont());
        g2.setColor(Theme.TEXT_MUTED);
        FontMetrics fm = g2.getFontMetrics();
        String label = "Départ";
        int tw = fm.stringWidth(label);
        g2.drawString(label, (float) (labelX - tw / 2.0), (float) labelY);
    }

    /**
     * Drawn last, so pawns sit high in the stack. Pawns sharing a square are
     * arranged in a small ring around its centre, or around a point in the
     * home area when at position 0.
     */
    private void drawPawns(Graphics2D g2) {
        // Group pawns by their displayed square so co-located ones fan out.
        Map<Integer, List<Player>> bySquare = new HashMap<>();
        for (Player p : players) {
            int sq = getDisplaySquare(p);
            bySquare.computeIfAbsent(sq, k -> new ArrayList<>()).add(p);
        }

        // HashMap order is unspecified, so the drawing order between squares is not fixed. Within
        // one square, the order follows the players list.
        for (Map.Entry<Integer, List<Player>> entry : bySquare.entrySet()) {
            int sq = entry.getKey();
            List<Player> here = entry.getValue();
            // Any square of 0 or below is drawn in the home area, below square 1.
            boolean atHome = (sq <= Board.START_SQUARE);
            // Board pawns are never drawn smaller than 10 px.
            double pawnSize = atHome ? 18 : Math.max(10, cellSize * 0.32);
            Point2D.Double base;
            if (atHome) {
                // Park pawns in the home area, below the START square.
                Point2D.Double s1 = squareCenter(Board.FIRST_SQUARE);
                base = new Point2D.Double(s1.x, homeAreaTop() + 46);
            } else {
                base = squareCenter(sq);
            }
            int n = here.size();
            for (int i = 0; i < n; i++) {
                Player p = here.get(i);
                // Pawns sharing a square are evenly spaced around it: three pawns sit at 0, 120
                // and 240 degrees. A lone pawn has radius 0 and sits at the centre.
                double angle = 2.0 * Math.PI * i / Math.max(1, n);
                double radius = 0;
                if (n > 1) {
                    radius = atHome ? 13 : cellSize * 0.2;
                }
                // The ellipse takes its top-left corner, so half the pawn size is subtracted.
                double px = base.x + Math.cos(angle) * radius - pawnSize / 2.0;
                double py = base.y + Math.sin(angle) * radius - pawnSize / 2.0;

                // Drop shadow for the pawn.
                g2.setColor(new Color(0, 0, 0, 90));
                g2.fill(new Ellipse2D.Double(px + 2, py + 3, pawnSize, pawnSize));

                // Glow ring for the current player.
                boolean isTurn = (p == playerToHighlight);
                if (isTurn) {
                    g2.setColor(Theme.ACCENT);
                    g2.setStroke(new BasicStroke((float) (pawnSize * 0.18)));
                    // The ring is 1.28 times the pawn size and offset by 0.14 on each side, so it
                    // stays centred on the pawn.
                    g2.draw(new Ellipse2D.Double(px - pawnSize * 0.14, py - pawnSize * 0.14, pawnSize * 1.28,
                            pawnSize * 1.28));
                }

                Ellipse2D.Double pawnShape = new Ellipse2D.Double(px, py, pawnSize, pawnSize);
                GradientPaint grad = new GradientPaint((float) px, (float) py, p.getColor().brighter(), (float) px,
                        (float) (py + pawnSize), p.getColor().darker());
                g2.setPaint(grad);
                g2.fill(pawnShape);
                g2.setColor(Color.WHITE);
                g2.setStroke(new BasicStroke(1.6f));
                g2.draw(pawnShape);
            }
        }
    }
}
