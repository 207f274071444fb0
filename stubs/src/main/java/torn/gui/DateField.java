// Stand-in for the outside torn framework: a text field holding a date written "yyyy-MM-dd".
package torn.gui;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Typing a complete valid date, or clearing the text, sets the date; the listeners hear each change of the date. */
public class DateField extends JTextField {
    private final String pattern;
    private Date date;
    private boolean setting;

    public DateField() {
        this("yyyy-MM-dd");
    }

    protected DateField(String pattern) {
        super(pattern.length());
        this.pattern = pattern;
        // A filter sees a replacement (as by setText) as one edit, where a document listener would see it emptied first.
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
                super.insertString(fb, offset, s, a);
                typed();
            }

            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                super.remove(fb, offset, length);
                typed();
            }

            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
                super.replace(fb, offset, length, s, a);
                typed();
            }
        });
    }

    private void typed() {
        if (setting) {
            return;
        }
        String text = getText().trim();
        if (text.isEmpty()) {
            change(null);
        } else if (text.length() == pattern.length()) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date d = format.parse(text, position);
            if (d != null && position.getIndex() == text.length()) {
                change(d);
            }
        }
    }

    private void change(Date d) {
        if (Objects.equals(d, date)) {
            return;
        }
        date = d;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(event);
        }
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date d) {
        setting = true;
        try {
            setText(d == null ? "" : new SimpleDateFormat(pattern).format(d));
        } finally {
            setting = false;
        }
        change(d);
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }
}
