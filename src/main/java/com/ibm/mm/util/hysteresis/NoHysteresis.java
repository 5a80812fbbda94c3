/*
 * Pass-through filter with no state: get returns each sample unchanged and reset has nothing to
 * clear, so one instance can be shared by any number of callers.
 */
package com.ibm.mm.util.hysteresis;

public class NoHysteresis implements Hysteresis {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public int get(int value) {
    return value;
  }

  public void reset() {}
}
