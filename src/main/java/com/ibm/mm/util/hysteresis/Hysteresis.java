/*
 * Filter contract: get feeds one sample and returns the filtered value.
 */
package com.ibm.mm.util.hysteresis;

public interface Hysteresis {
  public int get(int value);

  public void reset();
}
