/*
 * Sends the framework's LogMgr calls to a java.util.logging Logger named after the package, and
 * localises message keys from a ResourceBundle. The constructor first obtains the Logger and the
 * bundle. It then sets the level from the Eclipse debug options of the plug-in that owns the
 * package. Each public method checks its isXxxEnabled test against a fixed JUL Level. Every keyed
 * message goes through one synchronized log method that builds a LogRecord. Any level change is
 * pushed to the Logger, to its handlers and up to the ancestors whose handlers it uses.
 */
package com.ibm.mm.framework.log.eclipse;

import com.ibm.mm.framework.PlatformClassLoader;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.util.StringUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * An implementation of LogMgr interface that references Platform Debug Options
 */
public class EclipseLogMgr implements LogMgr
{
	/**
	 * Falls back to the global logger when the named one cannot be obtained, so it is not null
	 * once the constructor has run.
	 */
	protected Logger _logger = null;
	/**
	 * Written as the source class on each record, whatever class actually makes the call.
	 */
	private final String className; 
	private String _bundleName = null;
	private String _packageName = null;
	/**
	 * Stays null if no class loader finds the bundle; getBundle then retries with the system
	 * loader on every keyed log call.
	 */
	private ResourceBundle _bundle = null;

	public EclipseLogMgr(String bundleName, String packageName, Class parent)
	{
		super();
		className = parent.getName();
		_packageName =packageName;
		_bundleName = bundleName;
		setLogBundle(_bundleName, parent);
		// Must follow setLogBundle, because setLogLevel reads _logger.
		findLevel(packageName);
	}

	/**
	 * Ordered from most to least verbose, so if both "/debug" and "/error" are true, findLevel
	 * picks debug.
	 */
	private static final String[] LOG_FLAGS = new String[] {
		"/debug", "/traceEntry", "/traceEvent", "/info",
		"/warning", "/error", };

	private void findLevel(String packageName)
	{
		// With plugin "a.b", the options "a.b/debug", "a.b/traceEntry" and so on are queried in
		// order. If only "a.b/info" is "true", the level becomes INFO. If none is true, the
		// Logger's level is left as it is.
		String plugin = getPlugin(packageName);
		// the first debug option set to true determines the level
		for (int n = 0; n < LOG_FLAGS.length; ++n)
		{
			String value = Platform.getDebugOption(plugin + LOG_FLAGS[n]);
			if (value != null && "true".equals(value))
			{
				setLogLevel(LOG_FLAGS[n]);
				return;
			}
		}
	}

	private String getPlugin(String packageName)
	{
		String plugin = "";
		if (StringUtil.isEmpty(packageName))
		{
			return plugin;
		}
		// Walks up the package name until a bundle of that name exists. For "a.b.c" with a bundle
		// "a.b", it checks "a.b.c" and then returns "a.b".
		if (Platform.getBundle(packageName) != null)
		{
			return packageName;
		}
		else
		{
			int index = packageName.lastIndexOf('.');
			if (index > 0)
			{
				plugin = packageName.substring(0, index);
				return getPlugin(plugin);
			}
			else
			{
				// With no dot left and no matching bundle, the last remaining segment is returned
				// anyway, for example "a" for "a.x.y".
				return packageName;
			}
		}
	}

	/**
	 * A flag that is not in the list leaves the level unchanged.
	 */
	private void setLogLevel(String flag)
	{
		if (flag.equals("/debug"))
		{
			setLogLevel(LOG_TRACEDEBUG_LEVEL);
		}
		else if (flag.equals("/traceEntry"))
		{
			setLogLevel(LOG_TRACEENTRY_LEVEL);
		}
		else if (flag.equals("/traceEvent"))
		{
			setLogLevel(LOG_TRACEEVENT_LEVEL);
		}
		else if (flag.equals("/info"))
		{
			setLogLevel(LOG_INFO_LEVEL);
		}
		else if (flag.equals("/warning"))
		{
			setLogLevel(LOG_WARN_LEVEL);
		}
		else if (flag.equals("/error"))
		{
			setLogLevel(LOG_ERROR_LEVEL);
		}
	}

	/**
	 * Set up the Logger and the ResourceBundle for the given bundle name
	 */
	private void setLogBundle(String bundleName, Class parent)
	{
		try
		{
			// getLogger throws MissingResourceException when the bundle cannot be found. It throws
			// IllegalArgumentException when the named logger already has a different bundle, which
			// the Throwable branch catches.
			_logger = Logger.getLogger(_packageName, bundleName);		
		}
		catch (MissingResourceException e)
		{
			_logger = Logger.global;
			_logger.warning("Using Global Logger: " + _packageName);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			_logger = Logger.global;
		}
		
		// With no bundle name, only the Logger is set up. Message keys are then left unresolved by
		// any bundle of this class.
		if (_bundleName == null)
		{
			return;
		}
		try
		{
			// Tries the default lookup first, then the parent class's loader, then the loader that
			// PlatformClassLoader gives for the package.
			_bundle = ResourceBundle.getBundle(_bundleName);
		}
		catch (MissingResourceException e)
		{
			//try the bundle again explicitly using the Parents classloader
			//or the Platforms Classloader
			ClassLoader loader = parent.getClassLoader();
			_bundle = loadBundle(bundleName, loader);
			if(_bundle == null)
			{
				loader = (new PlatformClassLoader()).getClassLoader(_packageName);
				if(loader != null)
					_bundle = loadBundle(_bundleName, loader);
			}
		}
	}


	/**
	 * Returns null for a null name or a missing bundle instead of throwing, so callers can try the
	 * next loader in turn.
	 */
	private ResourceBundle loadBundle(String bundleName, ClassLoader loader)
	{
		ResourceBundle bundle = null;
		if (bundleName == null)
		{
			return bundle;
		}
		try
		{
			bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(),loader);
		}
		catch (MissingResourceException e)
		{
		}
		return bundle;
	}

	/**
	 * Get the ResourceBundle, loading it with the system class loader if needed
	 * 
	 * @return ResourceBundle
	 */
	private ResourceBundle getBundle()
	{
		// Lazy retry: each call repeats the lookup until one succeeds.
		if (_bundle == null)
		{
			_bundle = loadBundle(_bundleName,ClassLoader.getSystemClassLoader());
		}
		return _bundle;
	}

	public void traceEntry(String method)
	{
		// Entry and exit records are logged at FINER, so they appear only when the level is FINER
		// or finer.
		if (isTraceEntryEnabled())
		{
			_logger.entering(className,method);
		}

	}

	public void traceEntry(String method, Object[] params)
	{
		if (isTraceEntryEnabled())
		{
			_logger.entering(className,method,params);
		}
	}

	public void traceEntry(String method, String param1)
	{
		if (isTraceEntryEnabled())
		{
			_logger.entering(className, method,param1);
		}
	}

	public void traceEntry(String method, int param1)
	{
		if (isTraceEntryEnabled())
		{
			// Primitives are boxed because entering and exiting only accept Object parameters.
			_logger.entering(className, method,new Integer(param1));
		}
	}

	public void traceEntry(String method, boolean param1)
	{
		if (isTraceEntryEnabled())
		{
			_logger.entering(className, method,new Boolean(param1));
		}
	}

	public void traceEntry(String method, long param1)
	{
		if (isTraceEntryEnabled())
		{
			_logger.entering(className, method,new Long(param1));
		}
	}

	public void traceExit(String method)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className,method);
		}
	}

	public void traceExit(String method, Object obj)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,obj);
		}
	}

	public void traceExit(String method, short result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Short(result));
		}
	}

	public void traceExit(String method, byte result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Short(result));
		}
	}

	public void traceExit(String method, char result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Character(result));
		}
	}

	public void traceExit(String method, int result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Integer(result));
		}
	}

	public void traceExit(String method, long result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Long(result));
		}
	}

	public void traceExit(String method, boolean result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Boolean(result));
		}
	}

	public void traceExit(String method, float result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Float(result));
		}
	}

	public void traceExit(String method, double result)
	{
		if (isTraceExitEnabled())
		{
			_logger.exiting(className, method,new Double(result));
		}
	}
	
	private synchronized LogRecord getLogRecord(Level level, String msg)
	{
		LogRecord r = new LogRecord(level, msg);
		r.setResourceBundleName(_logger.getResourceBundleName());
		r.setResourceBundle(_logger.getResourceBundle());
		return r;
	}

	public void traceDebug(String method, String data)
	{
		if (isTraceDebugEnabled())
		{
			// Debug records go at FINEST, the same threshold as isTraceEnabled.
			_logger.logp(Level.FINEST,className,method,data);
		}
	}

	public void traceDebug(String method, String msgKey, Object[] params)
	{
		if (isTraceDebugEnabled())
		{
			_logger.logp(Level.FINEST,className,method,msgKey,params);
		}
	}

	public void traceDebug(String method, String msgKey, Throwable thrown)
	{
		if (isTraceDebugEnabled())
		{
			_logger.logp(Level.FINEST,className,method,msgKey,thrown);
		}
	}

	public void info(String method, String msgKey)
	{
		info(method, msgKey, null, null);
	}

	public void info(String method, String msgKey, Object[] params)
	{
		info(method, msgKey, params, null);
	}

	public void info(String method, String msgKey, Object[] params, Throwable thrown)
	{
		if (isInfoEnabled())
		{
			log(Level.INFO, method, msgKey, params, thrown);
		}
	}

	public void warn(String method, String msgKey)
	{
		warn(method, msgKey, null, null);
	}

	public void warn(String method, String msgKey, Object[] params)
	{
		warn(method, msgKey, params, null);
	}

	public void warn(String method, String msgKey, Object[] params, Throwable thrown)
	{
		if (isWarnEnabled())
		{
			log(Level.WARNING, method, msgKey, params, thrown);
		}
	}

	public void error(String method, String msgKey)
	{
		error(method, msgKey, null, null);
	}

	public void error(String method, String msgKey, Object[] params)
	{
		error(method, msgKey, params, null);
	}

	public void error(String method, String msgKey, Object[] params, Throwable thrown)
	{
		if (isErrorEnabled())
		{
			log(Level.SEVERE, method, msgKey, params, thrown);
		}
	}

	public void fatal(String method, String msgKey)
	{
		fatal(method, msgKey, null, null);
	}

	public void fatal(String method, String msgKey, Object[] params)
	{
		fatal(method, msgKey, params, null);
	}

	public void fatal(String method, String msgKey, Object[] params, Throwable thrown)
	{
		if (isFatalEnabled())
		{
			// JUL has no level above SEVERE, so fatal and error records cannot be told apart by
			// level.
			log(Level.SEVERE, method, msgKey, params, thrown);
		}
	}

	/**
	 * The lock makes the lazy assignment of _bundle in getBundle happen under one lock. The bundle
	 * and parameters let a handler's formatter look up msgKey and fill in its placeholders. The
	 * source class and method are set explicitly rather than left for JUL to infer.
	 */
	private synchronized void log(Level level, String method, String msgKey, Object[] params, Throwable thrown)
	{
		LogRecord record = new LogRecord(level, msgKey);
		record.setResourceBundle(getBundle());
		record.setResourceBundleName(_bundleName);
		if (thrown != null)
		{
			record.setThrown(thrown);
		}
		if (params != null)
		{
			record.setParameters(params);
		}
		record.setSourceClassName(className);
		record.setSourceMethodName(method);
		_logger.log(record);
	}

	/**
	 * Trace and traceDebug share FINEST, and the entry and exit checks below share FINER.
	 */
	public boolean isTraceEnabled()
	{
		return _logger.isLoggable(Level.FINEST);
	}

	public boolean isTraceDebugEnabled()
	{
		return _logger.isLoggable(Level.FINEST);
	}

	public boolean isTraceEntryExitEnabled()
	{
		return _logger.isLoggable(Level.FINER);
	}

	public boolean isTraceEntryEnabled()
	{
		return _logger.isLoggable(Level.FINER);
	}

	public boolean isTraceExitEnabled()
	{
		return _logger.isLoggable(Level.FINER);

	}

	public boolean isTraceEventEnabled()
	{
		return _logger.isLoggable(Level.FINE);
	}

	public boolean isInfoEnabled()
	{
	    return _logger.isLoggable(Level.INFO);
	}

	public boolean isWarnEnabled()
	{
	    return _logger.isLoggable(Level.WARNING);
	}

	public boolean isErrorEnabled()
	{
	    return _logger.isLoggable(Level.SEVERE); 
	}

	public boolean isFatalEnabled()
	{
	    return _logger.isLoggable(Level.SEVERE);
	}
	
	public void setLogLevel(int level)
	{
		Level nLevel = null;
		int sLevel = 0;
		// A null level means the Logger inherits one. The 0 used for that case matches none of the
		// mapped Levels, so the first explicit set always applies.
		if(_logger.getLevel() != null)
		{
			sLevel = _logger.getLevel().intValue();
		}

		// An int that matches no constant leaves nLevel null, and nothing changes.
		if (level == LOG_TRACE_LEVEL || level == LOG_TRACEDEBUG_LEVEL)
		{
			nLevel = Level.FINEST;
		}
		else if (level == LOG_TRACEENTRY_LEVEL || level == LOG_TRACEEXIT_LEVEL || level == LOG_TRACEENTRYEXIT_LEVEL)
		{
			nLevel = Level.FINER;	
		}
		else if(level == LOG_TRACEEVENT_LEVEL)
		{
			nLevel = Level.FINE;
		}
		else if (level == LOG_INFO_LEVEL)
		{
			nLevel = Level.INFO;
		}
		else if (level == LOG_WARN_LEVEL)
		{
			nLevel = Level.WARNING;
		}
		else if (level == LOG_ERROR_LEVEL || level == LOG_FATAL_LEVEL)
		{
			nLevel = Level.SEVERE;
		}

		// only reset levels if they are different
		if (nLevel != null && nLevel.intValue() != sLevel)
		{
			resetLevels(_logger, nLevel);
		}

	}

	/**
	 * Reset the logging level all the way up the hierarchy
	 */
	private void resetLevels(Logger logger, Level level)
	{
		// Handlers are set too, because a handler's own level filters records independently of the
		// logger's.
		logger.setLevel(level);
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++)
			handlers[i].setLevel(level);
		
		// Walks up to the root while each logger uses its parent's handlers. Changing a shared
		// ancestor also changes the threshold of every logger that inherits from it.
		if (logger.getUseParentHandlers())
		{
			if (logger.getParent() != null)
				resetLevels(logger.getParent(), level);
		}
	}
}
