/*
 * Writes chars to a resettable byte stream as one byte each, through a proxy that the buffered
 * adapter base class receives along with the same stream.
 */
package com.ibm.mm.streams.charset;

import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.misc.BufferedStreamAdapter;
import com.ibm.mm.streams.misc.BufferedWriterProxy;

import java.io.IOException;

public class USASCIIWriter extends BufferedStreamAdapter {
	protected static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	protected static class Proxy extends BufferedWriterProxy {
	    protected final ResettableOutputStream delegate;
	    protected final byte[] buffer;

	    public Proxy(final ResettableOutputStream delegate, final int size) {
	        super(size);
	        
	        this.buffer   = new byte[size];
	        this.delegate = delegate;
	    }
	    
	    @Override
	    protected void copy(final char[] source, final int pos, final int len) throws IOException {
	        // Each char is narrowed by a plain cast that keeps its low eight bits, so 'A' (0x41)
	        // becomes 0x41 while 0x20AC becomes 0xAC. len must not exceed the size given to the
	        // constructor, or the loop runs past the end of the buffer.
	        for (int i=0; i < len; ++i)
	        	buffer[i] = (byte)source[pos+i];
	        delegate.write(buffer, 0, len);
	    }
	}
	
	public USASCIIWriter(final ResettableOutputStream delegate, final int size) {
		super(delegate, new Proxy(delegate, size));
	}
}
