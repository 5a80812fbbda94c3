/*
 * Creates JDKSystemOut managers, caches them one per package, and holds the on/off flags they copy
 * when created. By default error, fatal, info and warn are on and all trace flags are off. Each
 * manager snapshots the flags in its constructor, so the setters only affect managers created
 * after the change. Flags must therefore be set before the first getLogMgr call for a package.
 * Both init overloads do nothing.
 */
package com.ibm.mm.framework.log.sysout;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogException;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.LogMgrFactory;

import java.util.HashMap;

public class SystemOutLogMgrFactory implements LogMgrFactory {

    /**
     * Raw map from package name to JDKSystemOut, guarded only by the synchronized getLogMgr.
     */
    private HashMap logMgrs;
    private boolean errorEnabled;
    private boolean fatalEnabled;
    private boolean infoEnabled;
    private boolean traceDebugEnabled;
    private boolean traceEnabled;
    private boolean traceEntryExitEnabled;
    private boolean traceEventEnabled;
    private boolean warnEnabled;

    /**
     * Message levels start on and all trace output starts off; a caller must switch on trace flags
     * explicitly before requesting managers.
     */
    public SystemOutLogMgrFactory() {
        errorEnabled = true;
        fatalEnabled = true;
        infoEnabled = true;
        traceDebugEnabled = false;
        traceEnabled = false;
        traceEntryExitEnabled = false;
        traceEventEnabled = false;
        warnEnabled = true;
        logMgrs = new HashMap();
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setErrorEnabled(boolean errorEnabled) {
        this.errorEnabled = errorEnabled;
    }

    public boolean isFatalEnabled() {
        return fatalEnabled;
    }

    public void setFatalEnabled(boolean fatalEnabled) {
        this.fatalEnabled = fatalEnabled;
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    public void setInfoEnabled(boolean infoEnabled) {
        this.infoEnabled = infoEnabled;
    }

    public boolean isTraceDebugEnabled() {
        return traceDebugEnabled;
    }

    public void setTraceDebugEnabled(boolean traceDebugEnabled) {
        this.traceDebugEnabled = traceDebugEnabled;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public boolean isTraceEntryExitEnabled() {
        return traceEntryExitEnabled;
    }

    public void setTraceEntryExitEnabled(boolean traceEntryExitEnabled) {
        this.traceEntryExitEnabled = traceEntryExitEnabled;
    }

    public boolean isTraceEventEnabled() {
        return traceEventEnabled;
    }

    public void setTraceEventEnabled(boolean traceEventEnabled) {
        this.traceEventEnabled = traceEventEnabled;
    }

    public boolean isWarnEnabled() {
        return warnEnabled;
    }

    public void setWarnEnabled(boolean warnEnabled) {
        this.warnEnabled = warnEnabled;
    }

    /**
     * On a cache hit the first class's name is reused, so trace lines show that class for every
     * class in the package. The method is synchronized, as the HashMap is not.
     */
    public synchronized LogMgr getLogMgr(String bundleName, Class c) throws LogException {
        // The cache key is the package, not the class, so all classes in one package share a
        // single manager.
        String packageName = Log.getPackageName(c);

        LogMgr p = (LogMgr)logMgrs.get(packageName);
        // The first request for a package creates the manager and fixes its flags and class name.
        if (p == null) {
            p = new JDKSystemOut(this, bundleName, c.getName());
            logMgrs.put(packageName, p);
        }
        return p;
    }

    /**
     * The String and Object overloads return null, and callers must check for it.
     */
    public LogMgr getLogMgr(String bundleName) throws LogException {
        return null;
    }

    public LogMgr getLogMgr(Class clazz) throws LogException {
        // Delegates with a null bundle name, so it shares the same per-package cache as the
        // two-argument form.
        return getLogMgr(null, clazz);
    }

    public LogMgr getLogMgr(Object object) throws LogException {
        return null;
    }

    public void init() throws LogException {
    }

    public void init(ClassLoader cls_loader) throws LogException {
    }

}
