/*
 * Hands out java.util.logging loggers by name; asking again with the same name returns the same
 * logger.
 */
package palio.application.log;

import java.util.logging.Logger;

public final class CommonsLogger {
    private CommonsLogger() {
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
