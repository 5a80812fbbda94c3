/*
 * Both write methods forward straight to the delegate, while close, reset(Writer) and the delegate
 * accessors come from ResettableOutputStreamAdapter, whose flush does nothing. The no-argument
 * constructor leaves the delegate null, so setDelegate must be called before writing.
 */
package com.ibm.mm.streams;

import java.io.IOException;

/**
 * Passes all written bytes unchanged to the delegate.
 */
public class ResettableIdentityOutputStream
extends ResettableOutputStreamAdapter
{
    public final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public ResettableIdentityOutputStream()
    {
        super();
    }

    /**
     * @see java.io.OutputStream#write(byte[],int,int)
     */
    public void write( byte[] b, int off, int len )
    throws IOException
    {
        delegate.write( b, off, len);
    }

    /**
     * @see java.io.OutputStream#write(int)
     */
    public void write( int b )
    throws IOException
    {
        delegate.write( b );
    }
}
