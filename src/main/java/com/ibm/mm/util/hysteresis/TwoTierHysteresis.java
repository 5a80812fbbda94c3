/*
 * Two-stage filter: add feeds samples, get yields the result, and reset clears both stages.
 */
package com.ibm.mm.util.hysteresis;

public interface TwoTierHysteresis {
  public void add(int value);

  public int get();

  public void reset();
}
