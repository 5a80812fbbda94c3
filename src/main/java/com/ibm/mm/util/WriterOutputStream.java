/*
 * Adapts a Writer as an OutputStream by widening each byte to a char; flush and close go straight
 * to the wrapped Writer.
 */
package com.ibm.mm.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class WriterOutputStream extends OutputStream {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected final Writer out;
	protected final CharWriter buffer = new CharWriter();
	
	public WriterOutputStream(final Writer writer) {
		out = writer;
	}

	@Override
	public void write(int b) throws IOException {
		// A single byte, its low 8 bits, is written as the char with the same value, with no
		// charset decoding.
		out.write(b & 0xff);
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Every array write reuses the one buffer field, so it is reset before it is filled with
		// this call's bytes.
		buffer.reset();
		buffer.consume(len);
		char[] data = buffer.getData();
		// Masking with 0xff keeps each byte unsigned, so byte -1 becomes char 255 rather than
		// 0xFFFF.
		for (int i = 0; i < len; i++)
			data[i] = (char) (b[off + i] & 0xff);
		out.write(buffer.getData(), buffer.getBegin(), buffer.getSize());
	}

	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

}
