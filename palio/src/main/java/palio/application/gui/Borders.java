/*
 * Keeps empty borders, with equal insets on all four sides, that several panels share instead of
 * each creating its own.
 */
package palio.application.gui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** Shared borders. */
public final class Borders {
    public static final Border empty4Pixels = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    public static final Border empty6Pixels = BorderFactory.createEmptyBorder(6, 6, 6, 6);

    private Borders() {
    }
}
