/*
 * Makes a new MaxHysteresis with the stored window size on each call.
 */
package com.ibm.mm.util.hysteresis;

public class MaxHysteresisFactory implements HysteresisFactory {
  protected final int size;

  public MaxHysteresisFactory(int size) {
    this.size = size;
  }

  public Hysteresis newHysteresis() {
    return new MaxHysteresis(size);
  }
}
