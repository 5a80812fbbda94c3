package com.ibm.mm.framework.util;

import java.util.Iterator;

/**
 * The iterator iterates over all items and keeps only the items that
 * the derived class includes with a call to accept
 * 
 */
public abstract class FilteredIterator implements Iterator {
  //
  // Member Variables
  //

  private boolean initialized;
  private Iterator iterator;
  private boolean hasnext;
  private Object current;

  //
  // Constructor
  //

  public FilteredIterator(Iterator it) {
    iterator = it;
  }

  /**
   * Test if the 'current' (returned from the filtered iterator) Object should
   * be accepted (passed to the caller)
   * @param current the current element
   * @return flag if the element should be accepted
   */
  abstract protected boolean accept(Object current);

  //
  // Member Functions
  //

  public boolean hasNext() {
    // The first call pre-fetches the first accepted element into current; the value that call
    // returns (null) is discarded.
    if (!initialized) {
      initialized = true;
      next();
    }
    return hasnext;
  }

  public Object next() {
    // Returns the element found by the previous look-ahead and then searches forward for the next
    // accepted one; the first look-ahead is made here if hasNext() has not made it.
    if (!initialized) {
      hasNext();
    }
    Object n = current;
    hasnext = false;
    while (!hasnext && iterator.hasNext()) {
      current = iterator.next();
      if (accept(current)) {
        hasnext = true;
      }
    }
    return n;
  }

  public void remove() {
    throw new IllegalStateException(
        "Filtered iterators cannot be used to remove an item");
  }
}
