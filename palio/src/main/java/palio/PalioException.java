/*
 * Wraps any throwable in a checked exception that carries a numeric code, a message core, an
 * optional extension object and a logger name. The putException factories return an existing
 * PalioException rather than wrapping it again, and only the (Throwable, String) form changes it
 * by setting its logger. getMessage joins the core, the extension and the cause's text, and both
 * toString and getLocalizedMessage return that result. When there is a cause, the stack trace and
 * printing come from the cause. createTransportableException builds a copy whose cause is a plain
 * SQLException.
 */
package palio;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;

public class PalioException extends Exception{
    
    
    public static final int DEDICATED_RECONNECT             = 1;
    
    
    static final long serialVersionUID = 6652050254724587414L;
    
    /**
     * Stays 0 unless an int-taking constructor sets it.
     */
    private int code;
    private String core;
    private Object extension;
    private String logger;

    public static PalioException putException(Throwable e) {
        return (e instanceof PalioException) ? (PalioException) e : new PalioException(e);
    }

    public static PalioException putException(Throwable e, String logger) {
        if (e instanceof PalioException) {
            ((PalioException) e).setLogger(logger);
            return (PalioException) e;
        }

        // A new exception made here has no core, so its message starts with " | " followed by the
        // cause's text.
        return new PalioException(null, e, logger);
    }

    public static PalioException putException(String core, Throwable e) {
        return (e instanceof PalioException) ? (PalioException) e : new PalioException(core, e);
    }

    public static PalioException putException(String core, Throwable e, String logger) {
        // An existing PalioException is returned unchanged, so the given core and logger are not
        // applied to it.
        return (e instanceof PalioException) ? (PalioException) e : new PalioException(core, e, logger);
    }


    
    public PalioException() {
    }

    public PalioException(Throwable cause) {
        this(null, cause);
    }

    /**
     * A call with an Exception argument picks this more specific overload, and it ends in the same
     * state as the Throwable one.
     */
    public PalioException(Exception cause) {
        this(null, cause);
    }

    public PalioException(String message) {
        core = message;
    }
    
    public PalioException(String message, Throwable cause) {
        super(cause);
        core = message;
    }

    public PalioException(String message, Throwable e, String logger) {
        super(e);
        core = message;
        this.logger = logger;
    }
    
    public PalioException(String message, Object extension) {
        this.core = message;
        this.extension = extension;
    }
    
    public PalioException(int code) {
        this.code = code;
    }
    
    public PalioException(int code, String message) {
        this.code = code;
        this.core = message;
    }

    public PalioException(int code, Throwable cause) {
        super(cause);
        this.code = code;
        this.core = null;
        this.extension = null;
    }

    public PalioException(int code, String message, Throwable cause) {
        super(cause);
        this.code = code;
        this.core = message;
    }

    final public int getCode() {
        return code;
    }
    
    final public String getCore() {
        return core;
    }
    
    final public Object getExtension() {
        return extension;
    }
    
    final public Throwable getException() {
        return getCause();
    }

    final public String getMessage() {
        // The 20 spare characters cover the " ", " | " and " : " separators plus an SQL error
        // code. For example, core "Load failed" with an SQLException cause of error code 942 gives
        // "Load failed | 942 : " followed by the cause's toString.
        int length = 20;
        String extensionString = null, causeString = null;

        if (core != null) {
            length += core.length();
        }

        if (extension != null) {
            // The extension's text is computed once here and then reused when the message is
            // built.
            length += (extensionString = extension.toString()).length();
        }

        Throwable cause = getCause();
        if (cause != null) {
            length += (causeString = cause.toString()).length();
        }

        StringBuilder buff = new StringBuilder(length);

        if (core != null) {
            buff.append(core);
        }

        if (extension != null) {
            buff.append(' ').append(extensionString);
        }

        if (cause != null) {
            buff.append(" | ");
            if (cause instanceof SQLException) {
                buff.append(((SQLException) cause).getErrorCode()).append(" : ");
            }
            buff.append(causeString);
        }

        return buff.toString();
    }

    final public PalioException setMessage(String message, Object extension) {
        core = message;
        this.extension = extension;
        return this;
    }

    final public PalioException setMessage(String message) {
        core = message;
        extension = null;
        return this;
    }

    final public String getLocalizedMessage() {
        return getMessage();
    }
    
    /**
     * When there is a cause, its frames are reported, so the place where this wrapper was created
     * does not appear.
     */
    final public StackTraceElement[] getStackTrace() {
        return (getCause() != null) ? getCause().getStackTrace() : super.getStackTrace();
    }

    public void printStackTrace(PrintStream s) {
        // Locking on the stream keeps the message line and the cause's trace together for writers
        // that lock the same object.
        synchronized (s) {
            if (getCause() != null) {
                // With a cause, the combined message is printed first, then the cause's full trace
                // with its own header.
                s.println(getMessage());
                getCause().printStackTrace(s);
            }
            else {
                super.printStackTrace(s);
            } 
        }
    }

    public void printStackTrace(PrintWriter s) {
        synchronized (s) {
            if (getCause() != null) {
                s.println(getMessage());
                getCause().printStackTrace(s);
            }
            else {
                super.printStackTrace(s);
            } 
        }
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        super.setStackTrace(stackTrace);
    }

    final public String toString() {
        return getMessage();
    }

    public final String getLogger() {
        return logger;
    }

    public final void setLogger(String logger) {
        this.logger = logger;
    }

    
    
    
    /**
     * Creates a simplified copy of the given PalioException. If its cause is an SQLException of a class
     * outside the "java" packages, the last exception of the cause's chain is replaced by a plain
     * SQLException carrying only its message, SQL state, error code and stack trace. Code, core,
     * extension and logger are copied. In any other case the given exception itself is returned.
     * @param e arbitrary exception (note that only it's cause is effectively being used)
     * @return diminished copy of the exception passed
     */
    public static PalioException createTransportableException(PalioException e) {
        Throwable cause = e.getCause();
        
        // The exception is returned unchanged when there is no cause, when the cause is not an
        // SQLException, or when the cause's class name starts with "java", such as
        // java.sql.SQLException itself.
        if (cause == null) {
            return e;
        }
        
        if (!(cause instanceof SQLException)) {
            return e;
        }
        
        if (cause.getClass().getName().startsWith("java")) {
            return e;
        }
        
        SQLException last = (SQLException) cause;
        // Only the last link of the getNextException chain is kept. For a chain A -> B -> C the
        // copy is built from C, and the messages of A and B are dropped.
        while (last.getNextException() != null) {
            last = last.getNextException();
        }
        
        SQLException sqlCopy = new SQLException(last.getMessage(), last.getSQLState(), last.getErrorCode());
        sqlCopy.setStackTrace(last.getStackTrace());
        
        // The fields are copied directly because this constructor leaves code 0 and core,
        // extension and logger null. The result's stack trace then comes from sqlCopy through
        // getStackTrace.
        PalioException result = new PalioException(sqlCopy);
        result.code      = e.code;
        result.core      = e.core;
        result.extension = e.extension;
        result.logger    = e.logger;
        
        return result;
    } 

    public PalioException createTransportableException() {
        return createTransportableException(this);
    } 
    
    
    
    
}

// eof
