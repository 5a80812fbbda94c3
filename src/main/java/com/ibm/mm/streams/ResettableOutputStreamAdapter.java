/*
 * Base for output streams that wrap another ResettableOutputStream: close and reset(Writer) go to
 * the delegate, flush does nothing and never reaches it, and subclasses supply both write methods.
 * Unlike the input adapter, the delegate can be read or replaced through getDelegate and
 * setDelegate.
 */
package com.ibm.mm.streams;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class ResettableOutputStreamAdapter
extends ResettableOutputStream
implements DebugParser
{
    protected final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    protected ResettableOutputStream delegate;

    public ResettableOutputStreamAdapter()
    {
        // Leaves the delegate null; close and reset(Writer) throw NullPointerException until
        // setDelegate is called.
        super();
    }

    public ResettableOutputStreamAdapter( ResettableOutputStream delegate )
    throws IOException
    {
        super();

        this.delegate = delegate;
    }

    /**
     * @see com.ibm.mm.streams.ResettableOutputStream#close()
     */
    public void close()
    throws IOException
    {
        // Closing this stream also closes the delegate.
        delegate.close();
    }

    /**
     * @see java.io.OutputStream#flush()
     */
    public void flush()
    throws IOException
    {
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
                dumpObject( "delegate", ResettableOutputStreamAdapter.this.delegate );
            }
        };
    }

    /**
     * @see com.ibm.mm.streams.ResettableOutput#reset(java.io.Writer)
     */
    public Writer reset( Writer writer )
    throws IOException
    {
        // Returns whatever the delegate returns for the new writer, so the reset travels down the
        // chain.
        return delegate.reset( writer );
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return Helper.toString( getClass().getName(), this );
    }

    /**
     * @see java.io.OutputStream#write(byte[],int,int)
     */
    abstract public void write( byte[] b, int off, int len )
    throws IOException;

    /**
     * @see java.io.OutputStream#write(int)
     */
    abstract public void write( int b )
    throws IOException;

    public ResettableOutputStream getDelegate()
    {
        return delegate;
    }

    public void setDelegate( ResettableOutputStream out )
    {
        // Takes effect for the next call; nothing is closed or flushed on the old delegate.
        delegate = out;
    }
}
