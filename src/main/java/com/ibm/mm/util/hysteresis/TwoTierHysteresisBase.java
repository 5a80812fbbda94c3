package com.ibm.mm.util.hysteresis;

/**
 * Chains two filters: add runs each sample through the first tier and keeps only its latest
 * output, and get passes that output to the second tier and then resets the first tier, so each
 * get closes one batch.
 */
public class TwoTierHysteresisBase implements TwoTierHysteresis {
  private final static String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  protected final Hysteresis firstTier;
  protected final Hysteresis secondTier;

  protected int currentValue;

  public TwoTierHysteresisBase(HysteresisFactory f1, HysteresisFactory f2) {
    firstTier = f1.newHysteresis();
    secondTier = f2.newHysteresis();
  }

  public void add(int value) {
    currentValue = firstTier.get(value);
  }

  /**
   * Calling get with no add since the last get feeds the previous currentValue to the second tier
   * again.
   */
  public int get() {
    int v = secondTier.get(currentValue);
    firstTier.reset();

    return v;
  }

  public void reset() {
    firstTier.reset();
    secondTier.reset();
    currentValue = 0;
  }
}
