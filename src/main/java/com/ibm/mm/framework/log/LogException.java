package com.ibm.mm.framework.log;

/**
 * Raised when a log manager cannot be made or set up.
 */
public class LogException extends Exception {

    /**
     * Fixed value; the class adds no state of its own to serialize.
     */
    private static final long serialVersionUID = 1L;
}
