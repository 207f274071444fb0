// Stand-in for the outside torn framework: loads icons shipped under /torn/resources/.
package torn.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {
    /** The icon at /torn/resources/ + path, or null when there is none. */
    public static Icon getIcon(String path) {
        URL url = ResourceManager.class.getResource("/torn/resources/" + path);
        return url == null ? null : new ImageIcon(url);
    }
}
