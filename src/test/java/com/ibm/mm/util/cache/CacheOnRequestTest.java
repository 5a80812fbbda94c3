/*
 * Runs a servlet in an embedded Jetty server to check that CacheOnRequest keeps its entries in the
 * current request. A second instance on the same request sees the stored value, which is also
 * readable as a request attribute, and a later request starts empty.
 */
package com.ibm.mm.util.cache;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.Jetty;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class CacheOnRequestTest {

    /** Reports what the cache holds before a put, after it and after an invalidate. */
    public static class CachingServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            Cache<String, Object> cache = new CacheOnRequest(req);
            // Null on every request, since nothing has been put yet.
            Object before = cache.get("k");
            cache.put("k", req.getParameter("v"));
            Object stored = new CacheOnRequest(req).get("k");
            // The entry is stored as a request attribute under the same key.
            Object attribute = req.getAttribute("k");
            // After clear the entry is still there ("a" is printed), while invalidate removes it,
            // so the last value is null.
            cache.clear();
            Object cleared = cache.get("k");
            cache.invalidate("k");
            resp.getWriter().print(before + " " + stored + " " + attribute + " " + cleared + " " + cache.get("k"));
        }
    }

    @Test
    public void entriesLiveInTheirRequestOnly() throws Exception {
        Jetty server = new Jetty("/", "/cache", new CachingServlet());
        try {
            assertEquals("null a a a null", Jetty.body(server.open("/cache?v=a")));
            // The second request again sees null before its put, so nothing carries over from the
            // first.
            assertEquals("null b b b null", Jetty.body(server.open("/cache?v=b")));
        } finally {
            server.stop();
        }
    }
}
