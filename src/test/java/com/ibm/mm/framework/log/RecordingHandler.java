package com.ibm.mm.framework.log;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Test helper: a java.util.logging handler that keeps the records it is given.
 */
public class RecordingHandler extends Handler {

    public final List<LogRecord> records = new ArrayList<LogRecord>();

    /**
     * Synchronized so records published from several threads don't corrupt the list.
     */
    public synchronized void publish(LogRecord record) {
        records.add(record);
    }

    /**
     * Records are kept in memory only, so there is nothing to flush or close.
     */
    public void flush() {
    }

    public void close() {
    }
}
