package com.ibm.mm.streams;

import java.io.IOException;
import java.io.Writer;

/**
 * Output side of a resettable chain: a reset attaches the chain to a new raw character writer.
 */
public interface ResettableOutput
{
    /**
     * Attaches the chain to the given writer and sets up its state for a new document; a null
     * writer detaches it.
     * 
     * @return the writer the implementation hands back (the one replaced, or the given one)
     */
    public Writer reset( Writer writer )
    throws IOException;
}
