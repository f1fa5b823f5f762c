package oie.gui;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Computes the rectangular grid positions for the squares of a
 * spiral-shaped board.
 *
 * This walks a square spiral outward from the center (0,0) and then
 * reverses the walk, so square 1 = outermost tile and the last square =
 * center.
 *
 * The routine is fully programmatic — no per-square coordinate table to
 * maintain by hand — so callers only need a square number, never a
 * hardcoded pixel position.
 */
public final class SpiralLayout {
    private final List<Point> gridPositions;  // index 0 = square 1
    private final int minX, maxX, minY, maxY;

    public SpiralLayout(int squareCount) {
        List<Point> outward = new ArrayList<>();
        int x = 0, y = 0;
        // The centre is always present, so even a count of 0 or less yields one position and
        // gridPositionOf never reads an empty list.
        outward.add(new Point(x, y));

        // Square spiral walk (y grows downward): step right once, down once,
        // left twice, up twice, right three times, down three times, ...
        int dx = 1, dy = 0;       // start by heading right (east)
        int stepsInDirection = 1;
        int turns = 0;
        while (outward.size() < squareCount) {
            // The inner check can cut the last leg short so that the count is hit exactly. For
            // example, 63 squares ends after 6 of the 8 westward steps.
            for (int i = 0; i < stepsInDirection && outward.size() < squareCount; i++) {
                x += dx;
                y += dy;
                outward.add(new Point(x, y));
            }
            // Turn 90° to the right: (dx, dy) -> (-dy, dx)
            int ndx = -dy;
            int ndy = dx;
            dx = ndx;
            dy = ndy;
            turns++;
            // Leg lengths grow every second turn: 1, 1, 2, 2, 3, 3, …
            if (turns % 2 == 0) stepsInDirection++;
        }

        Collections.reverse(outward);  // square 1 = outermost, last square = center
        this.gridPositions = outward;

        // Coordinates can be negative. For 63 squares x and y both span -3 to 4, giving an 8 by 8
        // grid whose origin is offset by minX and minY.
        int mnX = Integer.MAX_VALUE, mxX = Integer.MIN_VALUE;
        int mnY = Integer.MAX_VALUE, mxY = Integer.MIN_VALUE;
        for (Point p : gridPositions) {
            mnX = Math.min(mnX, p.x); mxX = Math.max(mxX, p.x);
            mnY = Math.min(mnY, p.y); mxY = Math.max(mxY, p.y);
        }
        this.minX = mnX; this.maxX = mxX;
        this.minY = mnY; this.maxY = mxY;
    }

    /** Returns the grid coordinate of the given 1-based square number, clamped to the board. */
    public Point gridPositionOf(int squareNumber) {
        int idx = squareNumber - 1;
        // Numbers below 1 map to square 1 (outermost). Numbers above the count map to the centre
        // square.
        if (idx < 0) idx = 0;
        if (idx >= gridPositions.size()) idx = gridPositions.size() - 1;
        return gridPositions.get(idx);
    }

    public int getColumnCount() { return maxX - minX + 1; }
    public int getRowCount() { return maxY - minY + 1; }
    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getSquareCount() { return gridPositions.size(); }
}
