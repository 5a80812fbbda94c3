/*
 * Forwards each char, array and string write to one held Writer, which is set and replaced only
 * through reset(Writer). That method hands back the previous writer so the caller can restore or
 * close it. The delegate starts out null, so a write before the first reset throws
 * NullPointerException. close sets it back to null without closing the held writer, and flush does
 * not reach the held writer either.
 */
package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LeafWriter extends ResettableWriter implements DebugParser
{
    private static final java.lang.String COPYRIGHT =
        "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    protected Writer delegate;

    public void close() throws IOException
    {
        // The held writer stays open; only this wrapper's link to it is cleared.
        delegate = null;
    }

    public void flush() throws IOException
    {
        // do nothing
    }

    /**
     * Example: with writer A held, reset(B) returns A and later writes go to B; the very first
     * call returns null.
     */
    public Writer reset(Writer aDelegate) throws IOException
    {
        Writer t = delegate;
        delegate = aDelegate;
        return t;
    }

    public void write(char[] aBuffer) throws IOException
    {
        delegate.write(aBuffer);
    }

    public void write(char[] aBuffer, int aOffset, int aLength)
        throws IOException
    {
        delegate.write(aBuffer, aOffset, aLength);
    }

    public void write(int aChar) throws IOException
    {
        delegate.write(aChar);
    }

    public void write(String aBuffer) throws IOException
    {
        delegate.write(aBuffer);
    }

    public void write(String aBuffer, int aOffset, int aLength)
        throws IOException
    {
        delegate.write(aBuffer, aOffset, aLength);
    }

    public XMLReader getDumpReader(Map aContext)
    {
        return new DebugParserBase(this, aContext)
        {
            public void dump(Object aObject) throws SAXException, IOException
            {
                dumpObject("leaf", LeafWriter.this.delegate);
            }
        };
    }

    public String toString()
    {
        return Helper.toString(this.getClass().getName(), this);
    }
}
