/*
 * Sink of int values, written singly or from a slice of an array.
 */
package com.ibm.mm.streams;

import java.io.IOException;

public interface IntWriter
{
    public void write( int i )
    throws IOException;

    public void write( int[] buf, int off, int len )
    throws IOException;

}
