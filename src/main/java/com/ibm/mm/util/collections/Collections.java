/*
 * Static factory and search helpers: maps come from SmallMap, sets from HashSet, identity maps
 * from IdentityHashMap, and lists from the package's array list with a default capacity of 16. max
 * and min scan a collection once with a comparator, use index access for RandomAccess collections
 * and an iterator otherwise, and return null when the collection is empty. MapFactory lets callers
 * choose how maps are built, and DEFAULT_MAP_FACTORY sends both of its methods to newHashMap.
 */
package com.ibm.mm.util.collections;

import com.ibm.mm.util.collections.arrays.ArrayList;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Various useful methods for creating collections and/or maps.
 */
public abstract class Collections {
   protected static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, , (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

   /**
    * Lets code be handed a factory, such as one that builds maps with a value predicate, in place
    * of a fixed map type.
    */
   public static interface MapFactory {
      public Map newMap();
      public Map newMap(final int capacity);
   }

   private static final class DefaultMapFactory implements MapFactory {
      public Map newMap() {
         return Collections.newHashMap();
      }
      public Map newMap(final int capacity) {
         return Collections.newHashMap(capacity);
      }
   }

   public static final MapFactory DEFAULT_MAP_FACTORY = new DefaultMapFactory();

   protected static final boolean ENABLE_SMALL_MAP = true;

   /**
    * Keeps the first element unless a later one compares strictly greater, so among equal maxima
    * the earliest wins; e.g. [3,5,5] returns the first 5.
    */
   private static Object internalMax(final Collection collection, final Comparator comparator) {
      if (collection.isEmpty())
         return null;
      Iterator iter = collection.iterator();
      Object max = iter.next();

      while (iter.hasNext()) {
         Object next = iter.next();
         if (comparator.compare(next, max) > 0)
            max = next;
      }
      return max;
   }

   // Delegate for Collection, when its actually a List.
   private static Object internalMax(final List collection, final Comparator comparator) {
      int count = collection.size();
      if (count > 0) {
         Object max = collection.get(0);
         for (int i = 1; i < count; i++) {
            Object next = collection.get(i);
            if (comparator.compare(next, max) > 0) {
               max = next;
            }
         }
         return max;
      } else {
         return null;
      }
   }

   /**
    * The strict less-than test keeps the earliest of several equal minima.
    */
   private static Object internalMin(final Collection collection, final Comparator comparator) {
      if (collection.isEmpty())
         return null;

      Iterator iter = collection.iterator();
      Object min = iter.next();
      while (iter.hasNext()) {
         Object next = iter.next();
         if (comparator.compare(next, min) < 0) {
            min = next;
         }
      }
      return min;
   }

   // Delegate for Collection, when its actually a List.
   private static Object internalMin(final List collection, final Comparator comparator) {
      int count = collection.size();
      if (count > 0) {
         Object min = collection.get(0);

         for (int i = 1; i < count; i++) {
            Object next = collection.get(i);
            if (comparator.compare(next, min) < 0) {
               min = next;
            }
         }
         return min;
      } else {
         return null;
      }
   }

   /**
    * The cast picks the List overload at compile time, so index access is used only when the
    * runtime type is RandomAccess; a linked list goes through the iterator.
    */
   public static Object max(final Collection collection, final Comparator comparator) {
      if (collection instanceof RandomAccess) {
         return internalMax((List) collection, comparator);
      } else {
         return internalMax(collection, comparator);
      }
   }

   public static Object min(final Collection collection, final Comparator comparator) {
      if (collection instanceof RandomAccess) {
         return internalMin((List) collection, comparator);
      } else {
         return internalMin(collection, comparator);
      }
   }

   /**
    * Returns a SmallMap, which DEFAULT_MAP_FACTORY hands out as well.
    */
   public static Map newHashMap() {
      return new SmallMap();
   }

   public static Map newHashMap(final int capacity) {
      return new SmallMap(capacity);
   }

   public static Set newHashSet() {
      return new HashSet();
   }

   public static Set newHashSet(final int capacity) {
      return new HashSet(capacity);
   }

   public static Map newIdentityMap(final int capacity) {
      return new IdentityHashMap(capacity);
   }

   public static List newList() {
      return newList(16);
   }

   public static List newList(final int capacity) {
      return new ArrayList(capacity);
   }

   /**
    * Together with the abstract modifier, this blocks instances and any subclass outside this
    * class.
    */
   private Collections() {
   }
}
