package com.ibm.mm.streams.charset;

import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.misc.BufferedStreamAdapter;
import com.ibm.mm.streams.misc.BufferedWriterProxy;

import java.io.IOException;

/**
 * Writer that encodes each char as one to three UTF-8 bytes, and each surrogate pair as four,
 * before handing them to the delegate stream.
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
	    /**
	     * A high surrogate that ended the last copy, held until its low half arrives; 0 if none.
	     */
	    protected char high;

	    public Proxy(final ResettableOutputStream delegate, final int size) {
	        super(size);
	        
	        // Sized for the worst case of every char taking three bytes, so a copy of up to size
	        // chars always fits, with room for a high surrogate held from the copy before.
	        this.buffer   = new byte[MAX_BYTES_PER_CHAR * (size + 1)];
	        this.delegate = delegate;
	    }
	    
	    @Override
	    protected void copy(final char[] source, final int pos, final int len) throws IOException {
	    	int dpos = 0, pe = pos + len, chr;
	    	
	        for (int i=pos; i < pe; ++i) {
	        	chr = source[i];
	        	if (high != 0 && Character.isLowSurrogate((char)chr)) {
	        		// A surrogate pair: four bytes; for example U+1F600 becomes 0xF0 0x9F 0x98 0x80.
	        		chr = Character.toCodePoint(high, (char)chr);
	        		buffer[dpos++] = (byte)(0xF0 | (chr >> 18));
	        		buffer[dpos++] = (byte)(0x80 | ((chr >> 12) & 0x3F));
	        		buffer[dpos++] = (byte)(0x80 | ((chr >> 6) & 0x3F));
	        		buffer[dpos++] = (byte)(0x80 | (chr & 0x3F));
	        		high = 0;
	        		continue;
	        	}
	        	if (high != 0) {
	        		dpos = encode(high, dpos);
	        		high = 0;
	        	}
	        	if (Character.isHighSurrogate((char)chr)) {
	        		high = (char)chr;
	        	} else {
	        		dpos = encode(chr, dpos);
	        	}
	        }
	        
	        delegate.write(buffer, 0, dpos);
	    }

	    /**
	     * Writes one char into the buffer at dpos and returns the position after it.
	     */
	    private int encode(final int chr, int dpos) {
	        	// Up to 0x7F: one byte, unchanged.
	        	if (chr <= MAX_LEVEL_1) {
	        		buffer[dpos++] = (byte)chr;
	        	} else if (chr <= MAX_LEVEL_2) {
	        		// Up to 0x7FF: two bytes; for example 0xE9 becomes 0xC3 0xA9.
	        		buffer[dpos++] = (byte)(0xC0 | (chr >> 6));
	        		buffer[dpos++] = (byte)(0x80 | (chr & 0x3F));
	        	} else {
	        		// Otherwise three bytes; for example 0x20AC becomes 0xE2 0x82 0xAC. A lone
	        		// surrogate half is encoded on its own.
	        		buffer[dpos++] = (byte)(0xE0 | (chr >> 12));
	        		buffer[dpos++] = (byte)(0x80 | ((chr >> 6) & 0x3F));
	        		buffer[dpos++] = (byte)(0x80 | (chr & 0x3F));
	        	}
	        	return dpos;
	    }

	    @Override
	    public void close() throws IOException {
	        super.close();
	        // A high surrogate still held at the end goes out on its own.
	        if (high != 0) {
	            final int dpos = encode(high, 0);
	            high = 0;
	            delegate.write(buffer, 0, dpos);
	        }
	    }

	    @Override
	    public void reset() throws IOException {
	        high = 0;
	        super.reset();
	    }
	}
	
	public UTF8Writer(final ResettableOutputStream delegate, final int size) {
		super(delegate, new Proxy(delegate, size));
	}
}
