package com.ibm.mm.util.collections;

/**
 * EqualsPredicate interface defining the method for
 * checking whether two objects are equal, and returning
 * the hash code.
 */
public interface EqualsPredicate {
   /**
    * Implementations must give equal hash codes for objects they report as equal.
    */
   public boolean equals(Object o1, Object o2);
   public int hashCode(Object obj);
}
