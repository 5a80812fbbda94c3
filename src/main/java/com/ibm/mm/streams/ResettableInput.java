package com.ibm.mm.streams;

import java.io.IOException;
import java.io.Reader;

/**
 * Input side of a resettable chain: a reset attaches the chain to a new raw character reader.
 */
public interface ResettableInput
{
    /**
     * Attaches the chain to the given reader and sets up its state for a new document.
     * 
     * @return the reader the implementation hands back (the one replaced, or the given one)
     */
    public Reader reset( Reader reader )
    throws IOException;
}
