/*
 * Serves requests through a servlet that it creates from an Eclipse extension element, and can
 * pass each request and response through a filter. The servlet comes from the element's "class"
 * attribute and the filter from its optional "filter" attribute. init only stores the
 * ServletConfig. The wrapped servlet is created and initialised with that config on the first
 * service call, so init must run before any request arrives. destroy is forwarded only if a
 * wrapped servlet was ever created.
 */
package com.ibm.mm.framework.internal.resources;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.servlet.IServletFilter;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Wrapper servlet that supports servlet filter.
 */
class ServletWrapper
	implements Servlet
{
	private static LogMgr logger = Log.get(ServletWrapper.class);

	/**
	 * Stays null when no filter is configured or it could not be created; requests then reach the
	 * delegate unchanged.
	 */
	private IServletFilter servletFilter = null;

	/**
	 * Assigned only after both creation and init succeed, always under the lock of
	 * getDelegateServlet.
	 */
	private Servlet delegate = null;

	private IConfigurationElement element;

	/**
	 * Handed to the delegate's init on the first request, so a service call made before init gives
	 * the delegate a null config.
	 */
	private ServletConfig config;

	public ServletWrapper(IConfigurationElement element)
	{
		super();
		this.element = element;
		try
		{
			// If creating the filter throws, the wrapper still works, just without filtering,
			// because the failure is only logged.
			if (element.getAttribute("filter") != null)
			{
				servletFilter = (IServletFilter)element.createExecutableExtension("filter");
			}
		}
		catch (CoreException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("ServletWrapper", e.getMessage(), null);
				e.printStackTrace();
			}
		}
	}
	
	public void destroy()
	{
		if(delegate != null)
			delegate.destroy();
	}

	public ServletConfig getServletConfig()
	{
		return config;
	}

	public String getServletInfo()
	{
		return "";
	}

	public void init(ServletConfig config) throws ServletException
	{
		this.config = config;
	}

	public void service(ServletRequest req, ServletResponse res)
		throws ServletException, IOException
	{
		// A ServletException thrown by the delegate's init reaches the container here. The second
		// call just returns the instance cached by the first.
		if(getDelegateServlet() != null)
			getDelegateServlet().service(wrapRequest(req), wrapResponse(res));
	}

	private ServletRequest wrapRequest(ServletRequest req)
	{
		if (servletFilter == null)
		{
			return req;
		}

		ServletRequest wrappedRequest = servletFilter.doFilter(req);
		// A null result from the filter means "no wrapping", so the original request is passed on.
		return wrappedRequest == null ? req : wrappedRequest;
	}

	private ServletResponse wrapResponse(ServletResponse res)
	{
		if (servletFilter == null)
		{
			return res;
		}

		ServletResponse wrappedResponse = servletFilter.doFilter(res);
		return wrappedResponse == null ? res : wrappedResponse;
	}

	/**
	 * Creates and initialises the wrapped servlet on first use rather than in init. If the
	 * extension cannot be created or initialised, the field stays null, and the next request tries
	 * again; a failed creation is logged and service silently does nothing.
	 */
	private synchronized Servlet getDelegateServlet() throws ServletException
	{
		if(delegate == null)
		{
			try
			{
				Servlet servlet = (Servlet)element.createExecutableExtension("class");
				servlet.init(this.config);
				delegate = servlet;
			}
			catch (CoreException e)
			{
				if (logger.isErrorEnabled())
				{
					logger.error("getDelegateServlet", e.getMessage(), null);
					e.printStackTrace();
				}
			}
		}

		return delegate;
	}
}
