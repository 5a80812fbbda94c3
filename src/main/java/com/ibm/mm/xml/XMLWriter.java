package com.ibm.mm.xml;

import com.ibm.mm.streams.ResettableOutput;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;

import org.xml.sax.ContentHandler;

/**
 * XMLWriter is an interface for converting a SAX2 stream into a text.  
 */
public interface XMLWriter extends ContentHandler, ResettableOutput {
    /**
     * Replaces the output target; the return value comes from the implementation.
     */
    ResettableWriter setWriter(ResettableWriter w) throws IOException;
}
