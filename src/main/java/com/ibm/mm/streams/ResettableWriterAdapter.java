/*
 * Base for writers that wrap a ResettableWriter fixed at construction: close and reset(Writer) go
 * to the delegate, flush does nothing and does not reach it, and subclasses supply the char-array
 * and string write methods. Writer's own write(int), write(char[]) and write(String) route into
 * those two, so such calls reach the subclass too.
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

public abstract class ResettableWriterAdapter
extends ResettableWriter
implements DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Final, so the wrapped writer is fixed for this adapter's lifetime; resets go through
     * reset(Writer).
     */
    protected final ResettableWriter delegate;

    public ResettableWriterAdapter( ResettableWriter writer )
    {
        super();

        this.delegate = writer;
    }

    /**
     * @see java.io.Writer#close()
     */
    public void close()
    throws IOException
    {
        // Closes the delegate as well, with no flush first, since flush here is empty.
        delegate.close();
    }

    /**
     * @see java.io.Writer#flush()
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
                dumpObject( "delegate", ResettableWriterAdapter.this.delegate );
            }
        };
    }

    /**
     * @see com.ibm.mm.streams.ResettableOutput#reset(java.io.Writer)
     */
    public Writer reset( Writer writer )
    throws IOException
    {
        // Returns the delegate's answer for the new writer unchanged.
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
     * @see java.io.Writer#write(char[],int,int)
     */
    public abstract void write( char[] cbuf, int off, int len )
    throws IOException;

    /**
     * @see java.io.Writer#write(java.lang.String,int,int)
     */
    public abstract void write( String str, int off, int len )
    throws IOException;
}
