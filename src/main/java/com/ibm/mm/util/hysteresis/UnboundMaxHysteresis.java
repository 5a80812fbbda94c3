/*
 * Running maximum of every sample since reset; because it starts from 0, all-negative input
 * returns 0.
 */
package com.ibm.mm.util.hysteresis;

public class UnboundMaxHysteresis implements Hysteresis {
  protected int currentValue;

  public int get(int value) {
    currentValue = Math.max(currentValue, value);
    return currentValue;
  }

  public void reset() {
    currentValue = 0;
  }
}
