// Stand-in for the outside torn framework: a panel holding one component (no sliding here).
package torn.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SlidePane extends JPanel {
    public SlidePane(Component content) {
        super(new BorderLayout());
        add(content);
    }
}
