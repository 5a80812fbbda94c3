package com.ibm.mm.util.hysteresis;

import java.util.Arrays;

public class MedianHysteresis extends HysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  /**
   * Scratch buffer of the same size as data, reused on every call.
   */
  protected final int[] sorted;

  public MedianHysteresis(int size) {
    super(size);

    sorted = new int[size];
  }

  protected int getValue() {
    int size = getSize();
    // sort a copy so the ring buffer keeps its insertion order
    System.arraycopy(data, 0, sorted, 0, size);
    Arrays.sort(sorted, 0, size);

    // With an even count this takes the upper middle value: 1, 2, 3, 4 give 3.
    return sorted[size / 2];
  }
}
