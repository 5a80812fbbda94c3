/*
 * Declares the range-based operations shared by ArrayList and SubList, which take an index or a
 * start and length within the implementor. SubList and InternalListIterator call only these
 * methods on their parent, so a view can be layered over a list or over another view.
 */
package com.ibm.mm.util.collections.arrays;

import java.util.Collection;

public interface InternalArrayList
{
  public void add(int index, Object object);

  public boolean addAll(int index, Collection c);

  /**
   * Removes length elements starting at start, so the implementor shrinks by length.
   */
  public void clear(int start, int length);

  public boolean contains(int start, int length, Object object);

  public boolean containsAll(int start, int length, Collection c);

  public boolean equals(int start, int length, Object object);

  public Object get(int index);

  public int hashCode(int start, int length);

  public int indexOf(int start, int length, Object object);

  public int lastIndexOf(int start, int length, Object object);

  public Object remove(int index);

  public boolean remove(int start, int length, Object object);

  public int removeAll(int start, int length, Collection c);

  public int retainAll(int start, int length, Collection c);

  public Object set(int index, Object object);

  public Object[] toArray(int start, int length);

  public Object[] toArray(int start, int length, Object[] a);
}
