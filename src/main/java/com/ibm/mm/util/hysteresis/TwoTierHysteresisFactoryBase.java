/*
 * Holds two HysteresisFactory objects and builds a fresh TwoTierHysteresisBase from them on each
 * call.
 */
package com.ibm.mm.util.hysteresis;

public class TwoTierHysteresisFactoryBase implements TwoTierHysteresisFactory {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  protected final HysteresisFactory firstTier;
  protected final HysteresisFactory secondTier;

  public TwoTierHysteresisFactoryBase(HysteresisFactory firstTier, HysteresisFactory secondTier) {
    this.firstTier = firstTier;
    this.secondTier = secondTier;
  }

  public TwoTierHysteresis newHysteresis() {
    // Each call asks the factories for new tier filters, so instances share no window state unless
    // a factory hands back a shared object, as NullHysteresisFactory does.
    return new TwoTierHysteresisBase(firstTier, secondTier);
  }
}
