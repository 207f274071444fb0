package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import torn.omea.gui.models.ObjectTransferModel;

/**
 * A component with, below it, a red line telling the last error of reading its objects (hidden while there is none).
 */
public class ObjectTransferBorder extends JPanel {
    private final JLabel error = new JLabel();

    public ObjectTransferBorder(Component component, ObjectTransferModel model) {
        super(new BorderLayout());
        add(component, BorderLayout.CENTER);
        add(error, BorderLayout.SOUTH);
        error.setForeground(Color.RED);
        error.setVisible(false);
        model.addTransferErrorListener(t -> {
            // The class name is the fallback, so the line is never blank for an error without a
            // message.
            error.setText(t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName());
            error.setVisible(true);
            // Revalidating gives the newly shown label room in the layout.
            revalidate();
        });
    }
}
