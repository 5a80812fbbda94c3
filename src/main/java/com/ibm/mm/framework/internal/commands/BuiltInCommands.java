/*
 * Implements console commands that list, start and stop OSGi bundles, printing localized messages
 * through the CommandInterpreter passed in. Each command first gets a message bundle from
 * getMessageBundle, which uses the servlet request's locale for a web interpreter. It then reads
 * its arguments from the interpreter and prints results or errors back to it.
 */
package com.ibm.mm.framework.internal.commands;

import com.ibm.mm.framework.Activator;
import com.ibm.mm.framework.commands.IWebCommandInterpreter;
import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class BuiltInCommands {

  private static final LogMgr logger = Log.get("com.ibm.mm.framework.resources.Messages", BuiltInCommands.class);

  /**
   * Maps the bundle's state constant to a localized label, and any value outside the six OSGi
   * states falls back to the UNKNOWN key.
   */
  private static String getState(Bundle b, ResourceBundle rb)
  {
    switch(b.getState())
    {
      case Bundle.UNINSTALLED :
         return rb.getString("UNINSTALLED");
      case Bundle.INSTALLED :
         return rb.getString("INSTALLED");
      case Bundle.RESOLVED :
         return rb.getString("RESOLVED");
      case Bundle.STARTING :
         return rb.getString("STARTING");
      case Bundle.STOPPING :
         return rb.getString("STOPPING");
      case Bundle.ACTIVE :
         return rb.getString("ACTIVE");
      default :
        return rb.getString("UNKNOWN");
    }
  }
  
  /**
   * Prints the symbolic name and state of each installed bundle.
   */
  public static void _ss(CommandInterpreter wci)
  {
    ResourceBundle rb = getMessageBundle(wci);
    Bundle bundles[] = Activator.getInstalledBundles();
    // The null check makes an absent bundle list print nothing instead of failing.
    for (int i = 0;  bundles != null && i < bundles.length; i++)
    {
    	wci.println(bundles[i].getSymbolicName() + " : " + getState(bundles[i], rb));
    }
  }

  /**
   * Starts the bundle whose id is given as the next argument.
   */
  public static void _start(CommandInterpreter wci)
  {
    ResourceBundle rb = getMessageBundle(wci);
    // Only the first argument after the command name is read, and if it is missing a usage message
    // naming pluginId is printed.
    String id = wci.nextArgument();
    if (id == null) {
      wci.println(MessageFormat.format(rb.getString("OSGI_MISSING_ARGUMENT_1"), new Object[] {"pluginId"}));
    } else {
      // Platform.getBundle looks bundles up by symbolic name, so the argument is a symbolic name,
      // and an unknown name gives null.
      Bundle b = Platform.getBundle(id);
      if (b == null) {
        wci.println(MessageFormat.format(rb.getString("OSGI_UNKNOWN_PLUGIN_1"), new Object[]{id}));
      } else {
        try {
          b.start();
          wci.println(rb.getString("OSGI_BUNDLE_STARTED"));
        } catch (BundleException ex) {
          wci.println(rb.getString("OSGI_BUNDLE_START_STOP_ERROR"));
          wci.printStackTrace(ex);
        }
      }
    }
  }

  /**
   * Stops the bundle whose id is given as the next argument.
   */
  public static void _stop(CommandInterpreter wci)
  {
    ResourceBundle rb = getMessageBundle(wci);
    String id = wci.nextArgument();
    if (id == null) {
      wci.println(MessageFormat.format(rb.getString("OSGI_MISSING_ARGUMENT_1"), new Object[] {"pluginId"}));
    } else {
      // Same lookup and error handling as _start, but it calls stop.
      Bundle b = Platform.getBundle(id);
      if (b == null) {
        wci.println(MessageFormat.format(rb.getString("OSGI_UNKNOWN_PLUGIN_1"), new Object[]{id}));
      } else {
        try {
          b.stop();
          wci.println(rb.getString("OSGI_BUNDLE_STOPPED"));
        } catch (BundleException ex) {
          wci.println(rb.getString("OSGI_BUNDLE_START_STOP_ERROR"));
          wci.printStackTrace(ex);
        }
      }
    }
  }


 
  /**
   * Uses the request's preferred locale only when a web interpreter has a request, and otherwise
   * uses the JVM default.
   */
  public final static ResourceBundle getMessageBundle(CommandInterpreter ci) {
  	  
	  HttpServletRequest request = null;
	  Locale locale = null; 
	  if (ci instanceof IWebCommandInterpreter) {
		  request = ((IWebCommandInterpreter) ci).getRequest();
		  locale = request != null ? request.getLocale() : Locale.getDefault(); 
	  }
	  else
		  locale = Locale.getDefault();
      
	  return ResourceBundle.getBundle("com.ibm.mm.framework.resources.Messages", locale);        
  }
}
