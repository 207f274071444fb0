// Stand-in for the outside torn framework: small Swing helpers.
package torn.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class GUIUtils {
    /** A panel laying out its children top to bottom. */
    public static JPanel createVerticalPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        return p;
    }

    /**
     * A bar with a button for each Action in items and a gap for each "-"; hgap x vgap space goes
     * between the items. The fourth argument is not used.
     */
    public static ButtonPane createButtonBar(int hgap, int vgap, boolean horizontal, Object unused, Object[] items) {
        ButtonPane p = new ButtonPane(horizontal);
        for (Object item : items) {
            if (p.getComponentCount() > 0 && (hgap > 0 || vgap > 0))
                p.add(Box.createRigidArea(new Dimension(hgap, vgap)));
            if ("-".equals(item))
                p.add(Box.createRigidArea(new Dimension(12, 12)));
            else
                p.addButton((Action) item);
        }
        return p;
    }

    /** Centres the window on the component (on the screen when it is not showing). */
    public static void centerOn(Window window, Component component) {
        window.setLocationRelativeTo(component);
    }
}
