/*
 * Checked exception whose message is a key, looked up in an optional resource bundle and filled in
 * with parameters each time the message is read. The four-argument constructor resolves the key
 * once and stores the resolved text plus string forms of the parameters. getMessage formats them
 * and falls back to defaultMessage if formatting fails. Stack-trace printing goes through
 * ExceptionUtils, except for printToplevelStackTrace.
 */
package com.ibm.mm.framework.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

@SuppressWarnings("nls")
public class MashupException extends Exception {

    private static final long serialVersionUID = 5884297626119096346L;

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme, "
                + ", (C) 5724-U69 Copyright Acme Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights"
                + " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    /**
     * Field initializers run after super() and before the rest of the constructor body, so this is
     * already set when loadBundle uses it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    private final String resolvedMessage;

    private final String[] parameter;

    private final String bundle;

    public MashupException(String message) {
        this(message, null /* parameter */, null /* cause */, null /* bundle */,
             null /* classLoader */);
    }

    public MashupException(String message, Object[] parameter) {
        this(message, parameter, null /* cause */, null /* bundle */, null /* classLoader */);
    }
    
    public MashupException(String message, Object[] parameter, Throwable cause) {
        this(message, parameter, cause, null /* bundle */, null /* classLoader */);
    }
    
    public MashupException(String message, String bundle, ClassLoader classloader) {
        this(message, null /* parameter */, bundle, classloader);
    }

    public MashupException(String message, Object[] parameter, String bundle,
                           ClassLoader classloader) {
        super();

        // A null key is rejected with an IllegalStateException that wraps a second
        // MashupException, whose key comes from the framework Messages bundle.
        if (message == null)
            throw new IllegalStateException(new MashupException(
                "MASHUP_EXCEPTION_MESSAGE_NULL_0",
                "com.ibm.mm.framework.resources.Messages",
                MashupException.class.getClassLoader()));

        // Resolve message
        ResourceBundle r = loadBundle(bundle, classloader);
        // If there is no bundle name or the bundle fails to load, the key itself becomes the
        // message text, as it also does for a key missing from the bundle.
        if (r != null) {
            String rm = null;
            try {
                rm = r.getString(message);
            }
            catch (MissingResourceException mre) {
                rm = message;
            }
            this.resolvedMessage = rm;
        }
        else
            this.resolvedMessage = message;

        // Set fields
        this.bundle = bundle;
        // Each parameter is stored in its toString form; null entries stay null, and MessageFormat
        // renders them as "null".
        if (parameter != null) {
            this.parameter = new String[parameter.length];
            for (int i = 0; i < parameter.length; i++)
                if (parameter[i] != null)
                    this.parameter[i] = parameter[i].toString();
        }
        else
            this.parameter = null;
    }

    public MashupException(String message, Object[] parameter, Throwable cause, String bundle,
            ClassLoader classloader)
    {
        this(message, parameter, bundle, classloader);
        // super() took no cause, so the cause is set here; initCause succeeds only once, so even a
        // null cause is fixed for good.
        this.initCause(cause);
    }
    
    /**
     * Formatting runs on every call: for example, resolved text "Widget {0} failed" with
     * parameters {"w1"} gives "Widget w1 failed".
     */
    public String getMessage() {
        return formatMessage(parameter);
    }

    public void printStackTrace() {
        ExceptionUtils.printStackTrace(this);
    }

    public void printStackTrace(PrintStream ps) {
        ExceptionUtils.printStackTrace(this, ps);
    }

    public void printStackTrace(PrintWriter pw) {
        ExceptionUtils.printStackTrace(this, pw);
    }

    /**
     * Unlike printStackTrace, this prints only this exception's own frames, with no cause section,
     * and then flushes the writer.
     */
    public void printToplevelStackTrace(PrintWriter pw) {
        pw.println(this);
        StackTraceElement[] trace = this.getStackTrace();
        for(int i = 0; i < trace.length; i++) {
            pw.println("\tat " + trace[i]);
        }

        pw.flush();
    }

    private ResourceBundle loadBundle(String bundleName,
                                      ClassLoader classLoader) {
        if (bundleName == null)
            return null;
        ResourceBundle rb = null;
        try {
            rb =
                ResourceBundle.getBundle(bundleName, defaultLocale,
                                         classLoader);
        }
        catch (MissingResourceException e) {
        }
        return rb;
    }

    private String formatMessage(Object[] arguments) {
        try {
            if (arguments == null)
                return resolvedMessage;
            else
                return MessageFormat.format(resolvedMessage, arguments);
        }
        catch (Throwable t) {
            // Any failure, such as an unbalanced brace in the resolved text, falls back to a plain
            // description.
            return defaultMessage(arguments);
        }
    }

    private String defaultMessage(Object[] arguments) {
        StringBuffer sb = new StringBuffer();
        sb
            .append("Unspecified message ")
            .append(this.bundle)
            .append(" (")
            .append(this.resolvedMessage)
            .append(")");
        // For example, a null bundle, text "key.x" and parameters {"a","b"} give "Unspecified
        // message null (key.x) with parameters a b".
        if (arguments != null && arguments.length > 0) {
            sb.append(" with parameters");
            for (int i = 0; i < arguments.length; i++)
                sb.append(" ").append(arguments[i]);
        }
        return sb.toString();
    }
}
