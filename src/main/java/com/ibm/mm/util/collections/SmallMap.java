package com.ibm.mm.util.collections;

import com.ibm.mm.util.IntFactory;
import com.ibm.mm.util.StaticIntFactoryImpl;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A map implementation that stores hashes, keys and values in parallel arrays
 * using open addressing. Collisions are resolved by traversing a chain whose
 * step width depends on the hash code of the key.</br> Keys and values are
 * allowed to be {@code null}.</br> Like {@code HashMap}, this map does not
 * guarantee any ordering on the iteration over the {@code Map}-views.</br> The
 * map rehashes when it is about 60% full.
 * 
 */
public class SmallMap extends AbstractMap {
  static final long serialVersionUID = 600L;

  /**
   * Walks the slots in array order and skips empty slots and tombstones; nextIdx is -1 once no
   * live slot remains.
   */
  private abstract class BaseIterator implements Iterator, Serializable {
    protected int curIdx = -1;
    private int nextIdx = findNextIndex(0);

    protected BaseIterator() {
      super();
    }

    private final int findNextIndex(int idx) {
      int len = keys.length;

      for (; idx < len; idx++) {
        if (!isSpecial(keys[idx])) {
          return idx;
        }
      }

      return -1;
    }

    protected abstract Object getCurrent();

    public final boolean hasNext() {
      return nextIdx >= 0;
    }

    public final Object next() {
      if (nextIdx < 0) {
        throw new NoSuchElementException();
      }
      curIdx = nextIdx;
      nextIdx = findNextIndex(curIdx + 1);
      return getCurrent();
    }

    public final void remove() {
      removeInternal(curIdx);
      curIdx = -1;
    }

  }

  private abstract class BaseSet extends AbstractSet implements Serializable {
    public void clear() {
      SmallMap.this.clear();
    }

    public boolean isEmpty() {
      return SmallMap.this.isEmpty();
    }

    public int size() {
      return SmallMap.this.size();
    }

  }

  private class EntrySet extends BaseSet {
    static final long serialVersionUID = 600L;

    public boolean contains(Object obj) {
      if (!(obj instanceof Map.Entry)) {
        return false;
      }

      return indexOf((Map.Entry) obj) >= 0;
    }

    /**
     * The slot holding the entry's key, when its value is equal too; otherwise -1. The key is
     * looked up once.
     */
    private int indexOf(Map.Entry entry) {
      Object key = entry.getKey();
      int hash = getKeyHash(key);
      int idx = findIndex(getObjIndex(hash), hash, key);
      return !isSpecial(keys[idx]) && valueEquals(values[idx], entry.getValue()) ? idx : -1;
    }

    public Iterator iterator() {
      return new EntrySetIterator();
    }

    public boolean remove(Object obj) {
      if (!(obj instanceof Map.Entry)) {
        return false;
      }

      int idx = indexOf((Map.Entry) obj);
      if (idx < 0) {
        return false;
      }

      removeInternal(idx);
      return true;
    }

  }

  /**
   * The iterator is itself the entry returned by next(), so the entry always reflects the current
   * slot and setValue writes straight into the table.
   */
  private class EntrySetIterator extends BaseIterator implements Entry {
    static final long serialVersionUID = 600L;

    public boolean equals(Object obj) {
      if (!(obj instanceof Map.Entry)) {
        return false;
      }

      return entryEquals(this, (Map.Entry) obj);
    }

    protected Object getCurrent() {
      return this;
    }

    public Object getKey() {
      return keys[curIdx];
    }

    public Object getValue() {
      return values[curIdx];
    }

    public int hashCode() {
      // Uses the cached key hash, as Map.Entry requires the key hash XOR the value hash.
      return hashes[curIdx] ^ getValueHash(values[curIdx]);
    }

    public Object setValue(Object value) {
      Object oldValue = values[curIdx];
      values[curIdx] = value;
      return oldValue;
    }

    public String toString() {
      return getKey() + "=" + getValue();
    }

  }

  private class KeySet extends BaseSet {
    static final long serialVersionUID = 600L;

    private class InternalIterator extends BaseIterator {
      static final long serialVersionUID = 600L;

      protected Object getCurrent() {
        try {
          return keys[curIdx];
        } catch (ArrayIndexOutOfBoundsException aioobe) {
          throw new NoSuchElementException();
        }
      }

    }

    public boolean contains(Object key) {
      return containsKey(key);
    }

    public Iterator iterator() {
      return new InternalIterator();
    }

    public boolean remove(Object key) {
      // removeInternal returns the removed value, which may be null, so the size tells whether a
      // key was removed.
      int oldSize = size;
      removeInternal(key, getKeyHash(key));
      return size != oldSize;
    }

  }

  private static final class SpecialKey implements Serializable {
    static final long serialVersionUID = 600L;

    String str;

    SpecialKey(String str) {
      this.str = str;
    }

    public String toString() {
      return str;
    }
  }

  private class ValuesCollection extends BaseSet {
    static final long serialVersionUID = 600L;

    private class InternalIterator extends BaseIterator {
      static final long serialVersionUID = 600L;

      protected Object getCurrent() {
        return values[curIdx];
      }

    }

    public boolean contains(Object value) {
      return containsValue(value);
    }

    public Iterator iterator() {
      return new InternalIterator();
    }

    public boolean remove(Object value) {
      for (int i = 0; i < capacity; i++) {
        // Removes only the first live slot found whose value matches.
        if (!isSpecial(keys[i]) && valueEquals(value, values[i])) {
          removeInternal(i);
          return true;
        }
      }

      return false;
    }

  }

  private static final int[] CHAIN_DISTANCES = new int[] { 3, 5, 7, 11 };

  private static final boolean DEBUG = false;

  private static final Object DELETED = new SpecialKey("DELETED");

  private static final int MIN_CAPACITY = 13;

  private static final Object NO_ENTRY = new SpecialKey("NO_ENTRY");

  private int capacity;

  private int deleted;

  private static int getChainDistance(int hashcode) {
    // The low two bits of the hash pick one of four step widths, so keys sharing a home slot
    // usually follow different chains.
    return CHAIN_DISTANCES[hashcode & 0x03];
  }

  private static final int getKeyHash(Object obj) {
    return (obj == null) ? 0 : obj.hashCode();
  }

  private static final boolean isSpecial(Object obj) {
    return ((obj == NO_ENTRY) || (obj == DELETED));
  }

  private static final boolean keyEquals(Object obj1, Object obj2) {
    return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
  }

  public static void main(String args[]) throws Exception {
    SmallMap map = new SmallMap(7);
    IntFactory factory = StaticIntFactoryImpl.SINGLETON;

    Integer integer = factory.get(1);
    assert !map.containsKey(integer);
    assert !map.containsValue("test");

    map.put(integer, "test");
    assert "test".equals(map.get(integer));
    assert map.containsKey(integer);
    assert map.containsValue("test");

    map.put(factory.get(-2), "testNegative");
    assert "testNegative".equals(map.get(factory.get(-2)));

    assert !map.containsKey(null);
    map.put(null, "testNull");
    assert "testNull".equals(map.get(null));
    assert map.containsKey(null);
    assert !map.containsValue(null);

    map.put(factory.get(2), null);
    assert map.get(factory.get(2)) == null;
    assert map.containsKey(factory.get(2));
    assert map.containsValue(null);

    Integer integer1 = factory.get(1 + map.capacity);
    assert map.getObjIndex(1) == map.getObjIndex(integer1.hashCode());
    assert map.get(integer1) == null;
    assert map.get(factory.get(map.nextChainIndex(1, getChainDistance(1)))) == null;
    map.put(integer1, "testConflict");
    assert "testConflict".equals(map.get(integer1));
    assert "test".equals(map.get(integer));
    Object o5 = map.put(integer, "testNew");
    assert "test".equals(o5);
    assert "testNew".equals(map.get(integer));

    Object o6 = map.remove(integer);
    assert "testNew".equals(o6);
    assert "testConflict".equals(map.get(integer1));

    Map map1 = (Map) map.clone();
    assert map.equals(map1);

    map.rehash(map.capacity * 2);

    Iterator iterator = map.entrySet().iterator();

    try {
      map.put(integer, "test");
      iterator.next();
    } catch (ConcurrentModificationException cme) {
    }

    System.out.println("successful");
  }

  protected final Set entrySet = new EntrySet();

  private int[] hashes;

  private Object[] keys;

  protected final Set keySet = new KeySet();
  private long loadDiv = 5;
  private long loadMul = 3;
  private int modCount = 0;

  private int size;

  protected final Collection valueCollection = new ValuesCollection();
  private Object[] values;

  /**
   * Constructs an empty {@code SmallMap} with default minimum capacity.
   */
  public SmallMap() {
    this(MIN_CAPACITY);
  }

  /**
   * Constructs an empty {@code SmallMap} with the specified initial capacity.
   * The capacity is increased to a value that guarantees proper
   * operation.
   * 
   * @param initialCapacity
   *          The initial capacity of the {@code SmallMap}.
   */
  public SmallMap(int initialCapacity) {
    allocate(initialCapacity);
  }

  /**
   * Constructs a new {@code SmallMap} with the same elements as the argument.
   * 
   * @param map
   *          a {@code Map} with elements to put into the new {@code SmallMap}.
   */
  public SmallMap(Map map) {
    allocate(getRequiredCapacity(map.size()));
    putAll(map);
  }

  private void allocate(int minCapacity) {
    modCount++;

    capacity = computeCapacity(minCapacity);
    hashes = new int[capacity];
    keys = new Object[capacity];
    values = new Object[capacity];

    // Every slot starts as NO_ENTRY, never as null, because null is a valid key.
    Arrays.fill(keys, NO_ENTRY);
    deleted = 0;
    size = 0;
  }

  private void checkInvariants() {
    assert capacity >= size + deleted;
    assert keys.length == capacity;

    int curSize = 0;
    int curDeleted = 0;

    for (int i = 0; i < capacity; i++) {
      if (keys[i] == NO_ENTRY) {
        assert values[i] == null;
      } else if (keys[i] == DELETED) {
        assert values[i] == null;
        curDeleted++;
      } else {
        assert hashes[i] == getKeyHash(keys[i]);
        curSize++;
        assert get(keys[i]) == values[i];
      }
    }

    assert size == curSize;
    assert deleted == curDeleted;
  }

  /**
   * Clears the contents.
   */
  public void clear() {
    modCount++;
    // Values are nulled only when entries were live; tombstoned slots already hold null values.
    if (size > 0) {
      Arrays.fill(keys, NO_ENTRY);
      Arrays.fill(values, null);
    } else if (deleted > 0) {
      Arrays.fill(keys, NO_ENTRY);
    }

    deleted = 0;
    size = 0;
  }

  protected Object clone() throws CloneNotSupportedException {
    return new SmallMap(this);
  }

  private int computeCapacity(int minCapacity) {
    int capacity = MIN_CAPACITY;

    while (capacity < minCapacity) {
      // Doubling plus one keeps the value odd; for example 13 grows to 27 and 55, then the loop
      // below moves on to the next valid odd number.
      capacity = 2 * capacity + 1;
    }

    while (!isValidCapacity(capacity)) {
      // Stepping by two keeps the capacity odd; 27 is divisible by 3, so it becomes 29.
      capacity += 2;
    }

    return capacity;
  }

  /**
   * Returns true if objkey is in the map, false otherwise.
   * 
   * @param objkey
   *          The key.
   * @return true if objkey found, false otherwise.
   */
  public boolean containsKey(Object objkey) {
    int hashobj = getKeyHash(objkey);

    int idx = findIndex(getObjIndex(hashobj), hashobj, objkey);
    return !isSpecial(keys[idx]);
  }

  /**
   * Returns true if objval is a value in the map, false otherwise. This is an
   * O(n) operation.
   * 
   * @param objval
   * @return true if objval found, false otherwise.
   */
  public boolean containsValue(Object objval) {
    for (int i = 0; i < capacity; i++) {
      if (valueEquals(objval, values[i]) && !isSpecial(keys[i])) {
        return true;
      }
    }

    return false;
  }

  private final boolean entryEquals(Map.Entry entry1, Map.Entry entry2) {
    return entry1 == entry2
        || (keyEquals(entry1.getKey(), entry2.getKey()) && valueEquals(entry1.getValue(), entry2.getValue()));
  }

  /**
   * Returns the set of entries in the map.
   * 
   * @return the set of Entry objects.
   */
  public Set entrySet() {
    return entrySet;
  }

  /**
   * Returns the slot holding the key, or else the slot where it should be inserted: the first
   * DELETED slot passed on the way, otherwise the NO_ENTRY slot that ended the chain.
   */
  private final int findIndex(int fromIndex, int hashobj, Object objkey) {
    int idx = fromIndex;
    Object cmpKey = keys[idx];
    int firstDeletedIdx = -1;
    int counter = 0;

    if (cmpKey == NO_ENTRY) {
      return idx;
    } else if (cmpKey == DELETED) {
      // A DELETED slot does not end the search, because the key may sit further along the chain;
      // its index is only remembered for reuse.
      firstDeletedIdx = idx;
    } else if (hashes[idx] == hashobj && keyEquals(cmpKey, objkey)) {
      return idx;
    }

    int chainDelta = getChainDistance(hashobj);

    do {
      counter++;
      idx = (idx + chainDelta) % capacity;
      cmpKey = keys[idx];

      if (cmpKey == NO_ENTRY) {
        break;
      } else if (cmpKey == DELETED) {
        if (firstDeletedIdx == -1) {
          firstDeletedIdx = idx;
        }
        continue;
      } else if (hashes[idx] == hashobj && keyEquals(cmpKey, objkey)) {
        break;
      }
    } while (counter < capacity);

    // The probe gave up after capacity steps without finding a match or a free slot.
    if (counter >= capacity) {
      throw new IllegalStateException("Detected endless loop in SmallMap:findIndex()!");
    }

    // The key is absent, so the earlier tombstone is reused, which keeps chains short and limits
    // the growth of the deleted count.
    if ((firstDeletedIdx != -1) && (keys[idx] == NO_ENTRY)) {
      return firstDeletedIdx;
    }

    return idx;
  }

  /**
   * Returns the value of objkey.
   * 
   * @param objkey
   * @return Object value.
   */
  public Object get(Object objkey) {
    int hashobj = getKeyHash(objkey);

    // The mask clears the sign bit, so negative hash codes still map to an index in range.
    int idx = (hashobj & 0x7FFFFFFF) % capacity;

    Object cmpKey = keys[idx];

    if (cmpKey == NO_ENTRY)
      return null;

    if (cmpKey != DELETED && hashes[idx] == hashobj && keyEquals(cmpKey, objkey))
      return values[idx];

    int chainDelta = getChainDistance(hashobj);
    do {
      idx = (idx + chainDelta) % capacity;
      cmpKey = keys[idx];

      if (cmpKey == NO_ENTRY)
        return null;
    } while (cmpKey == DELETED || hashes[idx] != hashobj || !keyEquals(cmpKey, objkey));

    return values[idx];
  }

  protected final int getObjIndex(int hashobj) {
    return (hashobj & 0x7FFFFFFF) % capacity;
  }

  private int getRequiredCapacity(int size) {
    // Capacity needed to stay at about 60% load: 10 entries need 10 * 5 / 3 = 16 slots.
    return (int) (size * loadDiv / loadMul);
  }

  protected int getValueHash(Object val) {
    return (val == null ? 0 : val.hashCode());
  }

  /**
   * Indicates whether the map has no entries.
   * 
   * @return true if the map has no entries, false otherwise.
   */
  public boolean isEmpty() {
    return (size == 0);
  }

  /**
   * A capacity divisible by none of 3, 5, 7 or 11 is coprime to every step width, so each chain
   * visits all slots before repeating; the table has room for a free slot because rehashing keeps
   * it about 60% full.
   */
  private boolean isValidCapacity(int capacity) {
    for (int i = 0; i < CHAIN_DISTANCES.length; i++) {
      if ((capacity % CHAIN_DISTANCES[i]) == 0) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the set of keys in the map.
   * 
   * @return Set holding a list of key Objects
   */
  public Set keySet() {
    return keySet;
  }

  private final int nextChainIndex(int idx, int chainDelta) {
    return (idx + chainDelta) % capacity;
  }

  public Object put(Object objkey, Object objval) {
    modCount++;
    // Grow before inserting, so findIndex always has a free slot to stop on.
    rehashIfNeccessary(size + 1);
    return putInternal(objkey, getKeyHash(objkey), objval);
  }

  /**
   * Associates all the key/value pairs in the specified map with the map.
   * 
   * @param map
   *          map of values to be associated.
   */
  public void putAll(Map map) {
    modCount++;
    rehashIfNeccessary(size + map.size());

    if (map instanceof SmallMap) {
      SmallMap smallMap = (SmallMap) map;

      // Equal capacity with the same chain rules means every key would land in the same slot, so
      // the arrays can be copied as they are, tombstones included.
      if (size == 0 && capacity == smallMap.capacity) {
        copyArrays(smallMap);
      } else {
        putAllSmallMap(smallMap);
      }
    } else {
      putAllEntries(map);
    }
  }

  private void copyArrays(SmallMap srcMap) {
    size = srcMap.size;
    deleted = srcMap.deleted;

    System.arraycopy(srcMap.hashes, 0, hashes, 0, capacity);
    System.arraycopy(srcMap.keys, 0, keys, 0, capacity);
    System.arraycopy(srcMap.values, 0, values, 0, capacity);
  }

  private void putAllSmallMap(SmallMap sourceMap) {
    int sourceCapacity = sourceMap.capacity;

    for (int i = 0; i < sourceCapacity; i++) {
      Object key = sourceMap.keys[i];

      if (!isSpecial(key)) {
        // The stored hash is reused instead of calling hashCode again.
        putInternal(key, sourceMap.hashes[i], sourceMap.values[i]);
      }
    }
  }

  private void putAllEntries(Map map) {
    // Generic Map implementation
    for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
      Map.Entry e = (Map.Entry) iter.next();
      put(e.getKey(), e.getValue());
    }
  }

  private Object putInternal(Object objkey, int objkeyhash, Object objval) {
    int idx = findIndex(getObjIndex(objkeyhash), objkeyhash, objkey);

    Object value = values[idx];

    // Only a new key increases the size; replacing a value does not, and the old value is
    // returned.
    if (isSpecial(keys[idx])) {
      size++;
    }

    hashes[idx] = objkeyhash;
    keys[idx] = objkey;
    values[idx] = objval;

    return value;
  }

  /**
   * Rehashes the map's internal storage. This method can be called to align
   * the storage to a tighter layout. This is only useful if no new elements are
   * added and clearing is not a good alternative either.
   * 
   * @param newCapacity
   *          The new capacity.
   */
  void rehash(int newCapacity) {
    int oldhashes[] = hashes;
    Object oldKeys[] = keys;
    Object oldValues[] = values;
    // allocate resets size and deleted, so putInternal rebuilds the size count and the tombstones
    // are dropped.
    allocate(newCapacity);
    int oldLength = oldhashes.length;
    for (int i = 0; i < oldLength; i++) {
      if (!isSpecial(oldKeys[i])) {
        putInternal(oldKeys[i], oldhashes[i], oldValues[i]);
      }
    }
  }

  private void rehashIfNeccessary(int neededCapacity) {
    // Tombstones take slots as entries do, so they count towards the load; the rebuild drops them
    // and grows the table only when the entries need it.
    if (getRequiredCapacity(neededCapacity + deleted) > capacity) {
      rehash(Math.max(capacity, getRequiredCapacity(neededCapacity)));
    }
  }

  /**
   * Removes the key and its value. Does nothing if the key isn't in the map.
   * 
   * @param objkey
   * @return previous(old) value that belonged to the key.
   */
  public Object remove(Object objkey) {
    modCount++;
    return removeInternal(objkey, getKeyHash(objkey));
  }

  private Object removeInternal(int idx) {
    Object retVal = values[idx];

    // Removing an absent or already removed slot changes nothing and returns the null value stored
    // there.
    if (!isSpecial(keys[idx])) {
      size--;
      deleted++;

      // The slot becomes a tombstone instead of NO_ENTRY, so chains passing through it still reach
      // later keys.
      keys[idx] = DELETED;
      values[idx] = null;
    }

    return retVal;
  }

  public Object removeInternal(Object objkey, int objkeyhash) {
    int idx = findIndex(getObjIndex(objkeyhash), objkeyhash, objkey);
    return removeInternal(idx);
  }

  /**
   * Returns the number of elements in the map.
   * 
   * @return number of elements.
   */
  public int size() {
    return size;
  }

  protected boolean valueEquals(Object val1, Object val2) {
    return (val1 == val2 || (val1 != null && val1.equals(val2)));
  }

  /**
   * Returns a collection of all the values.
   * 
   * @return a Collection of values.
   */
  public Collection values() {
    return valueCollection;
  }

  int getCapacity() {
    return capacity;
  }

}
