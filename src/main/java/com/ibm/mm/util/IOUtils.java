package com.ibm.mm.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOUtils {

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static byte[] toByteArray(InputStream in, int bufSize) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte buffer[] = new byte[bufSize];
		int bytesRead = 0;
		// Loops until read returns -1; a zero-byte read just repeats.
		while ((bytesRead = in.read(buffer)) >= 0) {
			bout.write(buffer, 0, bytesRead);
		}
		return bout.toByteArray();
	}
	
	public static byte[] toByteArray(InputStream in) throws IOException {
		return toByteArray(in, 1024);
	}

	public static Reader getUnicodeInputStreamReader(InputStream in)
			throws IOException {
		return new UnicodeInputStreamReader(in);
	}

	/**
	 * Create a filtered version of the given OutputStream on which you can
	 * write strings and that translated them into their equivalent unicode
	 * escapes. 
	 *
	 */
	public static Writer getUnicodeInputStreamReader(OutputStream out) throws IOException {
		return new UnicodeOutputStreamWriter(out);
	}

	/**
	 * Private inner classes for implementation of a reader which converts
	 * unicode escape sequences: \udddd by their corresponding character.
	 *
	 */
	private final static class UnicodeInputStreamReader extends Reader {
		private InputStreamReader in;

		public UnicodeInputStreamReader(InputStream in) throws IOException {
			// ISO-8859-1 maps each byte to exactly one char, so escape sequences are seen byte for
			// byte.
			this.in = new InputStreamReader(in, "8859_1");
		}

		/**
		 * Read one character, or two if a backslash is not followed by 'u'.
		 *
		 * @return     The number of characters stored in the buffer, or -1
		 *             if the end of the stream has been reached
		 * @exception  IOException  If an I/O error occurs  
		 */
		public int read(char[] buf, int off, int len) throws IOException {
			// Needs room for two chars because a backslash not followed by u is returned as both
			// chars.
			if (len < 2) {
				throw new IllegalArgumentException("This Reader requires at least 2 free characters in the buffer!");
			}
			try {
				char c = getChar();
				if ('\\' == c) {
					c = getChar();
					if ('u' == c) {
						char[] cu = new char[4];
						cu[0] = getChar();
						cu[1] = getChar();
						cu[2] = getChar();
						cu[3] = getChar();
						c = (char) Integer.parseInt(new String(cu), 16);
						buf[off] = c;
						return 1;
					} else {
						buf[off]     = '\\';
						buf[off + 1] = c;
						return 2;
					}
				} else {
					buf[off] = c;
					return 1;
				}
			} catch (EOFException e) {
				// we reached the end of the stream
				return -1;
			}
		}

		/**
		 * Close the stream.
		 *
		 * @exception  IOException  If an I/O error occurs
		 */
		public void close() throws IOException {
			if (in == null) {
				return;
			}
			in.close();
			in = null;
		}

		private void checkStream() throws IOException {
			if (in == null) {
				throw new IOException("The stream has been closed!");
			}
		}

		private synchronized char getChar() throws IOException {
			checkStream();
			char[] cu = new char[1];
			// Reading one char at a time lets an escape be decoded without pushing chars back.
			if (in.read(cu, 0, 1) == 1) {
				return cu[0];
			} else {
				throw new EOFException();
			}
		}
	}

	private final static class UnicodeOutputStreamWriter extends Writer {
		private Writer out;

		public UnicodeOutputStreamWriter(OutputStream out) throws IOException {
			this.out = new OutputStreamWriter(out, "8859_1");
		}

		public void close() throws IOException {
			if (out == null) {
				return;
			}
			out.close();
			out  = null;
		}

		public void flush() throws IOException {
			checkStream();
			out.flush();
		}

		public synchronized void write(char[] cbuf, int off, int len) throws IOException {
			checkStream();
			for (int i = off; i < (off + len); i++) {
				char c = cbuf[i];
				if (c > 0x7E) {
					// write the unicode escape sequence
					out.write('\\');
					out.write('u');
					out.write(toHex((c>>12) & 0x0F));
					out.write(toHex((c>>8) & 0x0F));
					out.write(toHex((c>>4) & 0x0F));
					out.write(toHex(c & 0x0F));
				} else {
					out.write(c);
				}
			}
		}

		private void checkStream() throws IOException {
			if (out == null) {
				throw new IOException("The stream has been closed!");
			}
		}

		private static char toHex(int nibble) {
			return hexDigit[nibble & 0xF];
		}

		private static final char[] hexDigit = {
			'0','1','2','3','4','5','6','7',
			'8','9','a','b','c','d','e','f'
		};
	}

}
