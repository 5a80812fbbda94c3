package com.ibm.mm.framework.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.omg.CORBA.portable.UnknownException;
import org.xml.sax.SAXException;

/**
 * Static helper utilities for printing exception stack traces.
 * 
 */
@SuppressWarnings("nls")
public final class ExceptionUtils {
    
    /**
     * Write a stack trace for this throwable to <code>System.err</code>.
     * 
     * @param e throwable
     */
    public static void printStackTrace(Throwable e) {
        printStackTrace(e, System.err);
    }

    /**
     * Write a stack trace for this throwable to the print stream.
     * 
     * @param e throwable
     * @param ps print stream
     */
    public static void printStackTrace(Throwable e, PrintStream ps) {
        // Autoflush is on so output written through the PrintStream appears without waiting for
        // the final flush.
        printStackTrace(e, new PrintWriter(ps, true));
    }

    /**
     * Write a stack trace for this throwable to the print writer.
     * 
     * @param e throwable
     * @param pw print writer
     */
    @SuppressWarnings("deprecation") 
    public static void printStackTrace(Throwable e, PrintWriter pw) {
        pw.println(e);
        StackTraceElement[] trace = e.getStackTrace();
        for (int i=0; i < trace.length; i++)
            pw.println("\tat " + trace[i]);
        
        Throwable ourCause = getCause(e);
        if (ourCause != null) {
            printStackTraceAsCause(pw, ourCause.getStackTrace(), trace, ourCause);
        }
        pw.flush();
    }

    /**
     * Print the cause stack trace. 
     * 
     * @param pw print writer
     * @param causeTrace cause throwable stack trace
     * @param wrapperTrace containing throwable stack trace
     * @param thisException containing throwable (does not have parents)
     */
    @SuppressWarnings("deprecation") 
    private static void printStackTraceAsCause(PrintWriter pw, 
            StackTraceElement[] causeTrace, StackTraceElement[] wrapperTrace, 
            Throwable thisException) {
        // Walks both traces from the outermost frame inward while frames match, so m ends on the
        // last frame unique to the cause.
        int m = causeTrace.length - 1, n = wrapperTrace.length - 1;
        while (m >= 0 && n >= 0 && causeTrace[m].equals(wrapperTrace[n])) {
            m--; n--;
        }
        // Example: cause has 10 frames, the last 4 equal the wrapper's, so m stops at 5 and
        // framesInCommon is 4.
        int framesInCommon = causeTrace.length - 1 - m;
                           
        pw.print("Caused by: ");
        pw.println(thisException);
        // Only the frames unique to the cause are printed; the shared tail is summarised as "... N
        // more", like the JDK format.
        for (int i=0; i <= m; i++) {
            pw.print("\tat ");
            pw.println(causeTrace[i]);
        }
        if (framesInCommon != 0) {
            pw.print("\t... ");
            pw.print(framesInCommon);
            pw.println(" more");
        }
        
        Throwable ourCause = getCause(thisException);
        if (ourCause != null)
            printStackTraceAsCause(pw, ourCause.getStackTrace(), causeTrace, ourCause);
    }


    /**
     * Return the cause object from a throwable.
     * 
     * We check if the exception is a nested exception and also if it is 
     * a SQLException with next exception. All other exceptions use
     * their standard cause.
     * 
     * @param e throwable
     * @return the cause or next exception, <code>null</code> if one does not exist
     */
    private static Throwable getCause(Throwable e) {
        Throwable cause = null;
        // These types keep their nested exception outside the standard cause, so each is checked
        // by its own accessor before falling back to getCause.
        if (e instanceof SQLException)
            cause = ((SQLException)e).getNextException();
        else if (e instanceof UnknownException)
            cause = ((UnknownException)e).originalEx;
        else if (e instanceof NamingException)
            cause = ((NamingException)e).getRootCause();
        else if (e instanceof SAXException)
            cause = ((SAXException)e).getException();
        else
            cause = e.getCause();
        return cause;
    }
}
