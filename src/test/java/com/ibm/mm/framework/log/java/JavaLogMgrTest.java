/*
 * Checks that Log.get gives a manager writing to java.util.logging. One error call should reach
 * the logger named after the class's package as a single SEVERE record that carries the caller's
 * class and method name. Its key should resolve in the message bundle with the argument filled in.
 */
package com.ibm.mm.framework.log.java;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.RecordingHandler;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class JavaLogMgrTest {

    @Test
    public void errorReachesTheHandlerWithTheBundleMessage() {
        RecordingHandler handler = new RecordingHandler();
        Logger logger = Logger.getLogger(JavaLogMgrTest.class.getPackage().getName());
        logger.addHandler(handler);
        try {
            Log.get("com.ibm.mm.framework.resources.Messages", JavaLogMgrTest.class)
                .error("start", "OSGI_UNKNOWN_PLUGIN_1", new Object[] {"x.y"});
        } finally {
            // Removed in finally so a failing call leaves no handler on the shared package logger.
            logger.removeHandler(handler);
        }
        assertEquals(1, handler.records.size());
        LogRecord record = handler.records.get(0);
        assertEquals(Level.SEVERE, record.getLevel());
        assertEquals(JavaLogMgrTest.class.getName(), record.getSourceClassName());
        assertEquals("start", record.getSourceMethodName());
        assertEquals("Unknown plug-in: x.y", new SimpleFormatter().formatMessage(record));
    }
}
