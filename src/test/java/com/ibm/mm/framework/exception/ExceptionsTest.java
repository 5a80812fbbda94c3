/*
 * Checks ExceptionUtils.printStackTrace on a chain whose links are each kept differently:
 * SAXException wraps its cause, NamingException holds a root cause, UnknownException carries the
 * original throwable, and SQLException links a next exception. It also checks how MashupException
 * finds its message: a key looked up in a bundle through a given class loader, or a literal text
 * that is formatted only when arguments are passed. Each test builds its own exceptions and reads
 * the printed trace back from a StringWriter.
 */
package com.ibm.mm.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.junit.Test;
import org.omg.CORBA.portable.UnknownException;
import org.xml.sax.SAXException;

public class ExceptionsTest {

    private static final String BUNDLE = "com.ibm.mm.framework.resources.Messages";

    @Test
    public void stackTracesFollowEveryKindOfNestedCause() {
        SQLException sql = new SQLException("sql");
        sql.setNextException(new SQLException("next"));
        NamingException naming = new NamingException("naming");
        naming.setRootCause(new UnknownException(sql));
        SAXException sax = new SAXException(naming);

        StringWriter text = new StringWriter();
        ExceptionUtils.printStackTrace(sax, new PrintWriter(text));
        // Splitting on the cause marker gives the top entry plus one piece per cause, so five
        // pieces are sax followed by four causes.
        String[] causes = text.toString().split("Caused by: ");
        assertEquals(5, causes.length);
        assertTrue(causes[0].startsWith(sax.toString()));
        assertTrue(causes[1].startsWith(naming.toString()));
        // Only the class name is used as the prefix here, since no message was given to this
        // exception.
        assertTrue(causes[2].startsWith(UnknownException.class.getName()));
        assertTrue(causes[3].startsWith(sql.toString()));
        assertTrue(causes[4].startsWith("java.sql.SQLException: next"));
        // each cause was made one line apart in this method: one frame of its own, the rest shared
        int shared = sax.getStackTrace().length - 1;
        // The nested trace prints just the frames it does not share with the enclosing one. For
        // example, if sax has 30 frames, naming was created one line later in the same method, so
        // it prints one own frame and then "... 29 more".
        assertTrue(causes[1], causes[1].endsWith("\t... " + shared + " more" + System.lineSeparator()));
        // Splitting on the frame marker gives the header plus exactly one frame.
        assertEquals(2, causes[1].split("\tat ").length);
    }

    @Test
    public void mashupExceptionsResolveTheirKeysInTheGivenBundle() {
        ClassLoader loader = getClass().getClassLoader();
        // The key is found in the bundle and {0} is replaced by "p".
        assertEquals("Unknown plug-in: p",
            new MashupException("OSGI_UNKNOWN_PLUGIN_1", new Object[] {"p"}, BUNDLE, loader).getMessage());
        // An unknown key comes back unchanged as the message.
        assertEquals("NO_SUCH_KEY", new MashupException("NO_SUCH_KEY", BUNDLE, loader).getMessage());
        assertEquals("literal {0}", new MashupException("literal {0}").getMessage());
        assertEquals("literal x", new MashupException("literal {0}", new Object[] {"x"}).getMessage());
        // A null message is expected to fail the constructor with an IllegalStateException whose
        // cause carries the explanation.
        try {
            new MashupException(null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("The message of an exception must not be null.", e.getCause().getMessage());
        }

        // The null argument array sits between the message and the cause.
        MashupException withCause = new MashupException("outer", null, new IllegalStateException("inner"));
        StringWriter text = new StringWriter();
        withCause.printStackTrace(new PrintWriter(text));
        assertTrue(text.toString().contains("Caused by: java.lang.IllegalStateException: inner"));
    }
}
