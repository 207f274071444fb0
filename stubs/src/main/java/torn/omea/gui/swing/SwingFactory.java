// Stand-in for the outside torn framework: Swing components over object models.
package torn.omea.gui.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;

import torn.omea.gui.models.presentation.ObjectPresentation;

public class SwingFactory {
    /** A list showing each object as the presentation's text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static JList createList(ListModel list, ObjectPresentation p) {
        JList jList = new JList(list);
        jList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object value, int i, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(l, p.getText(value), i, selected, focus);
            }
        });
        return jList;
    }
}
