/*
 * Base for input streams that wrap another ResettableInputStream fixed at construction: available,
 * close and reset(Reader) go straight to it, while subclasses supply the two abstract read methods
 * that produce this stream's bytes. skip, mark and markSupported are not overridden, so
 * InputStream's defaults apply: skip reads and discards through read, and mark is unsupported.
 */
package com.ibm.mm.streams;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class ResettableInputStreamAdapter
extends ResettableInputStream
implements DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Final, so unlike LeafInputStream's delegate it cannot be swapped after construction.
     */
    protected final ResettableInputStream delegate;

    public ResettableInputStreamAdapter( ResettableInputStream delegate )
    {
        this.delegate = delegate;
    }

    /**
     * @see java.io.InputStream#available()
     */
    public int available()
    throws IOException
    {
        return delegate.available();
    }

    /**
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException
    {
        delegate.close();
    }

    /**
     * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
     */
    public XMLReader getDumpReader( Map context )
    {
        return new DebugParserBase( this, context )
        {
            public void dump( Object obj )
            throws SAXException,
                   IOException
            {
                dumpObject( "delegate", ResettableInputStreamAdapter.this.delegate );
            }
        };
    }

    /**
     * @see java.io.InputStream#read()
     */
    public abstract int read()
    throws IOException;

    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public abstract int read( byte[] b, int off, int len )
    throws IOException;

    /**
     * @see com.ibm.mm.streams.ResettableInput#reset(java.io.Reader)
     */
    public Reader reset( Reader reader )
    throws IOException
    {
        // Passes the reader down the chain and returns whatever the delegate returns; when the
        // delegate is a LeafInputStream, that is the reader itself.
        return delegate.reset( reader );
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return Helper.toString( getClass().getName(), this );
    }
}
