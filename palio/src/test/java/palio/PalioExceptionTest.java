/*
 * Tests three things about PalioException: its message layout, how putException wraps, and how
 * createTransportableException copies driver SQL exceptions. The expected strings show the layout:
 * the core message, an extension after a space, then " | " and the cause. An SQL cause is preceded
 * by its vendor code and " : ".
 */
package palio;

import static org.junit.Assert.*;

import java.io.IOException;
import java.sql.*;
import org.junit.Test;

public class PalioExceptionTest {
    /** A driver's exception: an SQLException class outside java.*. */
    static class DriverException extends SQLException {
        DriverException(String message, int code) {
            // The SQL state is "S" plus the code, so 7 gives "S7", which shows which exception in
            // a chain was copied.
            super(message, "S" + code, code);
        }
    }

    @Test
    public void messageIsCoreExtensionSqlCodeAndCause() {
        assertEquals("load", new PalioException("load").getMessage());
        // setMessage("load", "ext") on a wrapped IOException gives core "load", extension "ext",
        // then the cause.
        assertEquals("load ext | java.io.IOException: disk",
                new PalioException(new IOException("disk")).setMessage("load", "ext").getMessage());
        PalioException sql = new PalioException("load", new SQLException("no table", "42000", 942));
        // The vendor code 942 appears before the cause, while the SQL state 42000 appears nowhere
        // in the text.
        assertEquals("load | 942 : java.sql.SQLException: no table", sql.toString());
    }

    @Test
    public void putExceptionDoesNotNestAndSetsTheLogger() {
        PalioException p = new PalioException("core");
        // An existing PalioException comes back as the same object, never wrapped again, even when
        // a new message is passed. Given a logger name it takes "palio.db", and its message stays
        // "core".
        assertSame(p, PalioException.putException(p));
        assertSame(p, PalioException.putException("other", p));
        assertSame(p, PalioException.putException(p, "palio.db"));
        assertEquals("palio.db core", p.getLogger() + " " + p.getMessage());
        IOException io = new IOException("disk");
        PalioException w = PalioException.putException("read", io, "palio.io");
        assertSame(io, w.getCause());
        // w already has the logger "palio.io", so passing "other" leaves it as it is, and the
        // message stays "read".
        assertSame(w, PalioException.putException("again", w, "other"));
        assertEquals("palio.io read | java.io.IOException: disk", w.getLogger() + " " + w.getMessage());
    }

    @Test
    public void driverExceptionGetsATransportableCopy() {
        DriverException first = new DriverException("first", 1), last = new DriverException("last", 7);
        first.setNextException(last);
        PalioException e = new PalioException(5, "save", first);
        e.setLogger("palio.db");
        // The copy's cause is a plain SQLException built from the last exception of the chain
        // (state S7, the same stack trace). The original keeps its driver cause, and the code 5
        // and the logger carry over.
        PalioException t = e.createTransportableException();
        assertSame(first, e.getCause());
        SQLException copy = (SQLException) t.getCause();
        assertEquals(SQLException.class, copy.getClass());
        assertEquals("S7", copy.getSQLState());
        assertArrayEquals(last.getStackTrace(), copy.getStackTrace());
        assertEquals("5 palio.db save | 7 : java.sql.SQLException: last", t.getCode() + " " + t.getLogger() + " " + t);
    }

    @Test
    public void javaSqlExceptionAndOtherCausesAreNotCopied() {
        // SQLTimeoutException is a java.sql class, so nothing is copied and the same object is
        // returned; the static form does the same for an IOException cause.
        PalioException sql = new PalioException(new SQLTimeoutException("slow")), io = new PalioException(new IOException());
        assertSame(sql, sql.createTransportableException());
        assertSame(io, PalioException.createTransportableException(io));
    }
}
