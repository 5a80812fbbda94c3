package com.ibm.mm.util.hysteresis;

public class RetardedHysteresis extends HysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public RetardedHysteresis(int size) {
    super(size);
  }

  /**
   * Returns the oldest held sample rather than an aggregate. With size 4 full and nPos 1, it
   * returns data[1].
   */
  protected int getValue() {
    return data[nPos % getSize()];
  }
}
