/*
 * Reads bytes that were gzip-compressed and then Base64-encoded as text. A Base64 stream turns the
 * reader's chars back into bytes, and a resettable gzip stream inflates them. Every read, skip,
 * mark and reset goes straight to that gzip stream, so position and mark state live there.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.streams.ResettableInputStreamAdapter;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.base64.Base64InputStream;

import java.io.IOException;

public class CompressedInputStream extends ResettableInputStreamAdapter implements Compression {
	private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Decodes with the DEFAULT_ALPHABET constant from the Compression interface, while the other
	 * constructor takes the alphabet as given.
	 */
	public CompressedInputStream(final ResettableReader in) throws IOException {
		super(new ResettableGZIPInputStream(new Base64InputStream(in, DEFAULT_ALPHABET)));
	}
	
	public CompressedInputStream(final ResettableReader in, final Base64Alphabet lookup) throws IOException {
		super(new ResettableGZIPInputStream(new Base64InputStream(in, lookup)));
	}
	
	@Override public void mark(int readLimit) {
		this.delegate.mark(readLimit);
	}
	
	@Override public boolean markSupported() {
		return delegate.markSupported();
	}
	
	@Override public int read() throws IOException {
		return delegate.read();
	}

	@Override public int read(final byte[] buf) throws IOException {
		return delegate.read(buf);
	}

	@Override public int read(final byte[] buf, final int offset, final int length) throws IOException {
		return delegate.read(buf, offset, length);
	}

	@Override public synchronized void reset() throws IOException {
		delegate.reset();
	}
	
	/**
	 * Skips decompressed bytes, not encoded chars, as the gzip stream counts them.
	 */
	@Override public long skip(long n) throws IOException {
		return delegate.skip(n);
	}
}
