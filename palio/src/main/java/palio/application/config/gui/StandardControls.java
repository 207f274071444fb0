package palio.application.config.gui;

import java.util.Date;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.gui.DateField;

/** Controls over standard components (a TimestampField is a DateField). */
public final class StandardControls {
    private StandardControls() {
    }

    /** The value is a Boolean; only a change of the selection is reported. */
    public static Control asControl(final JToggleButton button) {
        return new Control() {
            public Object getValue() {
                return button.isSelected();
            }

            public void setValue(Object value) {
                button.setSelected(Boolean.TRUE.equals(value));
            }

            public void addChangeListener(final ChangeListener l) {
                button.addItemListener(e -> l.stateChanged(new ChangeEvent(button)));
            }
        };
    }

    /** The value is a Date or null. */
    public static Control asControl(final DateField field) {
        return new Control() {
            public Object getValue() {
                return field.getDate();
            }

            public void setValue(Object value) {
                field.setDate((Date) value);
            }

            public void addChangeListener(ChangeListener l) {
                field.addChangeListener(l);
            }
        };
    }
}
