/*
 * Offers the constructors of the package's array list, including one with a fixed-capacity flag,
 * under a separate subclass.
 */
package com.ibm.mm.util.collections;

import com.ibm.mm.util.collections.arrays.ArrayList;

/**
 * Extended ArrayList.
 */
public class ArrayListEx extends ArrayList {
   public ArrayListEx(final int initialCapacity) {
      super(initialCapacity);
   }

   public ArrayListEx(final int initialCapacity, final boolean fixedCapacity) {
      super(initialCapacity, fixedCapacity);
   }
}
