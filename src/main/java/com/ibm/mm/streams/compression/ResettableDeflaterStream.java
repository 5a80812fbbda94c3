/*
 * Writes deflate output without the full gzip framing. It reuses the parent gzip stream but drops
 * the header and cuts the trailer down to the checksum.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;

public class ResettableDeflaterStream extends ResettableGZIPOutputStream implements DebugParser {
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Writes only the CRC as trailer
     */    
    @Override
    protected int writeTrailer (final byte[] source, final int pos) throws IOException {
    	// Puts the value of the inherited crc checksum into source at pos through writeInt, and
    	// returns what writeInt returns; no length field follows.
    	return writeInt((int)crc.getValue(), source, pos);
    }
    
    /**
     * Writes no header
     */
    @Override
    protected int writeHeader() throws IOException {
    	// Nothing goes out before the compressed data, and the 0 returned stands for that empty
    	// header.
    	return 0;
    }
    
    public ResettableDeflaterStream(final ResettableOutputStream delegate, final int size) throws IOException {
        super(delegate, size);
    }
    
    public ResettableDeflaterStream (final ResettableOutputStream delegate) throws IOException {
    	super(delegate);
    }
}
