/*
 * Ring buffer of recent int samples that subclasses reduce to one value: get stores the sample,
 * advances nPos, then calls getValue, which should read only the first getSize cells.
 */
package com.ibm.mm.util.hysteresis;

public abstract class HysteresisBase implements Hysteresis {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  protected final int[] data;
  protected boolean isFull;
  protected int nPos;

  public HysteresisBase(int size) {
    data = new int[size];
    nPos = 0;
    isFull = false;
  }

  public int get(int value) {
    data[nPos++] = value;
    // With size 3, the third call wraps nPos to 0 and sets isFull, so the fourth sample overwrites
    // data[0].
    if (nPos >= data.length) {
      nPos = 0;
      isFull = true;
    }
    return getValue();
  }

  protected abstract int getValue();

  public void reset() {
    nPos = 0;
    isFull = false;
  }

  protected final int getSize() {
    return (isFull) ? data.length : nPos;
  }
}
