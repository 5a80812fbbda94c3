/*
 * Presents a map's keys as a set: add stores one shared marker value, while lookups, bulk removal,
 * retention and iteration go through the key set view taken at construction, so changes show
 * through in both directions. Size, emptiness and clear act on the map itself.
 */
package com.ibm.mm.util.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * {@link Set} implementation backed by the keys of a map, storing a
 * marker value for each element.
 */
public class SetOnMap extends AbstractSet {
   /**
    * The single value stored for every element; remove compares against it by identity.
    */
   private static final Object PRESENT = new Object();

   protected final Map delegate;
   protected final Set keySet;

   public SetOnMap(final Map delegate) {
      this.delegate = delegate;
      this.keySet = this.delegate.keySet();
   }

   public Iterator iterator() {
      return this.keySet.iterator();
   }

   public int size() {
      return this.delegate.size();
   }

   public boolean removeAll(Collection col) {
      return this.keySet.removeAll(col);
   }

   public boolean add(final Object element) {
      // Returns true only when put returned null, which also happens if the key was mapped to null
      // before.
      return null == this.delegate.put(element, PRESENT);
   }

   public void clear() {
      this.delegate.clear();
   }

   public boolean contains(final Object element) {
      return this.keySet.contains(element);
   }

   public boolean containsAll(final Collection col) {
      return this.keySet.containsAll(col);
   }

   public boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   public boolean remove(final Object element) {
      // Returns false when the key held a value other than the marker, even though that mapping is
      // still removed.
      return PRESENT == this.delegate.remove(element);
   }

   public boolean retainAll(final Collection col) {
      return this.keySet.retainAll(col);
   }
}
