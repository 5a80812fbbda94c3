package com.ibm.mm.streams;

import java.io.Reader;

/**
 * Meta-reader that allows to reset an underlying reader with a new raw character reader.
 * 
 * @see ResettableInput
 * @see Reader
 */
public abstract class ResettableReader
extends Reader
implements ResettableInput
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public ResettableReader()
    {
        super();
    }
}
