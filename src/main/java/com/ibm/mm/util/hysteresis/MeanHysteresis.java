/*
 * Smooths samples to the integer mean of the values held in the window.
 */
package com.ibm.mm.util.hysteresis;

public class MeanHysteresis extends HysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public MeanHysteresis(int size) {
    super(size);
  }

  protected int getValue() {
    int size = getSize();
    int total = 0;
    for (int i = size - 1; i >= 0; i--) {
      total += data[i];
    }

    // size is at least 1 here because get stores a sample first; division truncates toward zero,
    // so 3 and 4 give 3, and -3 and -4 give -3.
    return total / size;
  }
}
