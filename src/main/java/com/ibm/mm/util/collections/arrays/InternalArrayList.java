package com.ibm.mm.util.collections.arrays;

import java.util.Collection;

/**
 * Range variants of List operations; start and length are relative to the implementing list, and
 * indexes returned by it are relative too.
 */
public abstract interface InternalArrayList
{
  public abstract void add(int index, Object object);

  public abstract boolean addAll(int index, Collection c);

  public abstract void clear(int start, int length);

  public abstract boolean contains(int start, int length, Object object);

  public abstract boolean containsAll(int start, int length, Collection c);

  public abstract boolean equals(int start, int length, Object object);

  public abstract Object get(int index);

  public abstract int hashCode(int start, int length);

  public abstract int indexOf(int start, int length, Object object);

  public abstract int lastIndexOf(int start, int length, Object object);

  public abstract Object remove(int index);

  public abstract boolean remove(int start, int length, Object object);

  public abstract int removeAll(int start, int length, Collection c);

  public abstract int retainAll(int start, int length, Collection c);

  public abstract Object set(int index, Object object);

  public abstract Object[] toArray(int start, int length);

  public abstract Object[] toArray(int start, int length, Object[] a);
}
