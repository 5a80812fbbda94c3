package com.ibm.mm.util.collections.maps;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A {@link Map} whose keys return a unique, non-negative {@link Object#hashCode()} smaller than the
 * size given to the constructor. That hash code is used directly as the slot index, so
 * {@link #containsKey(Object)}, {@link #get(Object)}, {@link #put(Object, Object)},
 * {@link #remove(Object)}, and {@link #size()} are O(1) time.<br>
 * <br>
 * {@link #containsValue(Object)} and iteration over {@link #entrySet()} are O(n) time.<br>
 * <br>
 * <i>NOTE:</i> The {@link Map} is backed by an array of 2 * size elements holding keys and values side
 * by side. It is therefore best used within internal methods where correct hashCode implementation can
 * be assured.
 */
public class IndexMap extends AbstractMap {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  /**
   * The iterator is also the Map.Entry it returns, so each call to next() returns this same object
   * repositioned; an entry is only valid until the following next().
   */
  protected class IndexEntryIterator implements Iterator, Map.Entry {
    protected int curIdx;
    protected int nextIdx;
    {
      curIdx = EOF;
      nextIdx = findNonNull(0);
    }

    public boolean equals(Object o) {
      // Any Map.Entry with an equal key and value is equal, as Map.Entry requires.
      if (!(o instanceof Map.Entry))
        return false;
      Map.Entry e = (Map.Entry)o;
      Object v = getValue();
      return getKey().equals(e.getKey()) && ((v == null) ? e.getValue() == null : v.equals(e.getValue()));
    }

    /**
     * Takes a slot number, not an array index: slot 3 starts the scan at array index 6. Returns
     * the array index of the first occupied key, or EOF.
     */
    private int findNonNull(int idx) {
      int maxIdx = data.length;
      for (int i = idx * DIFF_IDX; i < maxIdx; i += DIFF_IDX)
        if (data[i] != null)
          return i;
      return EOF;
    }

    public Object getKey() {
      return data[curIdx];
    }

    public Object getValue() {
      return data[curIdx + 1];
    }

    public int hashCode() {
      Object v = getValue();
      return getKey().hashCode() ^ ((v == null) ? 0 : v.hashCode());
    }

    public boolean hasNext() {
      return nextIdx != EOF;
    }

    public Object next() {
      if (nextIdx != EOF) {
        curIdx = nextIdx;
        // curIdx is an array index; the scan goes on from the slot after the current entry.
        nextIdx = findNonNull(curIdx / DIFF_IDX + 1);
        return this;
      }
      throw new NoSuchElementException();
    }

    public void remove() {
      if (curIdx != EOF) {
        // Clearing the key marks the slot free; the value is cleared too so it is not held after
        // removal.
        data[curIdx + 1] = data[curIdx] = null;
        size--;
        curIdx = EOF;
      }
      else
        throw new IllegalStateException();
    }

    public Object setValue(Object v) {
      // curIdx + 1 is the value cell of the current key, so the key itself stays unchanged.
      return putValue(curIdx + 1, v);
    }
  }

  protected class IndexEntrySet extends AbstractSet {
    public boolean add(Object o) {
      Entry e = (Entry)o;
      return internalPut(e.getKey(), e.getValue()) == null;
    }

    public void clear() {
      internalClear();
    }

    public boolean isEmpty() {
      return internalIsEmpty();
    }

    public Iterator iterator() {
      return new IndexEntryIterator();
    }

    public int size() {
      return internalSize();
    }
  }

  /**
   * Each slot takes two array cells, the key at an even index and its value right after it.
   */
  protected static final int DIFF_IDX = 2;
  /**
   * Negative so it can never be a real array index.
   */
  protected static final int EOF = -2;

  protected final Set entrySet = new IndexEntrySet();

  protected Object data[];
  protected int size;

  /**
   * maxIdx is the number of slots; keys must hash into 0 to maxIdx - 1, otherwise lookups throw
   * ArrayIndexOutOfBoundsException.
   */
  public IndexMap(int maxIdx) {
    super();
    data = new Object[DIFF_IDX * maxIdx];
    size = 0;
  }

  public void clear() {
    internalClear();
  }

  public boolean containsKey(Object k) {
    // A slot counts as occupied only when its key cell is non-null, so a present key may map to a
    // null value.
    if (data[getKeyIndex(k)] != null)
      return true;
    return false;
  }

  public boolean containsValue(Object v) {
    int maxIdx = data.length;
    // Starts at 1 and steps by two so that only value cells are compared, those of free slots
    // (a null key cell before them) left out.
    for (int i = 1; i < maxIdx; i += DIFF_IDX) {
      Object o = data[i];
      if ((data[i - 1] != null) && ((o == v) || ((o != null) && o.equals(v))))
        return true;
    }
    return false;
  }

  private void copyMap(IndexMap m) {
    int maxIdx = m.data.length;
    if (data.length < maxIdx)
      data = new Object[maxIdx];
    System.arraycopy(m.data, 0, data, 0, maxIdx);

    size = m.size;
  }

  public Set entrySet() {
    return entrySet;
  }

  public Object get(Object k) {
    int idx = getKeyIndex(k);
    return data[idx] != null ? data[idx + 1] : null;
  }

  private int getKeyIndex(Object k) {
    // Slot 5 maps to array index 10, with its value at 11. A null key throws NullPointerException
    // here.
    return k.hashCode() * DIFF_IDX;
  }

  private void internalClear() {
    Arrays.fill(data, null);
    size = 0;
  }

  private boolean internalIsEmpty() {
    if (size == 0)
      return true;
    return false;
  }

  private Object internalPut(Object k, Object v) {
    int idx = getKeyIndex(k);
    // For a key already present, only the value changes and size stays the same.
    if (data[idx] != null)
      return putValue(idx + 1, v);

    data[idx] = k;
    data[idx + 1] = v;
    size++;
    return null;
  }

  private int internalSize() {
    return size;
  }

  public boolean isEmpty() {
    return internalIsEmpty();
  }

  public Object put(Object k, Object v) {
    return internalPut(k, v);
  }

  public void putAll(Map m) {
    // An empty target copies the source array first; super.putAll then writes the same entries
    // again through put.
    if ((m instanceof IndexMap) && internalIsEmpty())
      copyMap((IndexMap)m);

    super.putAll(m);
  }

  private Object putValue(int idx, Object v) {
    Object o = data[idx];
    data[idx] = v;
    return o;
  }

  public Object remove(Object k) {
    int idx = getKeyIndex(k);

    if (data[idx] != null) {
      Object v = data[idx + 1];
      data[idx + 1] = data[idx] = null;
      size--;
      return v;
    }
    return null;
  }

  protected void resize(int newSize) {
    Object newData[] = new Object[DIFF_IDX * newSize];
    // Shrinking drops every entry whose slot is past the new size, and size is not recounted.
    System.arraycopy(data, 0, newData, 0, Math.min(data.length, newData.length));

    data = newData;
  }

  public int size() {
    return internalSize();
  }
}
