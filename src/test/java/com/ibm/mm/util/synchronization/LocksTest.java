/*
 * Tests the locking classes with daemon threads and `CountDownLatch` signals. It checks that a
 * `Lock` passes to a waiting thread once released, and that a named `Key` from `KeyManager` is one
 * instance per name and is not freed by a thread that does not hold it. It also checks that a
 * `ReadPreferenceLock` writer waits while a reader is active, and that a `Mutex` counts lock calls
 * that waiters can watch. A short timed wait that ends unsignalled serves as evidence that a
 * thread is still blocked.
 */
package com.ibm.mm.util.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.thread.Key;
import com.ibm.mm.thread.KeyManager;
import com.ibm.mm.util.synchronization.exceptions.ReadException;
import com.ibm.mm.util.synchronization.exceptions.WriteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LocksTest {

    /**
     * Daemon threads keep a thread left blocked by a failed assertion from holding the JVM open
     * after the tests.
     */
    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    public void aLockPassesToTheWaitingThreadOnRelease() throws Exception {
        final Lock lock = new Lock();
        lock.lock();
        // The timed attempt fails even for the thread that already holds the lock, so a second
        // hold by the same thread is not granted here.
        assertFalse(lock.lock(10));
        final CountDownLatch acquired = new CountDownLatch(1);
        start(() -> {
            lock.lock();
            acquired.countDown();
        });
        assertFalse(acquired.await(100, TimeUnit.MILLISECONDS));
        lock.releaseLock();
        assertTrue(acquired.await(5, TimeUnit.SECONDS));
        // After the release the lock is held by the started thread, so it still reports locked.
        assertTrue(lock.isLocked());
    }

    @Test
    public void onlyTheHolderOfANamedKeyReleasesIt() throws Exception {
        final Key key = KeyManager.getKey("LocksTest");
        assertSame(key, KeyManager.getKey("LocksTest"));
        key.holdKey();
        final CountDownLatch held = new CountDownLatch(1);
        start(() -> {
            // This thread does not hold the key, so its `releaseKey` leaves the main thread's hold
            // in place and the `holdKey` that follows blocks.
            key.releaseKey();
            key.holdKey();
            held.countDown();
        });
        assertFalse(held.await(100, TimeUnit.MILLISECONDS));
        key.releaseKey();
        assertTrue(held.await(5, TimeUnit.SECONDS));
        KeyManager.removeKey("LocksTest");
        // `removeKey` drops the name, so the next `getKey` builds a fresh `Key`.
        assertNotSame(key, KeyManager.getKey("LocksTest"));
    }

    @Test
    public void writersWaitForReadersAndMutexCountsCheckIns() throws Exception {
        final ReadPreferenceLock lock = new ReadPreferenceLock();
        final CountDownLatch reading = new CountDownLatch(1);
        final CountDownLatch finishRead = new CountDownLatch(1);
        final CountDownLatch written = new CountDownLatch(1);
        start(() -> {
            try {
                // The reader signals `reading` once inside the read and stays there until
                // `finishRead` is counted down, keeping a read active for the rest of the test.
                lock.read(null, context -> {
                    reading.countDown();
                    try {
                        finishRead.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (ReadException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        final int[] seen = new int[1];
        // A second read on the main thread runs at once while the first read is still active;
        // `seen` records that its body ran exactly once.
        lock.read(null, context -> seen[0]++);
        start(() -> {
            try {
                lock.write(null, context -> written.countDown());
            } catch (WriteException e) {
                throw new IllegalStateException(e);
            }
        });
        // The writer is still blocked because the first reader has not finished.
        assertFalse(written.await(100, TimeUnit.MILLISECONDS));
        finishRead.countDown();
        assertTrue(written.await(5, TimeUnit.SECONDS));
        assertEquals(1, seen[0]);

        final Mutex mutex = new Mutex();
        // The started thread takes the mutex twice and then ends, leaving the count at 2.
        start(() -> {
            mutex.lock();
            mutex.lock();
        });
        mutex.waitForCount(2);
        // `waitForMaxCount(1, 10)` gives up after its timeout while the count is still 2.
        assertFalse(mutex.waitForMaxCount(1, 10));
        // The main thread releases a hold taken by the other thread, and the count drops to 1.
        mutex.releaseLock();
        assertTrue(mutex.waitForMaxCount(1, 10));
    }
}
