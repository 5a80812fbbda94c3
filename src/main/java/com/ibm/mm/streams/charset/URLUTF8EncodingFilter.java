/*
 * URL-encodes written chars as UTF-8: each char array or string range goes to URLUTF8Encoder along
 * with the delegate writer, so the encoded output goes straight to the delegate and nothing is
 * buffered here.
 */
package com.ibm.mm.streams.charset;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;
import com.ibm.mm.util.URLUTF8Encoder;

import java.io.IOException;

/**
 * <p>
 * UTF-8 Encoding filter. URL-encodes the written characters as UTF-8 before
 * passing them to the delegate writer
 * </p>
 */
public class URLUTF8EncodingFilter extends ResettableWriterAdapter {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	public URLUTF8EncodingFilter(ResettableWriter writer) throws IOException {
		super(writer);
	}

	public void write(char[] buffer, int offset, int length)
			throws IOException {

		URLUTF8Encoder.encode(delegate, buffer, offset, length);
	}

	/**
	 * Whole-array and whole-string writes pass their full range to the ranged overloads.
	 */
	public void write(char[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	public void write(String str, int offset, int length) throws IOException {

		URLUTF8Encoder.encode(delegate, str, offset, length);
	}

	public void write(String str) throws IOException {
		write(str, 0, str.length());
	}
}
