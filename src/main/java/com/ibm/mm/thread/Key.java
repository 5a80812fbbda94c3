package com.ibm.mm.thread;

/**
 * Represents an object that can block specific threads until
 * the thread that holds the key releases it.
 */
public class Key {

  private final String name;
  private boolean held;
  private long holderID;

  public Key(String name) {
    this.name = name;
    this.held = false;
    this.holderID = 0;
  }

  public synchronized void holdKey() {
    // Interruptions are swallowed, so a waiting thread keeps waiting until the key is free.
    while (held) {
      try {
        wait();
      } catch (InterruptedException e) {}
    }
    held = true;
    holderID = Thread.currentThread().getId();
  }

  public synchronized void releaseKey() {
    // A thread other than the holder cannot release the key; the call is then ignored.
    if (holderID == 0 || holderID == Thread.currentThread().getId()) {
      held = false;
      holderID = 0;
      notifyAll();
    }
  }

  public String getName() {
    return name;
  }

}
