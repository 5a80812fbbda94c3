/*
 * Base for readers that wrap another ResettableReader: close and reset(Reader) go to the delegate,
 * and subclasses supply read(char[], int, int), through which Reader routes its other read
 * methods. No other Reader method is overridden.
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

public abstract class ResettableReaderAdapter
extends ResettableReader
implements DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Set only in the constructor, though the field is not final.
     */
    protected ResettableReader delegate;

    public ResettableReaderAdapter( ResettableReader reader )
    throws IOException
    {
        super();

        this.delegate = reader;
    }

    /**
     * @see java.io.Reader#close()
     */
    public void close()
    throws IOException
    {
        // Closes the wrapped reader along with this one.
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
                dumpObject( "delegate", ResettableReaderAdapter.this.delegate );
            }
        };
    }

    /**
     * @see java.io.Reader#read(char[], int, int)
     */
    abstract public int read( char[] cbuf, int off, int len )
    throws IOException;

    /**
     * @see com.ibm.mm.streams.ResettableInput#reset(java.io.Reader)
     */
    public Reader reset( Reader reader )
    throws IOException
    {
        // Forwards the new reader down the chain and returns the delegate's result unchanged.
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
