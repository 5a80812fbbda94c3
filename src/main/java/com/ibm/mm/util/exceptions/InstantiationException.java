/*
 * Abstract checked exception recording the Class that could not be instantiated, with the
 * underlying failure attached as its cause.
 */
package com.ibm.mm.util.exceptions;

public abstract class InstantiationException extends java.lang.InstantiationException {
  private static final String COPYRIGHT = "Licensed Materials - Property of Acme Widgets, , " //$NON-NLS-1$
      + "(C) 5724-U69 Copyright Acme Widgets Ltd. 2008, 2010 - " //$NON-NLS-1$
      + "All Rights reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with Acme Widgets Ltd."; //$NON-NLS-1$

  protected final Class cls;

  public InstantiationException(Class cls, Throwable e) {
    super();
    this.cls = cls;
    // The parent offers no constructor that takes a cause, so the cause is attached here, and only
    // once.
    initCause(e);
  }

  public Class getCls() {
    return cls;
  }
}
