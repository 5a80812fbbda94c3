/*
 * Checks that ServletWrapper drops a servlet whose init threw and builds a new one on the next
 * request. The configuration element is a dynamic proxy that returns a new FirstInitFails from
 * createExecutableExtension and null from every other method. The static counter is shared by
 * every instance: the first init sees 1 and throws, so the first request gets 500. The second
 * request's instance sees 2, completes its init and prints "true".
 */
package com.ibm.mm.framework.internal.resources;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.Jetty;

import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.Test;

public class ServletWrapperTest {

    /**
     * Counts init calls across all instances. It is never reset, so the test expects it to start
     * at 0.
     */
    private static int created;

    /** The first instance fails its init; each tells whether its init completed. */
    public static class FirstInitFails extends HttpServlet {
        private boolean ready;

        public void init() throws ServletException {
            if (++created == 1)
                throw new ServletException("first init fails");
            ready = true;
        }

        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Prints "true" only when init completed on this very instance.
            resp.getWriter().print(ready);
        }
    }

    @Test
    public void aServletWhoseInitFailedIsNotKeptAndTheNextRequestMakesANewOne() throws Exception {
        // the extension element that names the servlet class
        IConfigurationElement element = (IConfigurationElement) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IConfigurationElement.class },
            (proxy, method, args) -> method.getName().equals("createExecutableExtension") ? new FirstInitFails() : null);
        // Mounts the wrapper at /wrapped under the /app context of an embedded server.
        Jetty server = new Jetty("/app", "/wrapped", new ServletWrapper(element));
        try {
            assertEquals(500, server.open("/app/wrapped").getResponseCode());
            assertEquals("true", Jetty.body(server.open("/app/wrapped")));
            // Two creations means the failed instance was not reused.
            assertEquals(2, created);
        } finally {
            server.stop();
        }
    }
}
