// Stand-in for the outside torn framework: ways of popping up windows.
package torn.gui.frame;

import torn.dynamic.Factory;

public class WindowPopupManager {
    /** A proxy that makes one window through the factory and shows that same window each time. */
    public static WindowPopupProxy reuseOneWindow(Factory factory) {
        return new WindowPopupProxy(factory);
    }
}
