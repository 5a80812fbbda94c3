/*
 * Adapts the LogMgr calls onto java.util.logging. Construction resolves a Logger named after the
 * package, optionally bound to a resource bundle, and also keeps the bundle itself for later
 * records. Entry and exit traces go through Logger.entering and exiting, and debug traces go
 * through logp at FINEST. Info, warn, error and fatal build a LogRecord by hand in log, so the
 * bundle, parameters, throwable and source are set on it. setLogLevel maps LogMgr level constants
 * to JUL levels and pushes the new level onto the logger, its handlers and its parents. JUL hands
 * out one Logger per name, so every manager for the same package shares that logger and its level.
 */
package com.ibm.mm.framework.log.java;

import com.ibm.mm.framework.log.LogMgr;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JavaLogMgr implements LogMgr {

    /**
     * Assigned once in setLogBundle; every branch there stores a logger, so the logging methods
     * can dereference it without a null check.
     */
    protected Logger _logger;

    /**
     * Fully qualified name of the class given to the constructor; it is used as the source class
     * on every entering, exiting and logp call and on every built record.
     */
    private final String className;
    private String _bundleName;
    private String _packageName;
    /**
     * Loaded in setLogBundle and may stay null; getBundle retries the load lazily when it is null.
     */
    private ResourceBundle _bundle;

    /**
     * bundleName may be null, in which case the logger is fetched without a bundle and records are
     * built without one.
     */
    public JavaLogMgr(String bundleName, String packageName, Class c) {
        this.className = c.getName();
        _packageName = packageName;
        _bundleName = bundleName;
        setLogBundle(_bundleName, c);
    }

    /**
     * Works in two stages: first the Logger, then a separate ResourceBundle that log attaches to
     * each record. The bundle argument is the same name held in _bundleName.
     */
    private void setLogBundle(String bundle, Class c) {
        //Get the java logger for this package
        try {
            // Logger.getLogger with a bundle name throws MissingResourceException when the bundle
            // cannot be found. It throws IllegalArgumentException when a logger of that name
            // already carries a different bundle; the Throwable branch below handles that case.
            if (_bundleName != null)
                _logger = Logger.getLogger(_packageName, bundle);
            else
                _logger = Logger.getLogger(_packageName);
        } catch (MissingResourceException e) {
            //If we could not find the bundle, try without using it...
            _logger = Logger.getLogger(_packageName);
            //if that failed...
            if (_logger == null) {
                //just use the generic global logger
                _logger = Logger.global;
            }
        } catch (Throwable e) {
            // Any other failure falls back to the global logger, so messages still go out, but
            // under the global logger's level and handlers rather than the package's.
            _logger = Logger.global;
        }

        //Find the bundle now so we can set it on each LogRecord through
        //the handlers
        try {
            // The one-argument getBundle searches with the class loader of JavaLogMgr's caller. On
            // a miss, the class being logged supplies its own loader, which may see bundles that
            // this library's loader cannot.
            if (_bundleName != null)
                _bundle = ResourceBundle.getBundle(_bundleName);
        } catch (MissingResourceException e) {
            // loadBundle never throws for a missing bundle; it returns null and prints a line to
            // System.err.
            _bundle = loadBundle(bundle, c.getClassLoader());
        }
    }

    /**
     * Returns null for a null name or for a bundle that cannot be found, so callers only need a
     * null check and no catch.
     */
    private ResourceBundle loadBundle(String bundleName, ClassLoader loader) {
        if (bundleName == null)
            return null;

        ResourceBundle bundle = null;
        try {
            // Looks up the bundle for the default Locale at the time of the call.
            bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            System.err.println("Missing Resource Bundle: " + bundleName);
        }
        return bundle;
    }

    /**
     * Retries with the system class loader while _bundle is still null. A bundle that stays
     * missing is looked up again, and reported again, on each logged message; a null name returns
     * at once without a report.
     */
    private ResourceBundle getBundle() {
        if (_bundle == null)
            _bundle = loadBundle(_bundleName, ClassLoader.getSystemClassLoader());

        return _bundle;
    }

    /**
     * entering logs at FINER, so these calls show only when isTraceEntryExitEnabled is true.
     */
    public void traceEntry(String method) {
        _logger.entering(className, method);
    }

    public void traceEntry(String method, Object[] args) {
        _logger.entering(className, method, args);
    }

    public void traceEntry(String method, String obj) {
        _logger.entering(className, method, obj);
    }

    public void traceEntry(String method, int i) {
        // Primitives are boxed because Logger.entering takes a single Object parameter.
        _logger.entering(className, method, new Integer(i));
    }

    public void traceEntry(String method, boolean b) {
        _logger.entering(className, method, new Boolean(b));
    }

    public void traceEntry(String method, long l) {
        _logger.entering(className, method, new Long(l));
    }

    public void traceExit(String method) {
        // exiting also logs at FINER and pairs with traceEntry.
        _logger.exiting(className, method);
    }

    public void traceExit(String method, Object obj) {
        _logger.exiting(className, method, obj);
    }

    public void traceExit(String method, short value) {
        _logger.exiting(className, method, new Short(value));
    }

    public void traceExit(String method, byte value) {
        // A byte is widened to short and boxed as a Short.
        _logger.exiting(className, method, new Short(value));
    }

    public void traceExit(String method, char value) {
        _logger.exiting(className, method, new Character(value));
    }

    public void traceExit(String method, int value) {
        _logger.exiting(className, method, new Integer(value));
    }

    public void traceExit(String method, long value) {
        _logger.exiting(className, method, new Long(value));
    }

    public void traceExit(String method, boolean value) {
        _logger.exiting(className, method, new Boolean(value));
    }

    public void traceExit(String method, float value) {
        _logger.exiting(className, method, new Float(value));
    }

    public void traceExit(String method, double value) {
        _logger.exiting(className, method, new Double(value));
    }

    public void traceDebug(String method, String message) {
        // The message goes straight to logp at FINEST. No record is built here, so the _bundle
        // handling done in log does not apply.
        _logger.logp(Level.FINEST, className, method, message);
    }

    public void traceDebug(String method, String message, Object args[]) {
        // args become the record parameters that a formatter substitutes into message.
        _logger.logp(Level.FINEST, className, method, message, args);
    }

    public void traceDebug(String method, String message, Throwable ex) {
        _logger.logp(Level.FINEST, className, method, message, ex);
    }

    public void info(String method, String message) {
        // The shorter overloads pass null for args and throwable; log then leaves those record
        // fields unset.
        info(method, message, null, null);
    }

    public void info(String method, String message, Object args[]) {
        info(method, message, args, null);
    }

    public void info(String method, String message, Object args[], Throwable t) {
        log(Level.INFO, method, message, args, t);
    }

    public void warn(String method, String message) {
        warn(method, message, null, null);
    }

    public void warn(String method, String message, Object args[]) {
        warn(method, message, args, null);
    }

    public void warn(String method, String message, Object args[], Throwable t) {
        log(Level.WARNING, method, message, args, t);
    }

    public void error(String method, String message) {
        error(method, message, null, null);
    }

    public void error(String method, String message, Object args[]) {
        error(method, message, args, null);
    }

    public void error(String method, String message, Object args[], Throwable t) {
        log(Level.SEVERE, method, message, args, t);
    }

    public void fatal(String method, String message) {
        fatal(method, message, null, null);
    }

    public void fatal(String method, String message, Object args[]) {
        fatal(method, message, args, null);
    }

    public void fatal(String method, String message, Object args[], Throwable t) {
        // Fatal maps to SEVERE, the same level as error, so handlers and filters cannot tell the
        // two apart by level.
        log(Level.SEVERE, method, message, args, t);
    }

    /**
     * Synchronized on this manager, because getBundle may assign _bundle and concurrent calls on
     * one instance would otherwise race on the lazy load.
     */
    private synchronized void log(Level level, String method, String message, Object args[], Throwable t) {
        LogRecord record = new LogRecord(level, message);

        // The second getBundle call returns the bundle cached by the first whenever the first
        // found one.
        if (getBundle() != null) {
           record.setResourceBundle(getBundle());
           record.setResourceBundleName(_bundleName);
        }

        if (t != null) {
            record.setThrown(t);
        }

        if (args != null) {
           record.setParameters(args);
        }

        // Setting the source explicitly keeps JUL from inferring the caller from the stack, which
        // would name this class instead of the logged one.
        record.setSourceClassName(className);
        record.setSourceMethodName(method);

        _logger.log(record);
    }
    
    public boolean isTraceDebugEnabled() {
        // Lets callers skip building debug arguments when FINEST would be discarded anyway.
        return _logger.isLoggable(Level.FINEST);
    }

    public boolean isTraceEntryExitEnabled() {
        // FINER is the level that entering and exiting use.
        return _logger.isLoggable(Level.FINER);
    }

    public boolean isInfoEnabled() {
        return _logger.isLoggable(Level.INFO);
    }

    public boolean isWarnEnabled() {
       return _logger.isLoggable(Level.WARNING);
    }

    public boolean isErrorEnabled() {
        return _logger.isLoggable(Level.SEVERE);
    }

    public boolean isFatalEnabled() {
        // Same test as isErrorEnabled, since fatal also logs at SEVERE.
        return _logger.isLoggable(Level.SEVERE);
    }

    /**
     * Constants not listed below leave level null, so an unknown logLevel changes nothing.
     */
    public void setLogLevel(int logLevel) {
        // A logger with no level of its own reports null; 0 then stands for "no level", which no
        // standard JUL level equals. For example, the first call with LOG_INFO_LEVEL compares 800
        // with 0 and resets. A repeat call compares 800 with 800 and skips, even if handler levels
        // were changed elsewhere meanwhile.
        int oldLevel = 0;
        if (_logger.getLevel() != null)
            oldLevel = _logger.getLevel().intValue();

        Level level = null;
        // Both trace levels map to the finest JUL level, the three entry/exit constants to FINER,
        // trace events to FINE, and error and fatal to SEVERE.
        if (logLevel == LogMgr.LOG_TRACE_LEVEL || logLevel == LogMgr.LOG_TRACEDEBUG_LEVEL)
            level = Level.FINEST;
        else if (logLevel == LogMgr.LOG_TRACEENTRY_LEVEL || logLevel == LogMgr.LOG_TRACEEXIT_LEVEL || logLevel == LogMgr.LOG_TRACEENTRYEXIT_LEVEL)
            level = Level.FINER;
        else if (logLevel == LogMgr.LOG_TRACEEVENT_LEVEL)
            level = Level.FINE;
        else if (logLevel == LogMgr.LOG_INFO_LEVEL)
            level = Level.INFO;
        else if (logLevel == LogMgr.LOG_WARN_LEVEL)
            level = Level.WARNING;
        else if (logLevel == LogMgr.LOG_ERROR_LEVEL || logLevel == LogMgr.LOG_FATAL_LEVEL)
            level = Level.SEVERE;

        if (level != null) {
            if (level.intValue() != oldLevel)
                resetLevels(_logger, level);
        }
    }

    /**
     * Sets the level on the logger and each of its handlers, then recurses to the parent while the
     * logger forwards to parent handlers. It stops at a logger that does not forward or at the
     * root, whose parent is null. This usually changes the root logger and its handlers, which
     * affects every logger in the JVM that inherits from them.
     */
    private void resetLevels(Logger log, Level l) {

        log.setLevel(l);
        Handler[] h = log.getHandlers();
        for (int i = 0; i < h.length; i++) {
            h[i].setLevel(l);
        }

        //reset the levels all the way up the parent handlers
        if (log.getUseParentHandlers() && log.getParent() != null)
           resetLevels(log.getParent(), l);
    }

}
