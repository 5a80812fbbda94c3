/*
 * Compares and hashes Object arrays element by element, passing each pair of elements to a
 * delegate predicate so custom element equality can be plugged in. Serialization always writes a
 * proxy that resolves to SINGLETON, so after deserialization the delegate is
 * DefaultEqualsPredicate, whatever delegate was serialized.
 */
package com.ibm.mm.util.collections;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * {@link EqualsPredicate} implementation comparing arrays element-wise.
 */
public class ArrayEqualsPredicate implements EqualsPredicate, Serializable {
   private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, , (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
   static final long serialVersionUID = 600L;

   /**
    * Uses the no-argument constructor, so its elements are compared with DefaultEqualsPredicate.
    */
   public static final EqualsPredicate SINGLETON = new ArrayEqualsPredicate();

   protected final EqualsPredicate delegate;

   public ArrayEqualsPredicate(final EqualsPredicate ep) {
      this.delegate = ep;
   }

   public ArrayEqualsPredicate() {
      this(DefaultEqualsPredicate.SINGLETON);
   }

   public boolean equals(final Object l, final Object r) {
      if (l == r)
         return true;
      if (null == l || null == r)
         return false;
      // Casts throw ClassCastException if either argument is not an Object array.
      Object[] a = (Object[]) l;
      Object[] b = (Object[]) r;
      if (a.length != b.length)
         return false;
      for (int i = 0; i < a.length; i++) {
         if (!this.delegate.equals(a[i], b[i]))
            return false;
      }
      return true;
   }


   /**
    * Uses the 31-multiplier scheme of java.util.Arrays.hashCode on the delegate's element hashes;
    * e.g. a one-element array [x] gives 31*1 + h(x) = 31 + h(x).
    */
   public int hashCode(final Object o) {
      int hash = 1;
      Object[] a = (Object[]) o;
      for (int i = 0; i < a.length; i++)
         hash = (31 * hash) + this.delegate.hashCode(a[i]);
      return hash;
   }

   // Serialization support

   private Object writeReplace() throws ObjectStreamException {
      return new ArrayEqualsPredicateProxy();
   }

   /**
    * Proxy class for {@link ArrayEqualsPredicate}
    */
   private static class ArrayEqualsPredicateProxy implements Serializable {
      static final long serialVersionUID = 600L;

      private Object readResolve() throws ObjectStreamException {
         return  SINGLETON;
      }
   }
}
