/*
 * Walks a parent InternalArrayList from a start index up to an exclusive end, reading and changing
 * it only through get, set, add and remove. idx is the cursor and lastIdx the end, which moves
 * with adds and removes made here. modIdx holds the index last returned by next or previous, or -1
 * after a remove, so remove must follow next or previous.
 */
package com.ibm.mm.util.collections.arrays;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class InternalListIterator
  implements ListIterator, Iterator
{
  protected final InternalArrayList parent;
  protected int idx;
  protected int lastIdx;
  protected int modIdx;

  public InternalListIterator(int index, int length, InternalArrayList p)
  {
    this.idx = index;
    this.parent = p;
    this.lastIdx = this.idx + length;
    this.modIdx = -1;
  }
  public boolean hasNext() {
    if (this.idx < this.lastIdx) {
      return true;
    }
    return false;
  }
  public Object next() {
    if (this.idx >= this.lastIdx) {
      throw new NoSuchElementException();
    }
    Object ret = this.parent.get(this.idx);
    this.modIdx = this.idx++;
    return ret;
  }
  public boolean hasPrevious() {
    if (this.idx > 0) {
      return true;
    }
    return false;
  }
  public Object previous() {
    if (this.idx <= 0) {
      throw new NoSuchElementException();
    }

    this.idx -= 1;
    this.modIdx = this.idx;

    return this.parent.get(this.idx);
  }
  public int nextIndex() {
    return this.idx;
  }
  public int previousIndex() {
    return this.idx - 1;
  }
  public void remove() {
    if (this.modIdx < 0) {
      throw new IllegalStateException();
    }

    this.parent.remove(this.modIdx);
    this.lastIdx -= 1;
    // After next, the removed element was before the cursor, so the cursor steps back; after
    // previous, the cursor already points at the removed slot.
    if (this.modIdx < this.idx) {
      this.idx -= 1;
    }
    this.modIdx = -1;
  }
  public void set(Object o) {
    this.parent.set(this.modIdx, o);
  }
  public void add(Object o) {
    // Inserts at the cursor and steps past the new element, so a following next returns the
    // element that was next before the add.
    this.parent.add(this.idx++, o);
    this.lastIdx += 1;
  }
}
