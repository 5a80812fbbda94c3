/*
 * Callback run by ReadPreferenceLock.write while holding exclusive write access.
 */
package com.ibm.mm.util.synchronization;

import com.ibm.mm.util.synchronization.exceptions.WriteException;

public interface Writer {
    public void write(Object context) throws WriteException;
}
