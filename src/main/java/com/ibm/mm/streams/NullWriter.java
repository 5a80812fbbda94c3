/*
 * Every override has an empty body and the class keeps no state, so none of them throws despite
 * the declared IOException, and writing after close is still accepted.
 */
package com.ibm.mm.streams;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer that discards everything written to it.
 */
public class NullWriter
extends Writer
{
    /**
     * One shared instance suffices because there is no state; the public constructor still allows
     * more.
     */
    public final static Writer SINGLETON = new NullWriter();

    public NullWriter()
    {
        super();
    }

    /**
     * @see java.io.Writer#close()
     */
    public void close()
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#flush()
     */
    public void flush()
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#write(char[],int,int)
     */
    public void write( char[] cbuf, int off, int len )
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#write(char[])
     */
    public void write( char[] cbuf )
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#write(int)
     */
    public void write( int c )
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#write(java.lang.String,int,int)
     */
    public void write( String str, int off, int len )
    throws IOException
    {
    }

    /**
     * @see java.io.Writer#write(java.lang.String)
     */
    public void write( String str )
    throws IOException
    {
    }
}
