package com.ibm.mm.streams.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EncodeUrlWriterTest {

    private static Server server;

    /**
     * Writes two documents through one dispatcher: the first before the session exists, unless
     * the session parameter is given, and the second after it.
     */
    public static class EncodingServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            EncodeUrlWriterHttpServletResponse encoder = req.getParameter("force") != null
                ? new ForceEncodeUrlWriterHttpServletResponse() : new EncodeUrlWriterHttpServletResponse();
            encoder.reset(resp);
            EncodeUrlDispatcher dispatcher = new EncodeUrlDispatcher();
            dispatcher.reset(encoder);
            if (req.getParameter("session") != null)
                req.getSession(true);
            StringWriter first = new StringWriter();
            dispatcher.reset(first);
            dispatcher.write("a.jsp");
            dispatcher.close();
            resp.setHeader("X-Session", req.getSession(true).getId());
            StringWriter second = new StringWriter();
            dispatcher.reset(second);
            dispatcher.write("b.jsp");
            dispatcher.close();
            resp.getWriter().print(first + " " + second);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/app");
        context.addServlet(new ServletHolder(new EncodingServlet()), "/encode");
        server.setHandler(context);
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String[] get(String query) throws IOException {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/app/encode?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String[] {new String(in.readAllBytes(), "UTF-8"), c.getHeaderField("X-Session")};
        }
    }

    @Test
    public void textIsPassedThroughEncodeUrlOnClose() throws Exception {
        String[] answer = get("session");
        String suffix = ";jsessionid=" + answer[1];
        String[] parts = answer[0].split(" ");
        assertTrue(parts[0], parts[0].startsWith("a.jsp" + suffix));
        assertTrue(parts[1], parts[1].startsWith("b.jsp" + suffix));
    }

    @Test
    public void aWriterThatNeededNoEncodingIsDroppedUnlessForced() throws Exception {
        assertEquals("a.jsp b.jsp", get("")[0]);
        String[] forced = get("force");
        assertTrue(forced[0], forced[0].startsWith("a.jsp b.jsp;jsessionid=" + forced[1]));
    }
}
