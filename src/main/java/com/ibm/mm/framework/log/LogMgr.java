/*
 * Declares the calls every logging back end implements: level checks, entry and exit tracing,
 * debug trace, and messages at four severities from info to fatal. setLogLevel takes one of the
 * ten int codes below.
 */
package com.ibm.mm.framework.log;

/**
 * The logging calls every back end offers. A method argument names the calling method; a message
 * is a key of the manager's bundle when it has one, with MessageFormat arguments.
 */
public interface LogMgr {

    /**
     * The ten level codes are consecutive ints, from 0 for plain trace up to 9 for fatal.
     */
    public static final int LOG_TRACE_LEVEL = 0;
    public static final int LOG_TRACEDEBUG_LEVEL = 1;
    /**
     * The entry, exit and combined entry-exit codes (2 to 4) share the single query
     * isTraceEntryExitEnabled, since no query is declared for each direction.
     */
    public static final int LOG_TRACEENTRY_LEVEL = 2;
    public static final int LOG_TRACEEXIT_LEVEL = 3;
    public static final int LOG_TRACEENTRYEXIT_LEVEL = 4;
    public static final int LOG_TRACEEVENT_LEVEL = 5;
    public static final int LOG_INFO_LEVEL = 6;
    public static final int LOG_WARN_LEVEL = 7;
    public static final int LOG_ERROR_LEVEL = 8;
    public static final int LOG_FATAL_LEVEL = 9;

    public boolean isTraceDebugEnabled();

    public boolean isTraceEntryExitEnabled();

    public boolean isInfoEnabled();

    public boolean isWarnEnabled();

    public boolean isErrorEnabled();

    public boolean isFatalEnabled();

    public void traceEntry(String method);

    /**
     * Arguments go as an array; the String, int, boolean and long overloads let a caller pass one
     * value without building an array.
     */
    public void traceEntry(String method, Object[] args);

    public void traceEntry(String method, String arg);

    public void traceEntry(String method, int arg);

    public void traceEntry(String method, boolean arg);

    public void traceEntry(String method, long arg);

    public void traceExit(String method);

    /**
     * The Object overload takes any reference result; the overloads below cover all eight
     * primitive types, so a primitive result selects its own overload and is not boxed.
     */
    public void traceExit(String method, Object result);

    public void traceExit(String method, short result);

    public void traceExit(String method, byte result);

    public void traceExit(String method, char result);

    public void traceExit(String method, int result);

    public void traceExit(String method, long result);

    public void traceExit(String method, boolean result);

    public void traceExit(String method, float result);

    public void traceExit(String method, double result);

    public void traceDebug(String method, String message);

    /**
     * Here args fill the MessageFormat placeholders of message; the Throwable overload takes a
     * cause in place of arguments.
     */
    public void traceDebug(String method, String message, Object[] args);

    public void traceDebug(String method, String message, Throwable t);

    /**
     * Info, warn, error and fatal each have the same three forms: plain, with arguments, and with
     * arguments plus a Throwable.
     */
    public void info(String method, String message);

    public void info(String method, String message, Object[] args);

    public void info(String method, String message, Object[] args, Throwable t);

    public void warn(String method, String message);

    public void warn(String method, String message, Object[] args);

    public void warn(String method, String message, Object[] args, Throwable t);

    public void error(String method, String message);

    public void error(String method, String message, Object[] args);

    public void error(String method, String message, Object[] args, Throwable t);

    public void fatal(String method, String message);

    public void fatal(String method, String message, Object[] args);

    public void fatal(String method, String message, Object[] args, Throwable t);

    /**
     * @param level one of the LOG_*_LEVEL constants
     */
    public void setLogLevel(int level);
}
