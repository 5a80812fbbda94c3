package com.ibm.mm.util;

import java.io.IOException;
import java.io.Writer;

/**
 * The inverse of {@link URLUTF8Decoder}: a space becomes '+', letters, digits and
 * <code>-_.*</code> stay, and every other char is written as the %XX escapes of its UTF-8 bytes.
 * Each char is encoded on its own, so a surrogate pair becomes two 3-byte sequences, which the
 * decoder turns back into the same two chars.
 */
public class URLUTF8Encoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	static public void encode(
			final Writer out, 
			final char[] chars, 
			int offset, 
			final int length) throws IOException {
		final int endIndex = offset + length;
		for (int index = offset; index < endIndex; index++)
			encode(out, chars[index]);
	}

	static public void encode(
			final Writer out, 
			final String value, 
			int offset, 
			final int length) throws IOException {
		final int endIndex = offset + length;
		for (int index = offset; index < endIndex; index++)
			encode(out, value.charAt(index));
	}

	private static void encode(final Writer out, final char c) throws IOException {
		if (c == ' ') {
			out.write('+');
		} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				|| c == '-' || c == '_' || c == '.' || c == '*') {
			out.write(c);
		} else if (c < 0x80) {
			escape(out, c);
		} else if (c < 0x800) {
			escape(out, 0xc0 | (c >> 6));
			escape(out, 0x80 | (c & 0x3f));
		} else {
			escape(out, 0xe0 | (c >> 12));
			escape(out, 0x80 | ((c >> 6) & 0x3f));
			escape(out, 0x80 | (c & 0x3f));
		}
	}

	private static void escape(final Writer out, final int b) throws IOException {
		out.write('%');
		out.write(HEX[(b >> 4) & 0xF]);
		out.write(HEX[b & 0xF]);
	}
}
