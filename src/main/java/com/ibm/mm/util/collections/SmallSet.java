package com.ibm.mm.util.collections;

/**
 * A set backed by a {@link SmallMap}.
 * 
 */
public class SmallSet extends SetOnMap {

  /**
   * Constructs an empty {@code SmallSet} with default minimum capacity.
   */
  public SmallSet() {
    super(new SmallMap());
  }

  /**
   * Constructs an empty {@code SmallSet} with the specified initial capacity. The capacity is increased to a
   * value suitable for the internal table.
   * 
   * @param initialCapacity
   */
  public SmallSet(int initialCapacity) {
    super(new SmallMap(initialCapacity));
  }

}
