package com.ibm.mm.util.synchronization;

/**
 * Counter that threads can raise, lower and wait on.
 */
public final class Mutex implements Synchronized {
    private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
        + ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Nothing pairs releaseLock with lock, so the count can go below zero.
     */
    protected volatile int count = 0;

    public synchronized void lock() {
        count++;
        // notifyAll, because waiters wait for different counts and each must recheck its own
        // condition.
        notifyAll();
    }

    public synchronized void releaseLock() {
        count--;
        notifyAll();
    }

    /**
     * Returns only when count equals i exactly; if the count moves past i between wakeups, the
     * caller keeps waiting. Interrupts are ignored.
     */
    public synchronized void waitForCount(int i) {
        while (count != i) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // was interrupted, wait again
                // ignore
            }
        }
    }

    public synchronized void waitForMaxCount(int max) {
        while (count > max) {
            // wait till max number has checked in
            try {
                this.wait();
            } catch (InterruptedException e) {
                // was interrupted, wait again
                // ignore
            }
        }
    }

    public synchronized boolean waitForMaxCount(int max, long timeoutms) {
        // wait till max number has checked in
        // or timeout expires
        if (count != max) {
            // A fixed deadline keeps interrupts and early wakeups from stretching the wait: with
            // timeoutms 500, a wakeup at 200 ms waits only 300 more. Skipped when count already
            // equals max.
            long now = System.currentTimeMillis();
            long exp = now + timeoutms; // expiration time is now + time out
            while (count > max && now < exp) {
                try {
                    this.wait(exp - now); // count didn't match, wait
                } catch (InterruptedException e) {
                    // was interrupted, wait again
                    // ignore
                }
                now = System.currentTimeMillis(); // now
            }
        }
        // see if we need to timeout or we got what we wanted
        return !(count > max);
    }

    public synchronized void waitForMinCount(int min) {
        while (count < min) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // was interrupted
                // ignore
            }
        }
    }

}
