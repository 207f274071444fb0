package palio.application.config.gui;

import javax.swing.event.ChangeListener;

/** A component value that a Configuration can follow; setting an equal value must fire nothing. */
public interface Control {
    Object getValue();

    void setValue(Object value);

    void addChangeListener(ChangeListener listener);
}
