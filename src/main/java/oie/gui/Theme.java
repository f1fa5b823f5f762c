/*
 * Holds the shared colours and fonts for the Swing interface as static members of a class that
 * cannot be instantiated. Square fills come from a switch over the square type, with plain squares
 * as the fallback. The text font family is resolved once, when the class is loaded, by matching
 * preferred families against those the local graphics environment reports. Each font method then
 * builds a new Font from that family.
 */
package oie.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oie.model.SquareType;

/**
 * Palette et polices communes à toute l'interface.
 */
public final class Theme {

    // --- Couleurs de fond / panneaux ---
    public static final Color BG_TOP     = new Color(0x14, 0x17, 0x2E);
    public static final Color BG_BOTTOM  = new Color(0x27, 0x2C, 0x57);
    public static final Color PANEL_BG   = new Color(0x1E, 0x22, 0x47);
    public static final Color PANEL_BG_LIGHT = new Color(0x2A, 0x2F, 0x5C);

    // --- Couleurs de texte ---
    public static final Color TEXT_LIGHT = new Color(0xF3, 0xEF, 0xE2);
    public static final Color TEXT_MUTED = new Color(0xB9, 0xBE, 0xDD);
    public static final Color TEXT_DARK  = new Color(0x26, 0x2A, 0x3D);

    // --- Accents ---
    public static final Color ACCENT     = new Color(0xFF, 0xB7, 0x03);
    public static final Color ACCENT_DARK = new Color(0xE0, 0x94, 0x00);
    public static final Color DANGER     = new Color(0xE6, 0x53, 0x3C);
    public static final Color SUCCESS    = new Color(0x5F, 0xBF, 0x7A);

    // --- Couleurs des cases selon le type ---
    public static final Color NORMAL_SQUARE     = new Color(0xF3, 0xEF, 0xE2);
    public static final Color NORMAL_SQUARE_ALT = new Color(0xE7, 0xE1, 0xCC);
    public static final Color GOOSE_COLOR       = new Color(0xFF, 0xCB, 0x47);
    public static final Color BRIDGE_COLOR      = new Color(0x69, 0xB4, 0xF2);
    public static final Color INN_COLOR         = new Color(0xD9, 0x8E, 0x52);
    public static final Color WELL_COLOR        = new Color(0x8C, 0x97, 0xA6);
    public static final Color LABYRINTH_COLOR   = new Color(0xA7, 0x78, 0xD9);
    public static final Color PRISON_COLOR      = new Color(0x5B, 0x60, 0x70);
    public static final Color DEATH_COLOR       = new Color(0x37, 0x3B, 0x49);
    public static final Color FINISH_COLOR      = new Color(0x6F, 0xCB, 0x7F);

    /** Couleur associée à un type de case, pour l'affichage du plateau. */
    public static Color squareColor(SquareType type) {
        // Any type not listed, including ordinary squares, falls through to the default and gets
        // NORMAL_SQUARE; a null type makes the enum switch throw NullPointerException.
        switch (type) {
            case GOOSE:     return GOOSE_COLOR;
            case BRIDGE:    return BRIDGE_COLOR;
            case INN:       return INN_COLOR;
            case WELL:      return WELL_COLOR;
            case LABYRINTH: return LABYRINTH_COLOR;
            case PRISON:    return PRISON_COLOR;
            case DEATH:     return DEATH_COLOR;
            case FINISH:    return FINISH_COLOR;
            default:        return NORMAL_SQUARE;
        }
    }

    // --- Polices ---
    private static final String FAMILY = pickFamily();

    /** Première famille de police disponible parmi les préférées. */
    private static String pickFamily() {
        // Array order is the priority: a system that has Arial and SansSerif but neither Segoe UI
        // nor Helvetica Neue gets Arial.
        String[] candidates = {"Segoe UI", "Helvetica Neue", "Arial", "SansSerif"};
        // Copying the installed names into a HashSet turns each candidate check into a hash lookup
        // instead of a scan of the whole array.
        Set<String> available = new HashSet<>(
                Arrays.asList(
                        GraphicsEnvironment
                                .getLocalGraphicsEnvironment()
                                .getAvailableFontFamilyNames()));
        for (String c : candidates) {
            if (available.contains(c)) return c;
        }
        // Reached only when no candidate is installed; SansSerif is a Java logical font name, so
        // Font can always map it to a real face.
        return "SansSerif";
    }

    /**
     * Every call returns a new Font instance, and sizes are in points.
     */
    public static Font titleFont()       { return new Font(FAMILY, Font.BOLD, 26); }
    public static Font headingFont()     { return new Font(FAMILY, Font.BOLD, 16); }
    public static Font bodyFont()        { return new Font(FAMILY, Font.PLAIN, 13); }
    public static Font bodyBoldFont()    { return new Font(FAMILY, Font.BOLD, 13); }
    public static Font smallFont()       { return new Font(FAMILY, Font.PLAIN, 11); }
    public static Font squareNumberFont() { return new Font(FAMILY, Font.BOLD, 11); }
    /**
     * Uses the logical Monospaced family instead of FAMILY, so log columns line up.
     */
    public static Font logFont()         { return new Font("Monospaced", Font.PLAIN, 12); }

    /**
     * The private constructor keeps the class a pure holder of static members.
     */
    private Theme() {}
}
