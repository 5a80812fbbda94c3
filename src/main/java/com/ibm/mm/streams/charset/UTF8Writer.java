package com.ibm.mm.streams.charset;

import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.misc.BufferedStreamAdapter;
import com.ibm.mm.streams.misc.BufferedWriterProxy;

import java.io.IOException;

/**
 * Writer that encodes each char as one to three UTF-8 bytes before handing them to the delegate
 * stream.
 */
public class UTF8Writer extends BufferedStreamAdapter {
	private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	protected static final int MAX_LEVEL_1 = 0x7F;
	protected static final int MAX_LEVEL_2 = 0x7FF;
	/**
	 * A single char is at most 0xFFFF, which never needs more than three UTF-8 bytes.
	 */
	protected static final int MAX_BYTES_PER_CHAR = 3;

	protected static class Proxy extends BufferedWriterProxy {
	    protected final byte[] buffer;
	    protected final ResettableOutputStream delegate;

	    public Proxy(final ResettableOutputStream delegate, final int size) {
	        super(size);
	        
	        // Sized for the worst case of every char taking three bytes, so a copy of up to size
	        // chars always fits.
	        this.buffer   = new byte[MAX_BYTES_PER_CHAR * size];
	        this.delegate = delegate;
	    }
	    
	    @Override
	    protected void copy(final char[] source, final int pos, final int len) throws IOException {
	    	int dpos = 0, pe = pos + len, chr;
	    	
	        for (int i=pos; i < pe; ++i) {
	        	// Up to 0x7F: one byte, unchanged.
	        	if ((chr = source[i]) <= MAX_LEVEL_1) {
	        		buffer[dpos++] = (byte)chr;
	        	} else if (chr <= MAX_LEVEL_2) {
	        		// Up to 0x7FF: two bytes; for example 0xE9 becomes 0xC3 0xA9.
	        		buffer[dpos++] = (byte)(0xC0 | (chr >> 6));
	        		buffer[dpos++] = (byte)(0x80 | (chr & 0x3F));
	        	} else {
	        		// Otherwise three bytes; for example 0x20AC becomes 0xE2 0x82 0xAC. Each
	        		// surrogate half is encoded on its own.
	        		buffer[dpos++] = (byte)(0xE0 | (chr >> 12));
	        		buffer[dpos++] = (byte)(0x80 | ((chr >> 6) & 0x3F));
	        		buffer[dpos++] = (byte)(0x80 | (chr & 0x3F));
	        	}
	        }
	        
	        delegate.write(buffer, 0, dpos);
	    }
	}
	
	public UTF8Writer(final ResettableOutputStream delegate, final int size) {
		super(delegate, new Proxy(delegate, size));
	}
}
