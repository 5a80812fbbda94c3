package com.ibm.mm.util.clone;

/**
 * Substitute for the {@link java.lang.Cloneable} interface.
 *
 * This interface does *not* extend the original Java {@link java.lang.Cloneable}
 * interface.
 *
 * @see java.lang.Cloneable
 */
public interface Cloneable {
   /**
    * Any class implementing this must declare a public clone itself, since java.lang.Cloneable is
    * not inherited here.
    */
   public Object clone() throws CloneNotSupportedException;
}
