package com.ibm.mm.framework.internal.servlet;

import com.ibm.mm.ConfigConstants;
import com.ibm.mm.framework.Platform;
import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A servlet that provides the ability to invalidate session and redirect to a welcome page.
 * 
 * The target path is taken from the url request parameter or the configured home servlet path.
 */
public class LogoutServlet extends HttpServlet
{
	private static final long serialVersionUID = -8368895180312391884L;

	private static final LogMgr logger = Log.get("com.ibm.mm.framework.resources.Messages", LogoutServlet.class);

	protected void service(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		if (logger.isTraceEntryExitEnabled())
			logger.traceEntry("service");

		// We don't want to fail if we don't have a session just redirect
		//
		HttpSession session = req.getSession(false);
		// getSession(false) avoids creating a session only to invalidate it.
		if (session != null)
		{   
			session.invalidate();
		}
			
		// Redirect the user to server's context root
		//    
		Platform platform = Platform.getInstance();

		// Try to retrieve the configured context root
		//
		String contextRoot = platform.getConfigService().getString(ConfigConstants.CONTEXT_ROOT_MYMASHUPS);
		
		// If the returned string is empty we get the real context root
		//
		if (contextRoot != null && contextRoot.length() == 0)
			contextRoot = null;

		// An empty configured value counts as unset, so the request's own context path is used.
		contextRoot = (contextRoot == null) ? req.getContextPath() : contextRoot;

		// Target precedence is the url parameter, then the configured home path, then "/enabler".
		String url = req.getParameter("url");
		if (url == null)
			url = platform.getConfigService().getString(ConfigConstants.SERVLET_PATH_MASHUPS_HOME);

		if (url == null)
			url = "/enabler";

		// Keep the target a path on this server: a leading "//" or "/\" would
		// otherwise be read by the browser as a reference to another host
		//
		while (url.startsWith("/") || url.startsWith("\\"))
			url = url.substring(1);

		// For example "//host/page" becomes "/host/page", "\/page" becomes "/page", and an empty
		// value becomes "/".
		url = "/" + url;

		// Under WAS the logout goes through the server's security logout, which then sends the
		// browser to the exit page; otherwise the redirect goes straight to the path.
		if(platform.isWASBased())
			resp.sendRedirect(contextRoot + "/ibm_security_logout?logoutExitPage=" + url);
		else
			resp.sendRedirect(contextRoot + url);		

		if (logger.isTraceEntryExitEnabled())
			logger.traceExit("service");
	}
}
