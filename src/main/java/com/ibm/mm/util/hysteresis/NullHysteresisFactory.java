/*
 * Factory that returns the same NoHysteresis on every call instead of building new ones.
 */
package com.ibm.mm.util.hysteresis;

public class NullHysteresisFactory implements HysteresisFactory {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  /**
   * Sharing one instance works because NoHysteresis keeps no state between calls.
   */
  private final static Hysteresis NULL_HYSTERESIS = new NoHysteresis();

  public Hysteresis newHysteresis() {
    return NULL_HYSTERESIS;
  }
}
