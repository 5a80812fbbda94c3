package com.ibm.mm.framework.servlet;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The purpose of this interface is to allow custom, external servlet processing
 * logic to be incorporated into the servlet processing.
 */
public interface IServletFilter {

    /**
     * Filter the current servlet request
     * @param req current servlet request
     * @return the filtered servlet request.
     */
    public ServletRequest doFilter(ServletRequest req);

    /**
     * Filter the current servlet response
     * @param res current servlet response
     * @return the filtered servlet response
     */
    public ServletResponse doFilter(ServletResponse res);
}
