/*
 * Builds a fresh UnboundMaxHysteresis per call, so maxima are not shared.
 */
package com.ibm.mm.util.hysteresis;

public class UnboundMaxHysteresisFactory implements HysteresisFactory {
  public Hysteresis newHysteresis() {
    return new UnboundMaxHysteresis();
  }
}
