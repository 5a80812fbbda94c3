/*
 * Hands out one EclipseLogMgr per package name. Each is created on first request and kept in a
 * Hashtable, so all classes of a package share one instance. Neither init method does anything; a
 * manager is ready as soon as it is constructed.
 */
package com.ibm.mm.framework.log.eclipse;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogException;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.LogMgrFactory;

import java.util.Hashtable;

/**
 * A class to create the Eclipse Implementation of LogMgr
 */
public class EclipseLogMgrFactory implements LogMgrFactory
{
	private Hashtable _loggers = null;

	public EclipseLogMgrFactory()
	{
		super();
		_loggers = new Hashtable();
	}

	public LogMgr getLogMgr(Class parent) throws LogException
	{
		return getLogMgr(null, parent);
	}

	public LogMgr getLogMgr(String bundleName, Class parent) throws LogException
	{
		// The key is only the package name, so the bundle name and class given by the first caller
		// fix the instance's bundle and source class. Later callers with a different bundle name
		// still get the cached instance.
		String packageName = Log.getPackageName(parent);
		LogMgr mgr = getCachedLogMgr(packageName);
		if (mgr == null)
		{
			mgr = new EclipseLogMgr(bundleName, packageName, parent);
			addLogMgrToCache(packageName, mgr);
		}
		return mgr;
	}

	private synchronized void addLogMgrToCache(String packageName, LogMgr mgr)
	{
		_loggers.put(packageName, mgr);
	}

	private synchronized LogMgr getCachedLogMgr(String packageName)
	{
		return (EclipseLogMgr) _loggers.get(packageName);
	}

	public void init() throws LogException
	{
		// nothing to do
	}

	public void init(ClassLoader loader) throws LogException
	{
		// nothing to do
	}

	private String getPackageName(Class parent)
	{
		Package p = parent.getPackage();
		if (p != null)
		{
			return p.getName();
		}
		else
		{
			String name = parent.getName();
			int index = name.lastIndexOf('.');
			if (index > 0)
				return name.substring(0, index);
			else
				return "";
		}
	}
}
