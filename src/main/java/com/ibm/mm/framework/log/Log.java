package com.ibm.mm.framework.log;

import com.ibm.mm.framework.log.java.JavaLogMgrFactory;

/**
 * Hands out the log managers of the java.util.logging back end.
 */
public class Log {

    /**
     * One factory for the whole class, so every manager comes from the java.util.logging back end.
     */
    private static final LogMgrFactory FACTORY = new JavaLogMgrFactory();

    private Log() {
    }

    public static LogMgr get(Class c) {
        return get(null, c);
    }

    /**
     * @param bundleName resource bundle that holds the message keys, or null for plain messages
     */
    public static LogMgr get(String bundleName, Class c) {
        try {
            return FACTORY.getLogMgr(bundleName, c);
        } catch (LogException e) {
            // LogException is checked; wrapping it lets callers get a manager without a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The name of the class's package; for a class without a Package object, the part of its name
     * before the last dot, or "" when there is none.
     */
    public static String getPackageName(Class c) {
        Package p = c.getPackage();
        if (p != null)
            return p.getName();
        String name = c.getName();
        int index = name.lastIndexOf('.');
        // For example "a.b.C" gives "a.b", and "C", with no dot, gives "".
        return index > 0 ? name.substring(0, index) : "";
    }
}
