/*
 * Passes every byte written straight to one wrapped OutputStream and adds no buffering of its own.
 * close and flush leave that stream untouched, so whoever supplied it still has to flush and close
 * it. reset(OutputStream) swaps in a new target so one instance can be reused across streams. The
 * debug dump reader reports only the current target.
 */
package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Forwards all writes directly to the encapsulated OutputStream; close and
 * flush are ignored.
 */
public class LeafOutputStream extends ResettableOutputStream implements DebugParser
{
    private static final java.lang.String COPYRIGHT =
        "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    /** the encapsulated OutputStream, all writes are forwarded to this stream */
    protected OutputStream delegate;

    /**
     * The stream is kept as given with no null check, so a null target fails only on the first
     * write.
     */
    public LeafOutputStream(OutputStream aDelegate)
    {
        delegate = aDelegate;
    }

    public void close() throws IOException
    {
        // do nothing
    }

    public void flush() throws IOException
    {
        // do nothing
    }

    public XMLReader getDumpReader(Map aContext)
    {
        return new DebugParserBase(this, aContext)
        {

            public void dump(Object aObject) throws SAXException, IOException
            {
                dumpObject("delegate", LeafOutputStream.this.delegate);
            }
        };
    }

    /**
     * The old target is dropped without being flushed or closed.
     */
    public void reset(OutputStream aOutputStream)
    {
        delegate = aOutputStream;
    }

    /**
     * Leaves the byte target alone and hands the given writer back unchanged.
     */
    public Writer reset(Writer aDestination) throws IOException
    {
        return aDestination;
    }

    public String toString()
    {
        return Helper.toString(this);
    }

    public void write(byte[] aBuffer) throws IOException
    {
        delegate.write(aBuffer);
    }

    public void write(byte[] aBuffer, int aOffset, int aLength) throws IOException
    {
        delegate.write(aBuffer, aOffset, aLength);
    }

    public void write(int aByte) throws IOException
    {
        delegate.write(aByte);
    }
}
