package com.ibm.mm.framework.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An iterator that wraps a set of iterators together.
 *  
 */
public class CompoundIterator implements Iterator {

  //
  // Member Variables
  //

  private List iterators;
  /**
   * Index into iterators of the one being drained; it only ever moves forward.
   */
  private int curPosition = 0;

  public CompoundIterator() {
    iterators = new Vector();
  }

  //
  // Member Functions
  //

  /**
   * Add the iterator to the set (if it has elements)
   * 
   * @param iterator
   *          iterator to add
   */
  synchronized public void add(Iterator iterator) {
    // Empty iterators are never stored, so every stored iterator starts with at least one element.
    // This lets hasNext look only one iterator ahead.
    if (iterator.hasNext()) {
      iterators.add(iterator);
    }
  }

  /**
   * Are there items left in the current or the next iterator?
   */
  public boolean hasNext() {
    if (getCurrentIterator().hasNext()) {
      return true;
    }

    // A stored iterator other than the current one has not been touched yet, so it still has
    // elements and this check returns true.
    if (peekNextIterator() != null) {
      return peekNextIterator().hasNext();
    }

    return false;
  }

  private synchronized Iterator peekNextIterator() {
    if ((curPosition + 1) >= iterators.size()) {
      return null;
    }
    return (Iterator) iterators.get(curPosition + 1);
  }

  synchronized private Iterator getNextIterator() {
    return (Iterator) iterators.get(++curPosition);
  }

  synchronized private Iterator getCurrentIterator() {
    if (iterators.isEmpty()) {
      return Collections.EMPTY_LIST.iterator();
    }
    return (Iterator) iterators.get(curPosition);
  }

  /**
   * Move to the next available item from the list of iterators.
   */
  public Object next() {
    Iterator it = getCurrentIterator();
    if (it.hasNext()) {
      return it.next();
    }
    // Only valid when hasNext is true; otherwise the index goes past the end and the list throws
    // an index exception.
    return getNextIterator().next();
  }

  /**
   * Compound iterators cannot be used to remove items.
   */
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
