/*
 * Applies Object.equals and hashCode in a way that tolerates null: two nulls are equal, and null
 * hashes to 0.
 */
package com.ibm.mm.util.collections;

/**
 * Default {@link EqualsPredicate} implementation
 * using {@link Object#equals(Object)}.
 */
public class DefaultEqualsPredicate implements EqualsPredicate {
   public static final EqualsPredicate SINGLETON = new DefaultEqualsPredicate();

   public boolean equals(final Object l, final Object r) {
      return l == r || (null != l && l.equals(r));
   }

   public int hashCode(final Object o) {
      return null == o ? 0 : o.hashCode();
   }
}
