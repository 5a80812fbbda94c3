package com.ibm.mm.util.collections;

import java.util.Map;

/**
 * Extended map, providing the ability to return the map entry object itself,
 * and not just the value, which is provided by {@link #get(Object)}.
 */
public interface MapEx extends Map {
   /**
    * Returns the stored entry for the key.
    */
   public Map.Entry entry(final Object key);
}
