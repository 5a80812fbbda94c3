/*
 * Adapts the console command API to one HTTP exchange: the command words arrive as an array,
 * output goes to the response writer, and text is HTML-escaped unless printHtml is used.
 * urlCommand builds links back to this endpoint from a prefix derived from the request URL.
 */
package com.ibm.mm.framework.internal.commands;

import com.ibm.mm.framework.commands.IWebCommandInterpreter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Dictionary;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.Bundle;

/**
 * Command interpreter that writes its output as HTML to a servlet response.
 */
class MMCommandInterpreter implements IWebCommandInterpreter
{
  private PrintWriter pw;
  private String[] commands; 
  /**
   * Index of the next argument, which starts at 1 because commands[0] holds the command name.
   */
  private int counter = 1;
  private HttpServletResponse response;
  private HttpServletRequest request;
  private String urlPrefix;
  
  public MMCommandInterpreter(HttpServletRequest request, 
  				HttpServletResponse response, 
  				String[] commands) throws IOException
  {
	pw = response.getWriter();
    this.request = request;
    this.response = response;
    this.commands = commands;
    urlPrefix = request.getRequestURL().toString();
    // Keeps the URL up to and including the first /osgi, so a request to .../osgi/ss yields
    // .../osgi; without /osgi the whole URL is kept.
    int i = urlPrefix.indexOf("/osgi");
    if (i != -1)
    	urlPrefix = urlPrefix.substring(0, i + "/osgi".length()); 
  }

  public Object execute(String str)
  {
    return null;
  }

  public HttpServletRequest getRequest()
  {
    return request;
  }

  public HttpServletResponse getResponse()
  {
    return response;
  }

  public String nextArgument()
  {
    // With commands {"start", "b1"} the first call returns b1 and later calls return null.
    if (commands != null && commands.length > counter)
      return commands[counter++];
    return null;
  }

  public void print(Object o)
  {
	pw.print(escapeHtml(String.valueOf(o)));
  }

  public void printBundleResource(Bundle bundle, String key)
  {
    // Ignored
  }

  public void printDictionary(Dictionary dictionary, String title)
  {
    // Ignored
  }

  public void printStackTrace(Throwable t)
  {
	// The trace is captured into a string first so it can be escaped before it reaches the HTML.
	StringWriter sw = new StringWriter();
	PrintWriter spw = new PrintWriter(sw);
	t.printStackTrace(spw);
	spw.flush();
	pw.print(escapeHtml(sw.toString()));
  }

  public void println()
  {
	pw.println();  
  }

  public void println(Object o)
  {
	pw.println(escapeHtml(String.valueOf(o)));  
  }

  public void printlink(String text, String href)
  {
    pw.println("<a href=\"" + escapeHtml(href) + "\">" + escapeHtml(text) + "</a>");
  }

  public void startRequest()
  {
    response.setContentType("text/html");
    pw.println("<html><body>");
  }

  public void endRequest()
  {
    pw.println("</body></html>");
  }

  public void printHtml(String s)
  {
    pw.println(s);
  }

  /**
   * Replaces five HTML-special characters with entities, so a<b becomes a&lt;b; other characters
   * pass through unchanged.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  public String urlCommand(String command, String[] args)
  {
    // A null command reuses commands[0]; args must be non-null and are joined with spaces, so
    // start with {"b1"} gives prefix/start b1.
    if(command == null)
      command = commands[0];
    StringBuilder sb = new StringBuilder(urlPrefix + "/" + command);
    for(int i = 0; i < args.length; i++)
      sb.append(" " + args[i]);
    return sb.toString();
  }

}
