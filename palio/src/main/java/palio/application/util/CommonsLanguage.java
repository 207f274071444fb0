package palio.application.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts of commons.properties; a text is a MessageFormat pattern, so write '' for an apostrophe. */
public final class CommonsLanguage {
    /**
     * The bundle is loaded once, at class initialization. If it is missing, the class cannot be
     * initialized.
     */
    private static final ResourceBundle texts = ResourceBundle.getBundle("palio.application.util.commons");

    private CommonsLanguage() {
    }

    /** The text of the key with the arguments put in, or the key itself when there is no such text. */
    public static String getText(String key, Object... args) {
        try {
            // MessageFormat runs even with no arguments, so every text needs '' for an apostrophe.
            return MessageFormat.format(texts.getString(key), args);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
