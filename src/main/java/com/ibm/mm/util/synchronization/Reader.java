/*
 * Callback run by ReadPreferenceLock.read while shared read access is held.
 */
package com.ibm.mm.util.synchronization;

import com.ibm.mm.util.synchronization.exceptions.ReadException;

public interface Reader {
    public void read(Object context) throws ReadException;
}
