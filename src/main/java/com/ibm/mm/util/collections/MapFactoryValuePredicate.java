package com.ibm.mm.util.collections;

import java.util.Map;

/**
 * Map factory creating maps that compare values with the given predicate.
 */
public class MapFactoryValuePredicate implements Collections.MapFactory {
   /**
    * Passed to every map this factory creates for comparing values.
    */
   protected final EqualsPredicate valuePred;

   public MapFactoryValuePredicate(final EqualsPredicate valuePred) {
      this.valuePred = valuePred;
   }

   public Map newMap() {
      return new SmallMapValuePredicate(this.valuePred);
   }

   /**
    * Capacity is only an initial size hint for the new map.
    */
   public Map newMap(int capacity) {
      return new SmallMapValuePredicate(this.valuePred, capacity);
   }
}
