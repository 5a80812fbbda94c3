/*
 * Creates TwoTierHysteresis objects; NULL_HYSTERESIS returns a shared pass-through instance.
 */
package com.ibm.mm.util.hysteresis;

public interface TwoTierHysteresisFactory {
  public static final TwoTierHysteresisFactory NULL_HYSTERESIS = new TwoTierNullHysteresisFactory();

  public TwoTierHysteresis newHysteresis();
}
