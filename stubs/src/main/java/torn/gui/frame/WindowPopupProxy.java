// Stand-in for the outside torn framework: shows a window made on first use by a factory.
package torn.gui.frame;

import java.awt.Window;

import torn.dynamic.Factory;

public class WindowPopupProxy {
    private final Factory factory;
    private Window window;

    WindowPopupProxy(Factory factory) {
        this.factory = factory;
    }

    /** Makes the window the first time, then shows it (each time). */
    public void popupWindow() {
        if (window == null)
            window = (Window) factory.createObject();
        window.setVisible(true);
    }
}
