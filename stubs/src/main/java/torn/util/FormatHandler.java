// Stand-in for the outside torn framework: turns a value into text and back.
package torn.util;

import java.text.ParseException;

public interface FormatHandler {
    String format(Object value);

    Object parse(String text) throws ParseException;
}
