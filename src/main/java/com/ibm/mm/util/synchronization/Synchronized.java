/*
 * Lock and release pair; Mutex implements it as a counter.
 */
package com.ibm.mm.util.synchronization;

public interface Synchronized {

    public void lock();

    public void releaseLock();
}
