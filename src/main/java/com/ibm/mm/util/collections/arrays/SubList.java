/*
 * Presents a window of a parent InternalArrayList that starts at offset idx and holds len
 * elements, with every index argument relative to that window. Each call adds idx and forwards to
 * the parent, and mutating calls then adjust len by what the parent reports. len therefore tracks
 * only changes made through this view; changes made straight to the parent leave it unchanged.
 * Parent indexes in results are turned back into window indexes by subtracting idx, and a subList
 * of a SubList nests another offset on top of this one.
 */
package com.ibm.mm.util.collections.arrays;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class SubList
  implements List, RandomAccess, InternalArrayList
{
  protected final int idx;
  protected int len;
  protected final InternalArrayList parent;

  public SubList(int index, int length, InternalArrayList p)
  {
    this.idx = index;
    this.len = length;
    this.parent = p;
  }
  public void add(int index, Object object) {
    this.parent.add(this.idx + index, object);
    this.len += 1;
  }
  public boolean add(Object object) {
    add(this.len, object);
    return true;
  }
  public boolean addAll(Collection c) {
    return addAll(this.len, c);
  }
  public boolean addAll(int index, Collection c) {
    boolean changed = this.parent.addAll(this.idx + index, c);
    // len grows by the collection size whether or not the parent reported a change.
    this.len += c.size();
    return changed;
  }
  public void clear() {
    // Removes the whole window from the parent, then resets len here, because clear(int, int)
    // leaves len unchanged.
    clear(0, this.len);
    this.len = 0;
  }
  public void clear(int start, int length) {
    this.parent.clear(this.idx + start, length);
  }
  public boolean contains(int start, int length, Object o) {
    return this.parent.contains(this.idx + start, length, o);
  }
  public boolean contains(Object object) {
    return contains(0, this.len, object);
  }
  public boolean containsAll(Collection c) {
    return containsAll(0, this.len, c);
  }
  public boolean containsAll(int start, int length, Collection c) {
    return this.parent.containsAll(this.idx + start, length, c);
  }
  public boolean equals(int start, int length, Object o) {
    return this.parent.equals(this.idx + start, length, o);
  }
  public boolean equals(Object object) {
    return equals(0, this.len, object);
  }
  public Object get(int index) {
    return this.parent.get(this.idx + index);
  }
  public int hashCode() {
    return hashCode(0, this.len);
  }
  public int hashCode(int start, int length) {
    return this.parent.hashCode(this.idx + start, length);
  }
  public int indexOf(int start, int length, Object o) {
    int found = this.parent.indexOf(this.idx + start, length, o);
    // Converts the parent's absolute index into one relative to this window, while -1 stays -1.
    return found < 0 ? -1 : found - this.idx;
  }
  public int indexOf(Object object) {
    return indexOf(0, this.len, object);
  }
  public boolean isEmpty() {
    if (this.len > 0)
      return false;
    return true;
  }
  public Iterator iterator() {
    return listIterator();
  }
  public int lastIndexOf(int start, int length, Object o) {
    int found = this.parent.lastIndexOf(this.idx + start, length, o);
    return found < 0 ? -1 : found - this.idx;
  }
  public int lastIndexOf(Object object) {
    return lastIndexOf(0, this.len, object);
  }
  public ListIterator listIterator() {
    return listIterator(0);
  }
  public ListIterator listIterator(int index) {
    // Iterator indexes are relative, because the iterator calls back into this view's own get,
    // set, add and remove.
    return new InternalListIterator(index, this.len - index, this);
  }
  public Object remove(int index) {
    // An empty view returns null without calling the parent; otherwise len shrinks before the
    // parent removes the element.
    if (this.len > 0) {
      this.len -= 1;
      return this.parent.remove(this.idx + index);
    }
    return null;
  }
  public boolean remove(int start, int length, Object o) {
    if (this.parent.remove(this.idx + start, length, o)) {
      // The parent removes at most one element, so len drops by one.
      this.len -= 1;
      return true;
    }
    return false;
  }
  public boolean remove(Object object) {
    return remove(0, this.len, object);
  }
  public boolean removeAll(Collection c) {
    if (removeAll(0, this.len, c) > 0)
      return true;
    return false;
  }
  public int removeAll(int start, int length, Collection c) {
    int removed = this.parent.removeAll(this.idx + start, length, c);
    // The parent returns how many elements it dropped, and that number is subtracted from len.
    this.len -= removed;
    return removed;
  }
  public boolean retainAll(Collection c) {
    if (retainAll(0, this.len, c) > 0)
      return true;
    return false;
  }
  public int retainAll(int start, int length, Collection c) {
    int removed = this.parent.retainAll(this.idx + start, length, c);
    this.len -= removed;
    return removed;
  }
  public Object set(int index, Object object) {
    return this.parent.set(this.idx + index, object);
  }
  public int size() {
    return this.len;
  }
  public List subList(int fromIndex, int toIndex) {
    // The new view's parent is this view, so the offsets add up: a view at offset 5 holding a
    // sublist at 2 reaches the root list at 7.
    return new SubList(fromIndex, toIndex - fromIndex, this);
  }
  public Object[] toArray() {
    return toArray(0, this.len);
  }
  public Object[] toArray(int start, int length) {
    return this.parent.toArray(this.idx + start, length);
  }
  public Object[] toArray(int start, int length, Object[] a) {
    return this.parent.toArray(this.idx + start, length, a);
  }
  public Object[] toArray(Object[] a) {
    return toArray(0, this.len, a);
  }
}
