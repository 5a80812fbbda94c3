/*
 * Adapts a plain OSGi console CommandInterpreter to the web interface by forwarding every
 * inherited console method to the wrapped instance. The web-only methods get plain-text or empty
 * behaviour: links print as their display text only, request hooks do nothing, HTML output is
 * dropped, and the request, response and URL builders return null or an empty string.
 */
package com.ibm.mm.framework.commands;

import java.util.Dictionary;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.osgi.framework.Bundle;

public class WebCommandInterpreter implements IWebCommandInterpreter
{

    /**
     * Every inherited console call is forwarded to this instance, so it must be non-null before
     * any of them is used.
     */
    private CommandInterpreter ci = null;

    public WebCommandInterpreter(CommandInterpreter ci)
    {
        this.ci = ci;
    }

    @Override
    public Object execute(String commandline)
    {
        return ci.execute(commandline);
    }

    @Override
    public String nextArgument()
    {
        return ci.nextArgument();
    }

    @Override
    public void print(Object obj)
    {
        ci.print(obj);
    }

    @Override
    public void printBundleResource(Bundle bundle, String key)
    {
        ci.printBundleResource(bundle, key);
    }

    @Override
    public void printDictionary(Dictionary dic, String name)
    {
        ci.printDictionary(dic, name);
    }

    @Override
    public void printStackTrace(Throwable t)
    {
        ci.printStackTrace(t);
    }

    @Override
    public void println()
    {
        ci.println();
    }

    @Override
    public void println(Object obj)
    {
        ci.println(obj);
    }

    @Override
    public void printlink(String display, String commandString)
    {
        // With no web page to link in, only the display label is printed, as a line through the
        // wrapped interpreter, and commandString is not used.
        this.println(display);
    }

    @Override
    public void endRequest()
    {
    }

    @Override
    public HttpServletRequest getRequest()
    {
        // Callers get no servlet request from this console adapter and must handle null.
        return null;
    }

    @Override
    public HttpServletResponse getResponse()
    {
        return null;
    }

    @Override
    public void printHtml(String html) {
    }

    @Override
    public void startRequest() {
    }

    @Override
    public String urlCommand(String key, String[] args) {
        return "";
    }
}
