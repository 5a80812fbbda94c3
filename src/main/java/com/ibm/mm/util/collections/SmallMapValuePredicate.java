package com.ibm.mm.util.collections;

/**
 * A {@link SmallMap} that hashes and compares values using an
 * {@code EqualsPredicate}.
 * 
 */
public class SmallMapValuePredicate extends SmallMap {

  /**
   * Used for value hashing and equality in place of the value's own equals and hashCode.
   */
  protected final EqualsPredicate valuePred;

  public SmallMapValuePredicate(EqualsPredicate valuePred, int capacity) {
    super(capacity);
    this.valuePred = valuePred;
  }

  /**
   * Constructs a SmallMapValuePredicate with the specified predicate to
   * evaluate equality of values.
   * 
   * @param valuePred
   */
  public SmallMapValuePredicate(EqualsPredicate valuePred) {
    // Uses the default minimum capacity of SmallMap.
    this.valuePred = valuePred;
  }

  protected int getValueHash(Object obj) {
    return valuePred.hashCode(obj);
  }

  /**
   * Returns whether two objects are equal. Value equality is evaluated by the
   * {@code EqualsPredicate}object passed into this class' constructor.
   * 
   * @param obj1
   * @param obj2
   * @return true if obj1 and obj2 are equal, false if not
   * @see com.ibm.mm.util.collections.SmallMap#valueEquals(java.lang.Object,
   *      java.lang.Object)
   */
  protected boolean valueEquals(Object obj1, Object obj2) {
    // Also used by containsValue and by entry comparisons, so those follow the predicate as well.
    return valuePred.equals(obj1, obj2);
  }

}
