/*
 * Static helpers that replace a map's contents with another map's, or cut a collection or map down
 * to what a second one holds. Each helper skips clear, putAll or removeAll calls when an input is
 * empty.
 */
package com.ibm.mm.util.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Various useful methods.
 */
public class Algorithms {
   public static Map copyTo(final Map target, final Map source) {
      if (!target.isEmpty())
         target.clear();
      if (!source.isEmpty())
         target.putAll(source);
      return target;
   }


   /**
    * Gives the same result as copyTo, but first drops only the target keys missing from source, so
    * putAll overwrites shared keys in place; e.g. target {a,b} with source {b,c} loses a, then has
    * b overwritten and c added.
    */
   public static Map copyToOptimized(final Map target, final Map source) {
      if (source.isEmpty()) {
         if (!target.isEmpty())
            target.clear();
      } else {
         if (!target.isEmpty()) {
            target.keySet().retainAll(source.keySet());
         }
         target.putAll(source);
      }
      return target;
   }

   /**
    * Removes from target every element not in retain and returns true only if target changed;
    * scratchSet is cleared and ends up holding the removed elements.
    */
   public static boolean retainAll(final Collection target, final Collection retain, final Set scratchSet) {
      if (target.isEmpty())
         return false;
      if (retain.isEmpty()) {
         target.clear();
         return true;
      }
      scratchSet.clear();
      scratchSet.addAll(target);
      scratchSet.removeAll(retain);
      if (scratchSet.isEmpty())
         return false;
      target.removeAll(scratchSet);
      return true;
   }

   /**
    * Compares whole key-value pairs, so a target entry survives only if an equal entry is in
    * entries.
    */
   public static boolean retainAll(final Map target, final Collection entries, final Map scratchMap) {
      if (target.isEmpty())
         return false;
      if (entries.isEmpty()) {
         target.clear();
         return true;
      }
      scratchMap.clear();
      scratchMap.putAll(target);
      scratchMap.entrySet().removeAll(entries);
      if (scratchMap.isEmpty()) {
         return false;
      }
      target.entrySet().removeAll(scratchMap.entrySet());
      return true;
   }
}
