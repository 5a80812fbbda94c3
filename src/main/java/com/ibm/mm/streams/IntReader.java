/*
 * Source of int values, read singly or into an array or array slice.
 */
package com.ibm.mm.streams;

import java.io.IOException;

public interface IntReader
{
    public int read()
    throws IOException;

    public int read( int[] buf )
    throws IOException;

    public int read( int[] buf, int off, int len )
    throws IOException;
}
