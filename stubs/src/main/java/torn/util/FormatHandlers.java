// Stand-in for the outside torn framework: format handlers for yes/no and whole numbers (null formats as null).
package torn.util;

import java.text.ParseException;

public final class FormatHandlers {
    private FormatHandlers() {
    }

    public static FormatHandler booleanFormatHandler() {
        return new FormatHandler() {
            public String format(Object value) {
                return value == null ? null : value.toString();
            }

            public Object parse(String text) throws ParseException {
                if ("true".equals(text) || "false".equals(text)) {
                    return Boolean.valueOf(text);
                }
                throw new ParseException("not true or false: " + text, 0);
            }
        };
    }

    public static FormatHandler integerFormatHandler() {
        return new FormatHandler() {
            public String format(Object value) {
                return value == null ? null : value.toString();
            }

            public Object parse(String text) throws ParseException {
                try {
                    return Integer.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    throw new ParseException("not a whole number: " + text, 0);
                }
            }
        };
    }
}
