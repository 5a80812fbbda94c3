/*
 * Accepts whole strings, singly or from a slice of a String array.
 */
package com.ibm.mm.streams;

import java.io.IOException;

public interface StringWriter
{
    public void write( String str )
    throws IOException;

    public void write( String[] strs, int off, int len )
    throws IOException;
}
