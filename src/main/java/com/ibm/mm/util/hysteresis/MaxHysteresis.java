package com.ibm.mm.util.hysteresis;

public class MaxHysteresis extends HysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public MaxHysteresis(int size) {
    super(size);
  }

  /**
   * Largest of the held samples; starting at Integer.MIN_VALUE leaves the first sample as the
   * maximum, so samples of -3 and -7 give -3.
   */
  protected int getValue() {
    int maxValue = Integer.MIN_VALUE;
    for (int i = getSize() - 1; i >= 0; i--)
      maxValue = Math.max(maxValue, data[i]);

    return maxValue;
  }
}
