// Stand-in for the outside torn framework: a row or column of buttons with size settings.
package torn.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPane extends JPanel {
    private final List<Button> buttons = new ArrayList<>();
    private int minimumWidth;
    private boolean equalSize;

    ButtonPane(boolean horizontal) {
        setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    }

    void addButton(Action action) {
        Button b = new Button(action);
        buttons.add(b);
        add(b);
    }

    public void setButtonMargin(Insets margin) {
        for (JButton b : buttons)
            b.setMargin(margin);
    }

    public void setMinimumButtonWidth(int width) {
        minimumWidth = width;
        revalidate();
    }

    public void setAllButtonsHaveEqualSize(boolean equal) {
        equalSize = equal;
        revalidate();
    }

    private class Button extends JButton {
        Button(Action action) {
            super(action);
        }

        Dimension natural() {
            return super.getPreferredSize();
        }

        public Dimension getPreferredSize() {
            Dimension d = natural();
            d.width = Math.max(d.width, minimumWidth);
            if (equalSize)
                for (Button b : buttons) {
                    Dimension n = b.natural();
                    d.width = Math.max(d.width, n.width);
                    d.height = Math.max(d.height, n.height);
                }
            return d;
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }
}
