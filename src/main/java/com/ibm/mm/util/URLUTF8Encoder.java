package com.ibm.mm.util;

import java.io.IOException;
import java.io.Writer;

/**
 * The inverse of {@link URLUTF8Decoder}: a space becomes '+', letters, digits and
 * <code>-_.*</code> stay, and every other char is written as the %XX escapes of its UTF-8 bytes:
 * a surrogate pair as the four bytes of its code point, a lone surrogate as three.
 */
public class URLUTF8Encoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	static public void encode(
			final Writer out, 
			final char[] chars, 
			int offset, 
			final int length) throws IOException {
		final int endIndex = offset + length;
		for (int index = offset; index < endIndex;) {
			// With endIndex as the limit, a high surrogate at the end of the region is never
			// joined to the char after it; it comes back alone.
			final int c = Character.codePointAt(chars, index, endIndex);
			encode(out, c);
			// Steps two chars for a surrogate pair, one otherwise.
			index += Character.charCount(c);
		}
	}

	static public void encode(
			final Writer out, 
			final String value, 
			int offset, 
			final int length) throws IOException {
		// The substring is a copy of the region, so its indexes start at 0.
		encode(out, value.substring(offset, offset + length).toCharArray(), 0, length);
	}

	private static void encode(final Writer out, final int c) throws IOException {
		if (c == ' ') {
			out.write('+');
		} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				|| c == '-' || c == '_' || c == '.' || c == '*') {
			out.write(c);
		} else if (c < 0x80) {
			// Covers '+' too, which must be escaped as %2B because '+' stands for a space.
			escape(out, c);
		} else if (c < 0x800) {
			// For example U+00E9 gives 0xC3 and 0xA9, written "%C3%A9".
			escape(out, 0xc0 | (c >> 6));
			escape(out, 0x80 | (c & 0x3f));
		} else if (c < 0x10000) {
			escape(out, 0xe0 | (c >> 12));
			escape(out, 0x80 | ((c >> 6) & 0x3f));
			escape(out, 0x80 | (c & 0x3f));
		} else {
			// For example U+1F600 gives "%F0%9F%98%80".
			escape(out, 0xf0 | (c >> 18));
			escape(out, 0x80 | ((c >> 12) & 0x3f));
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
