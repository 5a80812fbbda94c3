/*
 * Bottom of a stream chain: an input stream that forwards reads, skip, available, mark and reset
 * to a plain InputStream. That stream can be replaced at any time through setDelegate or
 * reset(InputStream). close is not overridden, so InputStream's empty close applies and the
 * delegate stays open. A Reader passed to reset(Reader) is returned untouched.
 */
package com.ibm.mm.streams;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LeafInputStream
extends ResettableInputStream
implements DebugParser
{
    private InputStream delegate;

    public LeafInputStream()
    {
        // The delegate starts null, so every forwarding method throws NullPointerException until
        // one is supplied.
        this( null );
    }

    public LeafInputStream( InputStream delegate )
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
     * @see java.io.InputStream#mark(int)
     */
    public void mark( int readlimit )
    {
        delegate.mark( readlimit );
    }

    /**
     * @see java.io.InputStream#markSupported()
     */
    public boolean markSupported()
    {
        return delegate.markSupported();
    }

    /**
     * @see java.io.InputStream#read()
     */
    public int read()
    throws IOException
    {
        return delegate.read();
    }

    /**
     * @see java.io.InputStream#read(byte[],int,int)
     */
    public int read( byte[] b, int off, int len )
    throws IOException
    {
        // Returns the delegate's count as is, including -1 at end of stream.
        return delegate.read( b, off, len );
    }

    /**
     * @see java.io.InputStream#read(byte[])
     */
    public int read( byte[] b )
    throws IOException
    {
        return delegate.read( b );
    }

    /**
     * @see java.io.InputStream#reset()
     */
    public void reset()
    throws IOException
    {
        delegate.reset();
    }

    /**
     * @see java.io.InputStream#skip(long)
     */
    public long skip( long n )
    throws IOException
    {
        return delegate.skip( n );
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
                dumpObject( "delegate", LeafInputStream.this.delegate );
            }
        };
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return Helper.toString( getClass().getName(), this );
    }

    /**
     * @see com.ibm.mm.streams.ResettableInput#reset(java.io.Reader)
     */
    public Reader reset( Reader reader )
    throws IOException
    {
        // Nothing is wrapped around the reader, so the reset chain ends here with the reader
        // itself.
        return reader;
    }

    public Reader reset( InputStream in )
    throws IOException
    {
        // Later reads come from the new stream; null is returned because no reader is produced at
        // this level.
        delegate = in;
        return null;
    }

    public void setDelegate( InputStream in )
    {
        delegate = in;
    }
}
