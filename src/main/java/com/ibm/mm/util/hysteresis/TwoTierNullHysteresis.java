/*
 * Two-tier filter whose tiers are both the shared NoHysteresis, so get returns the last value
 * passed to add, or 0 before any add or after reset.
 */
package com.ibm.mm.util.hysteresis;

public class TwoTierNullHysteresis extends TwoTierHysteresisBase {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  public TwoTierNullHysteresis() {
    super(HysteresisFactory.NULL_HYSTERESIS, HysteresisFactory.NULL_HYSTERESIS);
  }
}
