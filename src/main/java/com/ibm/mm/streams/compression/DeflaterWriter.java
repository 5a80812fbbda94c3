/*
 * Compresses text into Base64 text. Chars are encoded to bytes in a given charset, deflated with
 * no header and a CRC-only trailer, then Base64-encoded into the target writer. Callers can take
 * the bare chain from newInstance, or a DeflaterWriter that wraps the chain and forwards each
 * write to its head. The same size goes to both the charset stage and the deflater.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;
import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.base64.Base64OutputStream;
import com.ibm.mm.streams.charset.CharsetWriter;

import java.io.IOException;
import java.nio.charset.Charset;

public class DeflaterWriter extends ResettableWriterAdapter implements Compression, DebugParser {
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /**
     * Builds the stages from the inside out, so the returned charset writer is the one callers
     * write to and the given writer is the last stage.
     */
    protected static ResettableWriter constructChain(final ResettableWriter delegate, final Charset charset, final Base64Alphabet alphabet, final int size) throws IOException {
    	return CharsetWriter.newInstance(
			new ResettableDeflaterStream(
				new Base64OutputStream(delegate, alphabet), size),
			charset, size);	    
    }
	
	public static ResettableWriter newInstance(final ResettableWriter delegate, final Charset charset, final Base64Alphabet alphabet, final int size) throws IOException {
    	return constructChain(delegate, charset, alphabet, size);
    }
    
    /**
     * Uses the DEFAULT_CHARSET and DEFAULT_ALPHABET constants from the Compression interface.
     */
    public static ResettableWriter newInstance(final ResettableWriter delegate, final int size) throws IOException {
    	return constructChain(delegate, DEFAULT_CHARSET, DEFAULT_ALPHABET, size);
    }
    
    public DeflaterWriter(final ResettableWriter delegate, final Charset charset, final Base64Alphabet alphabet, final int size) throws IOException {
    	super(constructChain(delegate, charset, alphabet, size));
    }
    
    public DeflaterWriter(final ResettableWriter delegate, final int size) throws IOException {
    	this(delegate, DEFAULT_CHARSET, DEFAULT_ALPHABET, size);
    }

	/**
	 * Each write overload passes its arguments unchanged to the charset writer at the head of the
	 * chain.
	 */
	public void write(final char[] value) throws IOException {
		this.delegate.write(value);
	}

	public void write(final char[] value, final int pos, final int len) throws IOException {
		this.delegate.write(value, pos, len);
	}

	public void write(final int value) throws IOException {
		this.delegate.write(value);
	}

	public void write(final String value) throws IOException {
		this.delegate.write(value);
	}

	public void write(final String value, final int pos, final int len) throws IOException {
		this. delegate.write(value, pos, len);
	}
}
