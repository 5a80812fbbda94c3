/*
 * Extends the OSGi console command interpreter with web output: links, raw HTML, command URLs,
 * request start and end hooks, and access to the servlet request and response.
 */
package com.ibm.mm.framework.commands;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.osgi.framework.console.CommandInterpreter;

public interface IWebCommandInterpreter extends CommandInterpreter
{

    public void printlink(String display, String commandString);

    public void startRequest();

    public void endRequest();

    public void printHtml(String html);

    public String urlCommand(String key, String[] args);

    public HttpServletResponse getResponse();

    public HttpServletRequest getRequest();
}
