/*
 * Paints a BoardPanel into an off-screen image and samples pixel colours where pawns should
 * appear, taking positions from the panel's own squareCenter and getCellSize so the checks follow
 * its geometry. One pawn stands alone on square 10 and is highlighted; two share square 20.
 */
package oie.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import oie.model.Player;

/** The board as it is painted. */
public class BoardPanelTest {

    @Test
    public void pawnsStandOnTheirSquaresFannedOutWhenSharedAndRingedWhenCurrent() {
        Player alone = new Player("A", PlayerSetupDialog.PALETTE[0]);
        Player first = new Player("B", PlayerSetupDialog.PALETTE[1]);
        Player second = new Player("C", PlayerSetupDialog.PALETTE[2]);
        BoardPanel board = new BoardPanel(Arrays.asList(alone, first, second));
        // The panel's size sets the board geometry, so it must be given before painting and before
        // reading cell size or square centres.
        board.setSize(700, 700);
        // Only displayed squares are set; the players' own positions stay 0.
        board.setDisplaySquare(alone, 10);
        board.setDisplaySquare(first, 20);
        board.setDisplaySquare(second, 20);
        board.setPlayerToHighlight(alone);

        BufferedImage image = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        board.paint(g);
        g.dispose();

        double cell = board.getCellSize();
        // Expected pawn diameter, never under 10 px: a cell of 50 px gives 16.
        double pawn = Math.max(10, cell * 0.32);
        Point2D.Double ten = board.squareCenter(10);
        Point2D.Double twenty = board.squareCenter(20);
        assertNear(alone.getColor(), image, ten.x, ten.y);
        // Two pawns on one square sit on either side of its centre.
        assertNear(first.getColor(), image, twenty.x + cell * 0.2, twenty.y);
        assertNear(second.getColor(), image, twenty.x - cell * 0.2, twenty.y);
        // The current player's ring, about 0.64 pawn from its centre.
        assertNear(Theme.ACCENT, image, ten.x + pawn * 0.64, ten.y);
        // Below the shared square's centre only the square's colour shows, because the two pawns
        // are spread sideways.
        assertNear(Theme.NORMAL_SQUARE, image, twenty.x, twenty.y + cell * 0.36);
    }

    private static void assertNear(Color expected, BufferedImage image, double x, double y) {
        // The sample point is rounded to the nearest pixel.
        Color actual = new Color(image.getRGB((int) Math.round(x), (int) Math.round(y)));
        int diff = Math.max(Math.abs(expected.getRed() - actual.getRed()),
                Math.max(Math.abs(expected.getGreen() - actual.getGreen()),
                        Math.abs(expected.getBlue() - actual.getBlue())));
        // Up to 40 per colour channel is allowed, to absorb antialiasing and blending at pawn
        // edges.
        assertTrue("expected " + expected + " at " + x + "," + y + " but was " + actual, diff <= 40);
    }
}
