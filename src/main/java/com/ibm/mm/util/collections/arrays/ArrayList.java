/*
 * Implements a growable java.util.List backed by one Object array: buffer holds the elements in
 * slots 0 to count-1, and any later slots are spare capacity. Public operations work either on the
 * whole list or on a (start, length) range of absolute buffer indexes, and both forms share the
 * same private internal* routines. SubList views and InternalListIterator cursors reach the data
 * through the InternalArrayList methods. Insertions grow the array through assertSize and growBy,
 * then shift the tail with System.arraycopy; removals shift the tail down and, when bNullObjects
 * is set, null the freed slots.
 */
package com.ibm.mm.util.collections.arrays;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.util.Constants;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ArrayList
  implements Serializable, List, RandomAccess, InternalArrayList, Constants, DebugParser
{
  /**
   * Backing storage whose length is the capacity and may exceed count; slots at or beyond count
   * hold null or, when bNullObjects is false, leftovers from removed elements.
   */
  protected Object[] buffer;
  /**
   * Number of live elements, which is also the slot where add(Object) writes the next element.
   */
  protected int count;
  /**
   * When true, clear and the removal paths write null into slots freed by a shrink, so the array
   * stops referencing removed objects; when false those slots keep their old values.
   */
  protected final boolean bNullObjects;
  static final int DEFAULT_SIZE = 16;
  private static final long serialVersionUID = 1L;

  /**
   * New capacity is twice the current length plus the slots requested, so a 16-slot buffer asked
   * for 1 more grows to 33, and a zero-length buffer asked for 1 grows to 1.
   */
  private static int getGrowthSize(int size, int needed)
  {
    return 2 * size + needed;
  }

  /**
   * Nulls freed slots by default; a size of 0 is allowed because the first add grows the buffer.
   */
  public ArrayList(int size) {
    this(size, true);
  }
  public ArrayList(int size, boolean bSetNull) {
    this.buffer = new Object[size];
    this.count = 0;
    this.bNullObjects = bSetNull;
  }
  public void add(int index, Object object) {
    internalAdd(index, object);
  }
  public boolean add(Object object) {
    // A full buffer is grown before writing, since buffer[count] would otherwise be out of range.
    if (this.buffer.length <= this.count) {
      growBy(1);
    }
    this.buffer[this.count++] = object;

    return true;
  }
  public boolean addAll(Collection c) {
    // Appends at count once room for the whole collection is ensured; count is raised only after
    // the copy, because internalCopy tests the old count to choose its path.
    int newSize = c.size();
    assertSize(newSize);

    internalCopy(this.count, c);
    this.count += newSize;

    return true;
  }
  public boolean addAll(int index, Collection c) {
    if (internalAddAll(index, c) > 0) {
      return true;
    }
    return false;
  }
  private void assertSize(int newSize) {
    // Grows only when the free tail (length minus count) is smaller than newSize. Growth gives
    // 2*length+newSize slots, so the free tail afterwards is always at least newSize. Example:
    // length 16, count 10 and newSize 8 leave 6 free, so the buffer becomes 40.
    if (this.buffer.length - this.count < newSize)
      growBy(newSize);
  }
  public void clear()
  {
    // Only the used part 0..count-1 is nulled, since slots beyond count are already spare.
    if (this.bNullObjects) {
      Arrays.fill(this.buffer, 0, this.count, null);
    }
    this.count = 0;
  }
  public void clear(int ofs, int length) {
    internalClear(ofs, length);
  }
  public boolean contains(int start, int length, Object o) {
    return internalContains(start, length, o);
  }
  public boolean contains(Object object) {
    return internalContains(0, this.count, object);
  }
  public boolean containsAll(Collection c) {
    return internalContainsAll(0, this.count, c);
  }
  public boolean containsAll(int start, int length, Collection c) {
    return internalContainsAll(start, length, c);
  }
  public boolean equals(int start, int length, Object o) {
    return internalEquals(start, length, o);
  }
  public boolean equals(Object object) {
    // The same instance is equal at once; otherwise the whole used range is compared element by
    // element with the other list.
    if (object == this) {
      return true;
    }
    return internalEquals(0, this.count, object);
  }
  public Object get(int index) {
    return this.buffer[index];
  }
  private Object[] getBuffer() {
    return this.buffer;
  }
  public XMLReader getDumpReader(Map mProps) {
    // The anonymous DebugParserBase dumps only the live slots 0..count-1 of the buffer, under the
    // name buffer, and leaves out the spare capacity.
    return new DebugParserBase(this, mProps) {
      public void dump(Object parent)
        throws SAXException, IOException
      {
        dumpList("buffer", ArrayList.this.getBuffer(), 0, ArrayList.this.count);
      }
    };
  }
  private void growBy(int needed) {
    Object[] newBuffer = new Object[getGrowthSize(this.buffer.length, needed)];
    // Only the live prefix is copied, so the new spare slots start as null.
    if (this.count > 0)
      System.arraycopy(this.buffer, 0, newBuffer, 0, this.count);
    this.buffer = newBuffer;
  }
  public int hashCode() {
    // Uses the 31*h + elementHash formula that java.util.List specifies, so a list equal to
    // another List implementation gets the same hash.
    return internalHashCode(0, this.count);
  }
  public int hashCode(int start, int length) {
    return internalHashCode(start, length);
  }
  public int indexOf(int start, int length, Object o) {
    return internalIndexOf(start, length, o);
  }
  public int indexOf(Object object) {
    return internalIndexOf(0, this.count, object);
  }
  private final boolean internalAdd(int index, Object object) {
    if (this.buffer.length <= this.count) {
      growBy(1);
    }
    // For an insert in the middle, slots index..count-1 shift one place right to open a gap; at
    // index == count this is a plain append. Example: count 4 and index 1 move slots 1-3 to 2-4.
    if (index < this.count) {
      System.arraycopy(this.buffer, index, this.buffer, index + 1, this.count - index);
    }
    this.buffer[index] = object;
    this.count += 1;
    return true;
  }
  /**
   * Returns the number of elements inserted, so addAll(int, Collection) reports a change only for
   * a non-empty collection.
   */
  private final int internalAddAll(int index, Collection c) {
    int newSize = c.size();
    assertSize(newSize);
    if (index < this.count) {
      // Opens a gap of newSize slots at index by moving the tail right. Example: count 5, index 2
      // and newSize 3 move slots 2-4 to 5-7, and the collection then fills slots 2-4.
      System.arraycopy(this.buffer, index, this.buffer, index + newSize, this.count - index);
    }
    internalCopy(index, c);
    this.count += newSize;
    return newSize;
  }
  // Closes a gap of the given number of slots at refreshIdx by shifting the tail down.
  private final int internalAdjustHole(int refreshIdx, int slots) {
    // Example: count 10, refreshIdx 3 and slots 2 copy slots 5-9 to 3-7, null slots 8-9 when
    // enabled, and leave count at 8. Zero slots changes nothing.
    if (slots > 0) {
      int copyFrom = refreshIdx + slots;
      if (copyFrom < this.count) {
        System.arraycopy(this.buffer, copyFrom, this.buffer, refreshIdx, this.count - copyFrom);
      }
      if (this.bNullObjects) {
        Arrays.fill(this.buffer, this.count - slots, this.count, null);
      }
      this.count -= slots;
    }
    return slots;
  }
  private void internalClear(int start, int length)
  {
    // A range is removed by closing a hole of length slots at start, so the list shrinks by
    // length.
    internalAdjustHole(start, length);
  }
  private final boolean internalContains(int start, int length, Object object)
  {
    // Scans the range from its end back to start. A null argument matches only by identity,
    // because equals is called only on a non-null argument.
    for (int idx = start + length - 1; idx >= start; idx--) {
      Object target = this.buffer[idx];
      if ((target == object) || ((object != null) && (object.equals(target)))) {
        return true;
      }
    }
    return false;
  }
  private final boolean internalContainsAll(int start, int length, Collection c)
  {
    // Lists with fast get are checked by index through the List overload; other collections are
    // walked with their iterator.
    if (c instanceof RandomAccess)
      return internalContainsAll(start, length, (List)c);
    Iterator e = c.iterator();
    // Returns true once the iterator is exhausted, or false at the first element not found in the
    // range, so an empty collection counts as contained in any range.
    do {
      if (!e.hasNext()) return true;
    }while (internalContains(start, length, e.next()));
    return false;
  }
  private final boolean internalContainsAll(int start, int length, List l) {
    // Any element of l missing from the range makes the result false; an empty list gives true.
    for (int i = l.size() - 1; i >= 0; i--) {
      if (!internalContains(start, length, l.get(i))) {
        return false;
      }
    }
    return true;
  }
  private final void internalCopy(int index, ArrayList source) {
    // Copies source's live elements straight from its buffer; the caller must already have room
    // for source.count slots at index.
    System.arraycopy(source.buffer, 0, this.buffer, index, source.count);
  }
  private final void internalCopy(int index, Collection c) {
    // Chooses the copy path by type: another ArrayList by arraycopy, an empty target by toArray
    // into the buffer, random-access lists by get, and any other collection by its iterator.
    if (c instanceof ArrayList)
    {
      internalCopy(index, (ArrayList)c);
    }
    else if (index == 0 && this.count == 0) {
      // After assertSize the buffer holds at least c.size() slots, so toArray fills it in place.
      // Under the Collection.toArray contract, a longer buffer gets null in the slot after the
      // last element.
      c.toArray(this.buffer);
    }
    else {
      if (c instanceof RandomAccess) {
        internalCopy(index, (List)c);
        return;
      }

      // Exactly c.size() elements are read, so the iterator must yield that many.
      int upperBound = index + c.size();
      Iterator e = c.iterator();
      for (int i = index; i < upperBound; i++)
        this.buffer[i] = e.next();
    }
  }
  private final void internalCopy(int index, List l) {
    int upperBound = index + l.size();
    int li = 0;
    for (int i = index; i < upperBound; i++)
      this.buffer[i] = l.get(li++);
  }
  private final boolean internalEquals(int start, int length, Object object) {
    // Only a List can match. The range is compared position by position, so a list of any other
    // size fails the size check first.
    if (!(object instanceof List)) {
      return false;
    }

    List l = (List)object;
    int len = l.size();
    if (len != length) {
      return false;
    }
    int lIdx = 0;
    for (int idx = start; lIdx < len; idx++) {
      Object e1 = this.buffer[idx];
      Object e2 = l.get(lIdx);

      // Null in this list matches only null in the other; otherwise this list's element decides
      // equality.
      if (e1 == null ? e2 != null : !e1.equals(e2))
        return false;
      lIdx++;
    }

    return true;
  }
  private final int internalHashCode(int start, int length) {
    int hashCode = 1;
    int upperBound = start + length;
    for (int i = start; i < upperBound; i++) {
      Object obj = this.buffer[i];
      hashCode = 31 * hashCode + (obj == null ? 0 : obj.hashCode());
    }
    return hashCode;
  }
  private final int internalIndexOf(int start, int length, Object object) {
    // Forward scan that returns the absolute buffer index of the first match in the range, or -1.
    int upperBound = start + length;
    for (int idx = start; idx < upperBound; idx++) {
      Object target = this.buffer[idx];
      if ((target == object) || ((target != null) && (target.equals(object)))) {
        return idx;
      }
    }
    return -1;
  }
  private final int internalLastIndexOf(int start, int length, Object object) {
    // Uses the same match test as internalIndexOf but scans backward, so the last matching
    // absolute index wins.
    for (int idx = start + length - 1; idx >= start; idx--) {
      Object target = this.buffer[idx];
      if ((target == object) || ((target != null) && (target.equals(object)))) {
        return idx;
      }
    }
    return -1;
  }
  private final Object internalRemove(int index) {
    Object removed = this.buffer[index];
    // count is decremented first, so the shift moves the count-index elements after the removed
    // slot down by one, and removing the last element needs no shift. Example: count 5 and index 1
    // move slots 2-4 to 1-3.
    if (index < --this.count) {
      System.arraycopy(this.buffer, index + 1, this.buffer, index, this.count - index);
    }
    if (this.bNullObjects) {
      // Clears the former last slot, which is now unused.
      this.buffer[this.count] = null;
    }
    return removed;
  }
  private final int internalRemoveAll(int start, int length, Collection c) {
    int upperBound = start + length;
    int copyTo = start;

    // Compacts in place: each kept element moves down to copyTo, so survivors keep their order and
    // slots copyTo..upperBound-1 become a hole. Example: for range a,b,c,d with c holding b and d,
    // a and c end up in the first two slots.
    for (int i = start; i < upperBound; i++) {
      Object o = this.buffer[i];
      if (!c.contains(o)) {
        if (copyTo < i) {
          this.buffer[copyTo] = o;
        }
        copyTo++;
      }
    }

    // Closing the hole also shifts any elements after the range down; the return value is the
    // number removed.
    return internalAdjustHole(copyTo, upperBound - copyTo);
  }
  /**
   * Mirrors internalRemoveAll but keeps only elements the collection contains; the return value is
   * the number dropped.
   */
  private final int internalRetainAll(int start, int length, Collection c) {
    int upperBound = start + length;
    int copyTo = start;

    for (int i = start; i < upperBound; i++) {
      Object o = this.buffer[i];
      if (c.contains(o)) {
        if (copyTo < i) {
          this.buffer[copyTo] = o;
        }
        copyTo++;
      }
    }

    return internalAdjustHole(copyTo, upperBound - copyTo);
  }
  private final Object[] internalToArray(int start, int length) {
    Object[] ret = new Object[length];
    System.arraycopy(this.buffer, start, ret, 0, length);
    return ret;
  }
  private final Object[] internalToArray(int start, int length, Object[] a) {
    Object[] ret = a;
    // A too-small array is replaced by a new one with the same component type, so typed arrays
    // keep their runtime type.
    if (a.length < length) {
      ret = (Object[])Array.newInstance(a.getClass().getComponentType(), length);
    }
    System.arraycopy(this.buffer, start, ret, 0, length);
    // When the given array is larger, the slot right after the copied elements is set to null as a
    // terminator, as Collection.toArray does.
    if (ret.length > length) {
      ret[length] = null;
    }
    return ret;
  }
  public boolean isEmpty() {
    if (this.count > 0)
      return false;
    return true;
  }
  public Iterator iterator() {
    return listIterator();
  }
  public int lastIndexOf(int start, int length, Object o) {
    return internalLastIndexOf(start, length, o);
  }
  public int lastIndexOf(Object object) {
    return internalLastIndexOf(0, this.count, object);
  }
  public ListIterator listIterator() {
    return listIterator(0);
  }
  public ListIterator listIterator(int index) {
    // The iterator covers index..count-1 in absolute indexes, and its end moves with adds and
    // removes made through it.
    return new InternalListIterator(index, this.count - index, this);
  }
  public Object remove(int index) {
    return internalRemove(index);
  }
  public boolean remove(int start, int length, Object o) {
    int which = internalIndexOf(start, length, o);
    // The index found lies inside the range or is -1, so this test only checks whether anything
    // was found.
    if (which >= start) {
      internalRemove(which);
      return true;
    }
    return false;
  }
  public boolean remove(Object object) {
    int idx = indexOf(object);
    if (idx >= 0) {
      internalRemove(idx);
      return true;
    }
    return false;
  }
  public boolean removeAll(Collection c) {
    if (internalRemoveAll(0, this.count, c) > 0) {
      return true;
    }

    return false;
  }
  public int removeAll(int start, int length, Collection c) {
    return internalRemoveAll(start, length, c);
  }
  public boolean retainAll(Collection c) {
    if (internalRetainAll(0, this.count, c) > 0) {
      return true;
    }
    return false;
  }
  public int retainAll(int start, int length, Collection c) {
    return internalRetainAll(start, length, c);
  }
  public Object set(int index, Object object) {
    Object replaced = this.buffer[index];
    this.buffer[index] = object;

    return replaced;
  }
  public int size() {
    return this.count;
  }
  /**
   * Returns a live view of fromIndex..toIndex-1 that forwards each operation here with an offset.
   */
  public List subList(int fromIndex, int toIndex) {
    return new SubList(fromIndex, toIndex - fromIndex, this);
  }
  public Object[] toArray() {
    return internalToArray(0, this.count);
  }
  public Object[] toArray(int start, int length) {
    return internalToArray(start, length);
  }
  public Object[] toArray(int start, int length, Object[] a) {
    return internalToArray(start, length, a);
  }
  public Object[] toArray(Object[] a) {
    return internalToArray(0, this.count, a);
  }
  public String toString() {
    return Helper.toString(this);
  }
}
