package com.ibm.mm.streams;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that allows to reset an underlying writer with a new raw character writer.
 * 
 * @see ResettableOutput
 */
public abstract class ResettableOutputStream
extends OutputStream
implements ResettableOutput
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public ResettableOutputStream()
    {
        super();
    }

    /**
     * @see java.io.OutputStream#close()
     */
    abstract public void close()
    throws IOException;
}
