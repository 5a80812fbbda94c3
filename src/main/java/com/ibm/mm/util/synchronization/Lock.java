package com.ibm.mm.util.synchronization;

/**
 * Simple non-reentrant lock built on wait/notify of the lock object.
 */
public class Lock {
    private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
        + ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Examplesoft.";

    //
    // data
    //
    private boolean bLocked = false;

    // 
    // Constructors
    //
    public Lock() {
        super();
    }

    // 
    // Methods
    //

    public synchronized void lock() {
        // The owner is not recorded, so a second lock() from the holding thread blocks until
        // another thread releases. Loop because a woken thread may find the lock taken again.
        // Interrupts are swallowed.
        if (bLocked) {
            do {
                try {
                    this.wait();
                } catch (InterruptedException ie) {
                    //ignore and try again

                } catch (Exception e) {
                    //ignore and try again

                }
            } while (bLocked);
        }
        // lock it...
        bLocked = true;
    }

    /**
     * Waits at most once; returns false if the lock is still held when the wait ends, whether by
     * timeout, notify or interrupt.
     */
    public synchronized boolean lock(long ms) {
        if (bLocked) {
            try {
                this.wait(ms);
            } catch (InterruptedException ie) {
                // ignore, check the lock below
            }
            if (bLocked) {
                // well we tried for ms long.
                return false;
            }
        }
        // lock it...
        bLocked = true;

        return true;
    }

    /**
     * wait(ms, nano) requires nano in 0..999999, otherwise it throws IllegalArgumentException.
     */
    public synchronized boolean lock(long ms, int nano) {
        if (bLocked) {
            try {
                this.wait(ms, nano);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            if (bLocked) {
                // well we tried for ms long.
                return false;
            }
        }
        // lock it...
        bLocked = true;

        return true;
    }

    /**
     * Any thread may release, not only the one that locked; releasing an unlocked Lock does
     * nothing. notify wakes one waiter.
     */
    public synchronized void releaseLock() {
        if (bLocked) {
            //	unlock...
            bLocked = false;
            this.notify();
        }
    }

    public synchronized boolean isLocked() {
        return bLocked;
    }
}
