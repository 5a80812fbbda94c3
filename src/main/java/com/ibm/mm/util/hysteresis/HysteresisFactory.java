/*
 * Creates Hysteresis filters; NULL_HYSTERESIS yields one that passes values unchanged.
 */
package com.ibm.mm.util.hysteresis;

public interface HysteresisFactory {
  public static final HysteresisFactory NULL_HYSTERESIS = new NullHysteresisFactory();

  public Hysteresis newHysteresis();
}
