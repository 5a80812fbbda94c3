package com.ibm.mm.framework.log;

/**
 * Makes the log managers of one back end.
 */
public interface LogMgrFactory {

    /**
     * Log.get always goes through the two-argument form, passing null for plain messages.
     */
    public LogMgr getLogMgr(Class c) throws LogException;

    /**
     * @param bundleName resource bundle that holds the message keys, or null for plain messages
     */
    public LogMgr getLogMgr(String bundleName, Class c) throws LogException;

    public void init() throws LogException;

    public void init(ClassLoader loader) throws LogException;
}
