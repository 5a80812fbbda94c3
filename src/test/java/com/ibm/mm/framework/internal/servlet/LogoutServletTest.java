/*
 * Runs LogoutServlet beside a small session servlet on one embedded server and checks the 302
 * redirect it sends. The tests cover where the target comes from (url parameter, configured home
 * page, or default), how it is placed under a context root, and that the session is invalidated.
 * Configuration is given by writing a file into a fresh temporary folder and pointing the
 * ConfigConstants.CONFIG_PATH_NAME system property at that folder. The @After method clears the
 * property again, so each test starts from the defaults.
 */
package com.ibm.mm.framework.internal.servlet;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.ConfigConstants;
import com.ibm.mm.Jetty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogoutServletTest {

    /**
     * One server serves every test in the class.
     */
    private static Jetty server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Creates a session on /login and tells on /check whether the request still has one. */
    public static class SessionServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Only /login creates a session. /check uses getSession(false), so it reports one
            // without ever making one.
            if (req.getServletPath().equals("/login"))
                req.getSession(true);
            resp.getWriter().print(req.getSession(false) != null);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new Jetty("/app", "/logout", new LogoutServlet(), "/login", new SessionServlet(),
            "/check", new SessionServlet());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @After
    public void clearConfiguration() {
        System.clearProperty(ConfigConstants.CONFIG_PATH_NAME);
    }

    private void configure(String text) throws IOException {
        // Each call uses a new folder, so a second call in one test replaces the earlier
        // configuration entirely.
        File directory = folder.newFolder();
        try (FileWriter out = new FileWriter(new File(directory, "mashups" + ConfigConstants.CONFIG_FILE_EXTENSION))) {
            out.write(text);
        }
        // A file without the configuration extension is placed beside the real one, and the
        // expected redirects assume it has no effect.
        new File(directory, "ignored.txt").createNewFile();
        System.setProperty(ConfigConstants.CONFIG_PATH_NAME, directory.getPath());
    }

    private static String redirect(String query, String cookie) throws IOException {
        HttpURLConnection connection = server.open("/app/logout" + query);
        if (cookie != null)
            connection.setRequestProperty("Cookie", cookie);
        assertEquals(302, connection.getResponseCode());
        // Only the path of the Location header is compared, so the host and port of the embedded
        // server do not matter.
        return new URL(connection.getHeaderField("Location")).getPath();
    }

    @Test
    public void logoutInvalidatesTheSessionAndKeepsTheTargetOnThisServer() throws Exception {
        HttpURLConnection login = server.open("/app/login");
        assertEquals("true", Jetty.body(login));
        // Keeps only the name=value part of the session cookie, dropping attributes such as Path.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection check = server.open("/app/check");
        check.setRequestProperty("Cookie", cookie);
        assertEquals("true", Jetty.body(check));

        // The url "//other/page" is not treated as a host name. It is kept on this server under
        // /app, giving /app/other/page.
        assertEquals("/app/other/page", redirect("?url=//other/page", cookie));
        check = server.open("/app/check");
        check.setRequestProperty("Cookie", cookie);
        // The same cookie no longer finds a session after the logout.
        assertEquals("false", Jetty.body(check));
    }

    @Test
    public void withoutAUrlTheConfiguredHomeOrTheDefaultIsUsed() throws Exception {
        // With neither a url nor a configuration, the target is /app/enabler.
        assertEquals("/app/enabler", redirect("", null));
        configure("com.ibm.mashups.servletpath.home=/home/page\ncom.ibm.mashups.contextroot.mymashups=/mm\n");
        // The configured home page is joined to the configured context root: /mm + /home/page.
        assertEquals("/mm/home/page", redirect("", null));
        // An explicit url goes under the configured context root too: "x" becomes /mm/x.
        assertEquals("/mm/x", redirect("?url=x", null));
        configure("com.ibm.mashups.servletpath.home=h\ncom.ibm.mashups.contextroot.mymashups=\n");
        // An empty context root falls back to /app, and a home page without a leading slash gets
        // one: "h" becomes /app/h.
        assertEquals("/app/h", redirect("", null));
    }

    @Test
    public void underWebSphereTheLogoutGoesThroughTheServersSecurityLogout() throws Exception {
        // With the was.install.root property set, the logout is expected to redirect to
        // ibm_security_logout under /app, passing the target as logoutExitPage.
        System.setProperty("was.install.root", "/opt/was");
        try {
            HttpURLConnection connection = server.open("/app/logout?url=x");
            assertEquals(302, connection.getResponseCode());
            URL location = new URL(connection.getHeaderField("Location"));
            // The target "x" appears as the exit page "/x".
            assertEquals("/app/ibm_security_logout?logoutExitPage=/x", location.getPath() + "?" + location.getQuery());
        } finally {
            // Cleared in finally so the property does not leak into the other tests.
            System.clearProperty("was.install.root");
        }
    }
}
