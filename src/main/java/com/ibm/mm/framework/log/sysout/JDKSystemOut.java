/*
 * Writes log lines to the Platform output stream, each prefixed with a short tag such as ERR, WRN
 * or IN, without any logging framework. Which kinds of message print is copied from the factory's
 * flags once in the constructor, so later factory changes do not reach an existing instance, and
 * setLogLevel does nothing. Message calls go through out, which substitutes parameters via
 * StringUtil.format. Trace calls go through outTraceDebug, outEntry and outExit, which render
 * class.method(args) lines. A throwable's stack trace follows its line on the same stream.
 */
package com.ibm.mm.framework.log.sysout;

import com.ibm.mm.framework.Platform;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.util.FastStringBuffer;
import com.ibm.mm.framework.util.StringUtil;

import java.io.PrintStream;

/**
 * A simple Log implementation that writes to the platform output stream
 */

public class JDKSystemOut implements LogMgr {

    /**
     * Sentinel that traceExit(method) passes to outExit, so outExit can tell "no return value"
     * from a null return. A null return still gets the return suffix.
     */
    private static Object NOTHING = new Object();

    /**
     * Fixed at construction. When the instance comes from the factory's package cache, this is the
     * name of the first class requested in that package.
     */
    private final String className;
    private SystemOutLogMgrFactory _factory;
    /**
     * Snapshots of the factory flags taken in the constructor; the is*Enabled methods read these,
     * never the factory.
     */
    private boolean _isErrorEnabled;
    private boolean _isWarnEnabled;
    private boolean _isInfoEnabled;
    private boolean _isFatalEnabled;
    private boolean _isTraceDebugEnabled;
    private boolean _isTraceEntryExitEnabled;

    /**
     * Most tags are three characters wide ("IN " keeps its trailing space) so trace lines line up;
     * FATAL is longer.
     */
    private static String WARN = "WRN";
    private static String INFO = "INF";
    private static String ERROR = "ERR";
    private static String FATAL = "FATAL";
    private static String TRACEDEBUG = "TRC";
    private static String TRACEENTRY = "IN ";
    private static String TRACEEXIT = "OUT";

    /**
     * Created only by the factory, which passes the bundle name as baseName; it is not kept.
     */
    JDKSystemOut(SystemOutLogMgrFactory factory, String baseName, String className) {
        this.className = className;
        _factory = factory;
        _isErrorEnabled = _factory.isErrorEnabled();
        _isWarnEnabled = _factory.isWarnEnabled();
        _isInfoEnabled = _factory.isInfoEnabled();
        _isFatalEnabled = _factory.isFatalEnabled();
        _isTraceDebugEnabled = _factory.isTraceDebugEnabled();
        _isTraceEntryExitEnabled = _factory.isTraceEntryExitEnabled();
   }

    /**
     * This method formats the message in `string' with the arguments provided in `params'.
     * If no arguments are given, `string' is returned.
     *
     * @param string - the message to format
     * @param params - replacement arguments
     * @return The formatted message
     */
    public String formatMessageParameters(String string, Object[] params) {

        // With no parameters the message is returned untouched, so any placeholders in it are
        // printed as written.
        if (params == null || params.length == 0)
            return string;

        // One to five parameters use fixed-arity StringUtil.format overloads; six or more pass the
        // whole array.
        switch (params.length) {
            case 1 :
                return StringUtil.format(string, params[0]);
            case 2 :
                return StringUtil.format(string, params[0], params[1]);
            case 3 :
                return StringUtil.format(string, params[0], params[1], params[2]);
            case 4 :
                return StringUtil.format(string, params[0], params[1], params[2], params[3]);
            case 5 :
                return StringUtil.format(string, params[0], params[1], params[2], params[3], params[4]);
            default :
                return StringUtil.format(string, params);
        }
    }

    /**
     * This method writes the message `string' to the platform output stream.
     * The message format is tag: {output}
     * @param method - the name of the method writing the message
     * @param tag - the type of message (info, error, debug, etc)
     * @param string - the message to write to the platform output stream
     * @param param - the arguments, if any, used to format `string'
     * @param t - the throwable whose stack trace is written, if any
     */
    private void out(String method, String tag, String string,
                         Object[] param, Throwable t) {

        // The line holds only the tag and the formatted message; for example, error("m", "disk
        // full") prints "ERR: disk full". The method name does not appear.
        FastStringBuffer sbuf = new FastStringBuffer(tag);
        // A null message leaves the line as just the tag and ": ".
        sbuf.append(": ");

        //Format the message
        if (string != null)
            sbuf.append(formatMessageParameters(string, param));
        //Write to the platform output stream
        Platform.getInstance().getOutputStream().println(sbuf.toString());

        //Dump the stack if present
        if (t != null)
            t.printStackTrace(Platform.getInstance().getOutputStream());
    }

    /**
     * Builds "TRC: class.method(params): message". For example, className "p.C", method "run",
     * message "started" and params {"a", "b"} give "TRC: p.C.run(a, b): started".
     */
    public void outTraceDebug(String clazz, String method, String string,
                         Object[] params, Throwable t) {

        // The tag is printed straight to the stream before the buffer is built; println then ends
        // the line with the buffered text.
        PrintStream writer = Platform.getInstance().getOutputStream();
        writer.print(TRACEDEBUG);
        writer.print(": ");

        FastStringBuffer sbuf = new FastStringBuffer();
        if (clazz != null)
            sbuf.append(clazz);

        // A null method drops the dot and the parentheses. With class and method both null,
        // traceDebug("hi") prints "TRC: : hi".
        if (method != null) {
            sbuf.append(".");
            sbuf.append(method);
            sbuf.append("(");
            if (params != null) {
                for (int i=0; i<params.length; i++) {
                    if (i != 0)
                        sbuf.append(", ");
                    sbuf.append(params[i]);
                }
            }
            sbuf.append(")");
        }

        if (string != null) {
            sbuf.append(": ");
            sbuf.append(string);
        }

        writer.println(sbuf.toString());
        if (t != null)
            t.printStackTrace(writer);
    }

    /**
     * Prints "IN : p.C.run(a, b)". A null args array gives empty parentheses, and a null method
     * leaves only the class name.
     */
    public void outEntry(String clazz, String method, Object[] args) {
        PrintStream writer = Platform.getInstance().getOutputStream();
        writer.print(TRACEENTRY);
        writer.print(": ");

        FastStringBuffer sbuf = new FastStringBuffer();
        if (clazz != null) {
            sbuf.append(clazz);
        }

        if (method != null) {
            sbuf.append(".");
            sbuf.append(method);
            sbuf.append("(");

            if (args != null) {
                for (int i=0; i<args.length; i++) {
                    if (i != 0)
                        sbuf.append(", ");
                    sbuf.append(args[i]);
                }
            }
            sbuf.append(")");
        }
        writer.println(sbuf.toString());
    }

    /**
     * Prints "OUT: p.C.run()" followed by " return: value". The entry arguments are not repeated.
     */
    public void outExit(String clazz, String method, Object obj) {
        PrintStream writer = Platform.getInstance().getOutputStream();
        writer.print(TRACEEXIT);
        writer.print(": ");

        FastStringBuffer sbuf = new FastStringBuffer();
        if (clazz != null) {
            sbuf.append(clazz);
        }

        if (method != null) {
            sbuf.append(".");
            sbuf.append(method);
            sbuf.append("()");

            // Reference comparison against the sentinel: only traceExit(method) omits the return
            // part.
            if (obj != NOTHING) {
                sbuf.append(" return: ");
                sbuf.append(obj);
            }
        }
        writer.println(sbuf.toString());
    }

    public void error(String method, String string, Object[] param, Throwable t) {
        // Each overload checks its flag first, so message formatting is skipped entirely when the
        // level is off.
        if (isErrorEnabled())
            out(method, ERROR, string, param, t);
    }

    public void error(String method, String string, Object[] param) {
        if (isErrorEnabled())
            out(method, ERROR, string, param, null);
    }

    public void error(String method, String string) {
        if (isErrorEnabled())
            out(method, ERROR, string, null, null);
    }

    public void fatal(String method, String string, Object[] param, Throwable t) {
       // Fatal has its own flag and tag, so it can be turned off independently of error.
       if (isFatalEnabled())
            out(method, FATAL, string, param, t);
    }

    public void fatal(String method, String string, Object[] param) {
        if (isFatalEnabled())
            out(method, FATAL, string, param, null);
    }

    public void fatal(String method, String string) {
        if (isFatalEnabled())
            out(method, FATAL, string, null, null);
    }

    public void info(String method, String string, Object[] param, Throwable t) {
        if(isInfoEnabled())
            out(method, INFO, string, param, t);
    }

    public void info(String method, String string, Object[] param) {
        if(isInfoEnabled())
            out(method, INFO, string, param, null);
    }

    public void info(String method, String string) {
        if(isInfoEnabled())
            out(method, INFO, string, null, null);
    }

    public boolean isErrorEnabled() {
        return _isErrorEnabled;
    }

    public boolean isFatalEnabled() {
        return _isFatalEnabled;
    }

    public boolean isInfoEnabled() {
        return _isInfoEnabled;
    }

    public boolean isTraceDebugEnabled() {
        return _isTraceDebugEnabled;
    }

    public boolean isTraceEntryExitEnabled() {
        return _isTraceEntryExitEnabled;
    }

    public boolean isWarnEnabled() {
        return _isWarnEnabled;
    }

    /**
     * Levels come only from the factory flags copied at construction; this call changes nothing.
     */
    public void setLogLevel(int logLevel) {}

    public void traceDebug(String method, String string, Throwable t) {
        if (isTraceDebugEnabled())
            outTraceDebug(className, method, string, null, t);
    }

    public void traceDebug(String method, String string) {
        if (isTraceDebugEnabled())
            outTraceDebug(className, method, string, null, null);
    }

    public void traceDebug(String method, String string, Object[] args) {
        if (isTraceDebugEnabled())
            outTraceDebug(className, method, string, args, null);
    }

    /**
     * Passes no class or method, which produces the "TRC: : text" form shown at outTraceDebug.
     */
    public void traceDebug(String string) {
        if (isTraceDebugEnabled())
            outTraceDebug(null, null, string, null, null);
    }

    public void traceEntry(String method, boolean arg) {
        if (isTraceEntryExitEnabled()) {
            // Uses the shared Boolean constants instead of allocating a new Boolean.
            Boolean b = (arg)? Boolean.TRUE : Boolean.FALSE;
            outEntry(className, method, new Object[] { b });
        }
    }

    public void traceEntry(String method, int arg) {
        if (isTraceEntryExitEnabled()) {
            outEntry(className, method, new Object[] { new Integer(arg) });
        }
    }

    public void traceEntry(String method, long arg) {
        if (isTraceEntryExitEnabled()) {
            outEntry(className, method, new Object[] { new Long(arg) });
        }
    }

    /**
     * The array's elements are printed in order, separated by ", ".
     */
    public void traceEntry(String method, Object[] args) {
        if (isTraceEntryExitEnabled()) {
            outEntry(className, method, args);
        }
    }

    public void traceEntry(String method, String arg) {
        if (isTraceEntryExitEnabled()) {
            outEntry(className, method, new Object[] { arg });
        }
    }

    public void traceEntry(String method) {
        if (isTraceEntryExitEnabled()) {
            outEntry(className, method, null);
        }
    }

    public void traceExit(String method, boolean arg) {
        if (isTraceEntryExitEnabled()) {
            Boolean b = (arg)? Boolean.TRUE : Boolean.FALSE;
            outExit(className, method, b);
        }
	}

	public void traceExit(String method, byte arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Byte(arg));
	}

	public void traceExit(String method, char arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Character(arg));
	}

	public void traceExit(String method, double arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Double(arg));
	}

	public void traceExit(String method, float arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Float(arg));
	}

	public void traceExit(String method, int arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Integer(arg));
	}

	public void traceExit(String method, long arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Long(arg));
	}

	public void traceExit(String method, Object arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, arg);
	}

	public void traceExit(String method, short arg) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, new Short(arg));
	}

    /**
     * The sentinel makes outExit print the method without a return part.
     */
    public void traceExit(String method) {
        if (isTraceEntryExitEnabled())
            outExit(className, method, NOTHING);
    }

    public void warn(String method, String string, Object[] param, Throwable t) {
        if (isWarnEnabled())
            out(method, WARN, string, param, t);
    }

    public void warn(String method, String string, Object[] param) {
        if (isWarnEnabled())
            out(method, WARN, string, param, null);
    }

    public void warn(String method, String string) {
        if (isWarnEnabled())
            out(method, WARN, string, null, null);
    }

}// JDKSystemOut
