/*
 * Smooths samples to the smallest value currently held in the window.
 */
package com.ibm.mm.util.hysteresis;

public class MinHysteresis extends HysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public MinHysteresis(int size) {
    super(size);
  }

  protected int getValue() {
    // Starting at Integer.MAX_VALUE makes the first sample the running minimum, so samples 5, 2, 9
    // give 2; only the first getSize cells are read, so samples left over from before reset are
    // skipped.
    int minValue = Integer.MAX_VALUE;
    for (int i = getSize() - 1; i >= 0; i--)
      minValue = Math.min(minValue, data[i]);

    return minValue;
  }
}
