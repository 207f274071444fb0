package palio.application.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/** Layout helpers. */
public final class Utils {
    private Utils() {
    }

    /** A fixed gap of the given height (and no width) for vertical box layouts. */
    public static Component createRigidVerticalStrut(int height) {
        // A rigid area has equal minimum, preferred and maximum sizes, so it never stretches.
        return Box.createRigidArea(new Dimension(0, height));
    }
}
