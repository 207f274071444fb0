// Stand-in for the outside torn framework: a form of labelled text, password, yes/no and text area fields in a grid.
package torn.gui.form;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import torn.util.ValidationException;

public class StandardForm implements Form {
    private final JPanel pane = new JPanel(new GridBagLayout());
    private final Map<String, JComponent> fields = new LinkedHashMap<>();
    private final Map<String, String> labels = new HashMap<>();
    private final Map<String, List<FieldValidator>> validators = new HashMap<>();
    private final List<FormListener> listeners = new ArrayList<>();
    private boolean setting; // true while fields change from code, not from the user

    public void addStringField(String id, String label) {
        addStringField(id, label, 20);
    }

    public void addStringField(String id, String label, int columns) {
        JTextField f = new JTextField(columns);
        add(id, label, f, f);
    }

    /** A text field that shows a mask character for each one typed. */
    public void addPasswordField(String id, String label, int columns) {
        JPasswordField f = new JPasswordField(columns);
        add(id, label, f, f);
    }

    /** A check box; its value is a Boolean. */
    public void addYesNoField(String id, String label) {
        JCheckBox c = new JCheckBox();
        c.addItemListener(e -> changed(id));
        add(id, label, c, c);
    }

    public void addTextAreaField(String id, String label, int rows) {
        addTextAreaField(id, label, rows, 0);
    }

    /** A text area of the given rows holding at most maxLength characters (0: no limit). */
    public void addTextAreaField(String id, String label, int rows, int maxLength) {
        JTextArea a = new JTextArea(rows, 20);
        a.setLineWrap(true);
        a.setWrapStyleWord(true);
        if (maxLength > 0)
            ((AbstractDocument) a.getDocument()).setDocumentFilter(new DocumentFilter() {
                public void insertString(FilterBypass fb, int offset, String s, AttributeSet as) throws BadLocationException {
                    replace(fb, offset, 0, s, as);
                }

                public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet as) throws BadLocationException {
                    int room = Math.max(0, maxLength - fb.getDocument().getLength() + length);
                    super.replace(fb, offset, length, s != null && s.length() > room ? s.substring(0, room) : s, as);
                }
            });
        JScrollPane s = new JScrollPane(a);
        s.setMinimumSize(s.getPreferredSize()); // keeps its rows when the grid falls back to minimum sizes
        add(id, label, a, s);
    }

    public void addFieldValidator(String id, FieldValidator validator) {
        validators.computeIfAbsent(id, k -> new ArrayList<>()).add(validator);
    }

    private void add(String id, String label, JComponent field, JComponent view) {
        if (field instanceof JTextComponent)
            ((JTextComponent) field).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed(id);
                }

                public void removeUpdate(DocumentEvent e) {
                    changed(id);
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        boolean area = view != field;
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = fields.size();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = area ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
        JLabel l = new JLabel(label);
        l.setLabelFor(field);
        pane.add(l, c);
        c.gridx = 1;
        c.weightx = 1;
        c.weighty = area ? 1 : 0;
        c.fill = area ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        pane.add(view, c);
        fields.put(id, field);
        labels.put(id, label);
    }

    private void changed(String id) {
        if (!setting)
            fire(new FormEvent(this, id, true));
    }

    private void fire(FormEvent e) {
        for (FormListener l : new ArrayList<>(listeners))
            l.dataChanged(e);
    }

    private JComponent field(String id) {
        JComponent f = fields.get(id);
        if (f == null)
            throw new IllegalArgumentException("No field " + id);
        return f;
    }

    private void put(JComponent f, Object value) {
        if (f instanceof JCheckBox) {
            ((JCheckBox) f).setSelected(Boolean.TRUE.equals(value));
        } else {
            JTextComponent t = (JTextComponent) f;
            t.setText(value == null ? "" : value.toString());
            t.setCaretPosition(0);
        }
    }

    public JComponent getPane() {
        return pane;
    }

    public void setEnabled(boolean enabled) {
        for (JComponent f : fields.values())
            f.setEnabled(enabled);
    }

    public void addFormListener(FormListener listener) {
        listeners.add(listener);
    }

    public void clear() {
        setting = true;
        try {
            for (JComponent f : fields.values())
                put(f, null);
        } finally {
            setting = false;
        }
        fire(new FormEvent(this, FormEvent.ALL_FIELDS, false));
    }

    public Collection<String> getFields() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    /** A Boolean for a yes/no field; the text, or null when empty, for the others. */
    public Object getField(String id) {
        JComponent f = field(id);
        if (f instanceof JCheckBox)
            return ((JCheckBox) f).isSelected();
        String s = ((JTextComponent) f).getText();
        return s.isEmpty() ? null : s;
    }

    public void setField(String id, Object value) {
        JComponent f = field(id);
        setting = true;
        try {
            put(f, value);
        } finally {
            setting = false;
        }
        fire(new FormEvent(this, id, false));
    }

    public void validateContents() throws ValidationException {
        for (String id : fields.keySet())
            for (FieldValidator v : validators.getOrDefault(id, List.of()))
                v.validate(new FormField() {
                    public String getId() {
                        return id;
                    }

                    public String getLabel() {
                        return labels.get(id);
                    }

                    public Object getValue() {
                        return getField(id);
                    }
                });
    }
}
