/*
 * Forwards reads, skip, ready, mark and mark reset to one held Reader, which reset(Reader) can
 * replace so the same wrapper serves a sequence of sources. close only drops the reference and
 * does not close the held reader, so that reader's owner must still close it. After close, or
 * after the no-argument constructor, every forwarding method throws NullPointerException until a
 * new reader is set.
 */
package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableReader;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LeafReader extends ResettableReader implements DebugParser
{
    private static final java.lang.String COPYRIGHT =
        "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    protected Reader delegate;

    public LeafReader()
    {
        // do nothing
    }

    public LeafReader(Reader aDelegate)
    {
        delegate = aDelegate;
    }

    /**
     * Leaves the held reader open; only this wrapper's link to it is cleared.
     */
    public void close() throws IOException
    {
        delegate = null;
    }

    public XMLReader getDumpReader(Map aContext)
    {
        return new DebugParserBase(this, aContext)
        {
            public void dump(Object aObject) throws SAXException, IOException
            {
                dumpObject("leaf", LeafReader.this.delegate);
            }
        };
    }

    public void mark(int aSize) throws IOException
    {
        delegate.mark(aSize);
    }

    public boolean markSupported()
    {
        return delegate.markSupported();
    }

    public int read() throws IOException
    {
        return delegate.read();
    }

    public int read(char[] aBuffer)
        throws IOException
    {
        return delegate.read(aBuffer);
    }

    public int read(char[] aBuffer, int aOffset, int aLength)
        throws IOException
    {
        return delegate.read(aBuffer, aOffset, aLength);
    }

    /**
     * @see java.io.Reader#ready()
     */
    public boolean ready() throws IOException
    {
        return delegate.ready();
    }

    /**
     * @see java.io.Reader#reset()
     */
    public void reset() throws IOException
    {
        // Rewinds the held reader to its mark, unlike reset(Reader), which swaps the reader
        // itself; with no mark set or no mark support, the held reader's own IOException comes
        // through.
        delegate.reset();
    }

    public Reader reset(Reader aDelegate)
        throws IOException
    {
        // The previous reader is neither closed nor returned; the result is the new reader itself.
        delegate = aDelegate;
        return aDelegate;
    }

    /**
     * @see java.io.Reader#skip(long)
     */
    public long skip(long aSize) throws IOException
    {
        return delegate.skip(aSize);
    }

    public java.lang.String toString()
    {
        return Helper.toString(this.getClass().getName(), this);
    }
}
