/*
 * Writes bytes as gzip-compressed, Base64-encoded text. A resettable gzip stream compresses what
 * is written, and a Base64 stream turns the result into chars for the given writer. Writes and
 * reset go to the gzip stream, but flush goes no further than this class.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.streams.ResettableOutputStreamAdapter;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.base64.Base64OutputStream;

import java.io.IOException;
import java.io.Writer;

public class CompressedOutputStream extends ResettableOutputStreamAdapter implements Compression {
	private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public CompressedOutputStream(final ResettableWriter out) throws IOException {
		super(new ResettableGZIPOutputStream(new Base64OutputStream(out, DEFAULT_ALPHABET)));
	}
	
	public CompressedOutputStream(final ResettableWriter out, final Base64Alphabet lookup) throws IOException {
		super(new ResettableGZIPOutputStream(new Base64OutputStream(out, lookup)));
	}

	/**
	 * Points the chain at a new writer by resetting the gzip stream with it, and returns whatever
	 * that reset gives back.
	 */
	@Override public Writer reset(final Writer out) throws IOException {
		return delegate.reset(out);
	}
	
	/**
	 * Bytes still held in the gzip or Base64 stages stay there after this call.
	 */
	@Override public void flush() throws IOException {
		// intentionally does not flush the delegate
	}
	

	@Override public void write(final byte[] buf, final int offset, final int len) throws IOException {
		delegate.write(buf, offset, len);
	}

	@Override public void write(final byte[] buf) throws IOException {
		delegate.write(buf);
	}

	@Override public void write(final int value) throws IOException {
		delegate.write(value);
	}
}
