/*
 * Hands out JavaLogMgr instances, naming each one's logger after the class's package as given by
 * Log.getPackageName. Each getLogMgr call constructs a new manager, and both init overloads do
 * nothing.
 */
package com.ibm.mm.framework.log.java;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogException;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.LogMgrFactory;

import java.util.Hashtable;

public class JavaLogMgrFactory implements LogMgrFactory {

    /**
     * Maps a package name to a manager; it is accessed only through the two synchronized helpers
     * below.
     */
    private Hashtable<String, LogMgr> _loggers;

    public JavaLogMgrFactory() {
        _loggers = new Hashtable<String, LogMgr>();
    }

    public LogMgr getLogMgr(Class c) throws LogException {
        return this.getLogMgr(null, c);
    }

    public LogMgr getLogMgr(String bundleName, Class c) throws LogException {
        String packageName = Log.getPackageName(c);
        // A new manager is built on every call, but all managers for one package share that
        // package's JUL logger, so a level set through one affects the others.
        return new JavaLogMgr(bundleName, packageName, c);
    }


    private synchronized void addLogMgrToCache(String packageName, LogMgr p) {
        _loggers.put(packageName, p);
    }

    private synchronized LogMgr getCachedLogMgr(String packageName) {
        return _loggers.get(packageName);
    }

    public void init() throws LogException {
    }

    public void init(ClassLoader cls_loader) throws LogException {
    }


}
