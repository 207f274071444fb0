// Stand-in for the outside torn framework: a text field holding a date and time written "yyyy-MM-dd HH:mm:ss".
package torn.gui;

public class TimestampField extends DateField {
    public TimestampField() {
        super("yyyy-MM-dd HH:mm:ss");
    }
}
