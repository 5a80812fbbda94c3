/*
 * Runs a servlet in an embedded Jetty server and checks that text written through
 * EncodeUrlDispatcher is passed through the response's URL encoding when the dispatcher is closed.
 * The servlet reuses one dispatcher for two StringWriters, resetting it between them. It sends the
 * session id in an X-Session header so the tests can build the expected jsessionid suffix. Whether
 * each document gets the suffix depends on whether a session existed when it was written and on
 * which response variant the servlet chose.
 */
package com.ibm.mm.streams.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.Jetty;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EncodeUrlWriterTest {

    /**
     * Shared by all tests; started once in start and stopped in stop.
     */
    private static Jetty server;

    /**
     * Writes two documents through one dispatcher: the first before the session exists, unless
     * the session parameter is given, and the second after it.
     */
    public static class EncodingServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // The force parameter selects the forcing variant of the encoding response.
            EncodeUrlWriterHttpServletResponse encoder = req.getParameter("force") != null
                ? new ForceEncodeUrlWriterHttpServletResponse() : new EncodeUrlWriterHttpServletResponse();
            // The encoder is bound to the response and the dispatcher to the encoder before any
            // document is written.
            encoder.reset(resp);
            EncodeUrlDispatcher dispatcher = new EncodeUrlDispatcher();
            dispatcher.reset(encoder);
            // With the session parameter the session exists before the first document, so both
            // documents get the suffix.
            if (req.getParameter("session") != null)
                req.getSession(true);
            StringWriter first = new StringWriter();
            // Each reset points the dispatcher at a new StringWriter; the text written is encoded
            // when close is called.
            dispatcher.reset(first);
            dispatcher.write("a.jsp");
            dispatcher.close();
            // This makes sure a session exists after the first document. Its id goes in a header,
            // set before the body is printed.
            resp.setHeader("X-Session", req.getSession(true).getId());
            StringWriter second = new StringWriter();
            dispatcher.reset(second);
            dispatcher.write("b.jsp");
            dispatcher.close();
            // Both documents are joined by one space, which the tests split on.
            resp.getWriter().print(first + " " + second);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new Jetty("/app", "/encode", new EncodingServlet());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String[] get(String query) throws IOException {
        HttpURLConnection c = server.open("/app/encode?" + query);
        // The body and the session id from the header, in that order.
        return new String[] {Jetty.body(c), c.getHeaderField("X-Session")};
    }

    @Test
    public void textIsPassedThroughEncodeUrlOnClose() throws Exception {
        String[] answer = get("session");
        String suffix = ";jsessionid=" + answer[1];
        String[] parts = answer[0].split(" ");
        // Only the prefix is checked, up to the end of the session id.
        assertTrue(parts[0], parts[0].startsWith("a.jsp" + suffix));
        assertTrue(parts[1], parts[1].startsWith("b.jsp" + suffix));
    }

    @Test
    public void aWriterThatNeededNoEncodingIsDroppedUnlessForced() throws Exception {
        // With no parameters, neither document gets a suffix, although a session exists by the
        // second close. With force, the second one is encoded.
        assertEquals("a.jsp b.jsp", get("")[0]);
        String[] forced = get("force");
        assertTrue(forced[0], forced[0].startsWith("a.jsp b.jsp;jsessionid=" + forced[1]));
    }
}
