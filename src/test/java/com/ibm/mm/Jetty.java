package com.ibm.mm;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Test helper: servlets in a Jetty context with sessions, on a free loopback port.
 */
public final class Jetty {

    private final Server server = new Server();

    /**
     * @param servlets path specs, each followed by its servlet
     */
    public Jetty(String contextPath, Object... servlets) throws Exception {
        ServerConnector connector = new ServerConnector(server);
        // Loopback only; with no port set, the connector takes a free port when the server starts.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // Sessions are enabled, so the servlets can use HttpSession.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath(contextPath);
        // Each path spec must be followed by its servlet; an odd count fails on the last pair.
        for (int i = 0; i < servlets.length; i += 2)
            context.addServlet(new ServletHolder((Servlet) servlets[i + 1]), (String) servlets[i]);
        server.setHandler(context);
        server.start();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** Opens a request for the path and query; redirects are not followed. */
    public HttpURLConnection open(String pathAndQuery) throws IOException {
        // The actual port is known only after start, so it is read from the connector.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
        // The test sees a redirect's status and Location header itself.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    public static String body(HttpURLConnection connection) throws IOException {
        // getInputStream throws for an error status, so only successful responses yield a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
