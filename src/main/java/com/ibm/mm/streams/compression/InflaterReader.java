/*
 * Reverses the deflater chain. Base64 chars from the given reader are decoded to bytes, inflated
 * by a resettable inflater stream, and then decoded into chars in the given charset. Every read
 * overload goes straight to the charset reader at the head of that chain.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;
import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.base64.Base64InputStream;
import com.ibm.mm.streams.charset.CharsetReader;

import java.io.IOException;
import java.nio.charset.Charset;

public class InflaterReader extends ResettableReaderAdapter implements Compression, DebugParser {
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Built from the inside out, so the charset reader is outermost and the given reader is read
     * last; size goes to both the inflater and the charset reader.
     */
    protected static ResettableReader constructChain(final ResettableReader delegate, final Charset charset, final Base64Alphabet alphabet, final int size) throws IOException {
    	return CharsetReader.newInstance(
			new ResettableInflaterStream(
				new Base64InputStream(delegate, alphabet), size),
			charset, size);    	
    }
    
    public InflaterReader(final ResettableReader delegate, final Charset charset, final Base64Alphabet alphabet, final int size) throws IOException {
    	super(constructChain(delegate, charset, alphabet, size));
    }
    
    /**
     * Matches the short DeflaterWriter constructor, since both use the Compression defaults for
     * charset and alphabet.
     */
    public InflaterReader(final ResettableReader delegate, final int size) throws IOException {
    	this(delegate, DEFAULT_CHARSET, DEFAULT_ALPHABET, size);
    }
    
    public int read(final char[] cbuf, final int off, final int len) throws IOException {
    	return delegate.read(cbuf, off, len);
    }

	public int read() throws IOException {
		return delegate.read();
	}

	public int read(final char[] cbuf) throws IOException {
		return delegate.read(cbuf);
	}
}
