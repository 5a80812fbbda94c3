package com.ibm.mm.util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * This is a self-contained way to easily decode an URLs UTF-8 encoded content.
 * It depends only on {@link Writer} and <code>java.lang.Exception</code>s.
 * The decoder is also good to understand how exactly the UTF-8 works...
 * 
 */

public class URLUTF8Decoder {
	
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Decodes the whole string: '+' becomes a space and %XX escapes are joined into UTF-8
	 * sequences.
	 */
	static public String unescape(String aNotDecoded) throws IOException {
		final StringWriter aDecoded = new StringWriter();
		unescape(aDecoded, aNotDecoded, 0, aNotDecoded.length());
		return aDecoded.toString();
	}
	static public void unescape(
			Writer receiver, 
			final char[] chars, 
			int offset, 
			final int length) throws IOException {
        // bitCount is the number of continuation bytes still expected, and uc gathers the code
        // point bits.
        int bitCount = -1, uc = 0;
        int ch;
        char hexChar;
        final int endIndex = offset + length;
        for (int index = offset; index < endIndex; index++) {
            switch (ch = chars[index]) {
                //http://www.w3.org/Addressing/URL/5_URI_BNF.html, str
                case '+': 
                	ch = ' '; //a.k.a. 0x20
                	break;
                case '%':
                	// A '%' takes the next two chars as hex digits. An escape cut short at the end
                	// throws an index exception.
                	index++;
                    hexChar = chars[index];
                    // Digits map to 0-9 and letters to 10 and up, counted from 'a' without regard
                    // to case, masked to 4 bits: "%C3" gives 0xC3.
                    ch = (Character.isDigit(hexChar) ? hexChar - '0' : 10 + Character.toLowerCase(hexChar) - 'a') & 0xF;
                    ch <<= 4;
                	index++;
            		hexChar = chars[index];
                    ch |= (Character.isDigit(hexChar) ? hexChar - '0' : 10 + Character.toLowerCase(hexChar) - 'a') & 0xF;
                	break;
                default:
                    break;
            }
            // Each continuation byte adds 6 bits, e.g. 0xC3 then 0xA9: uc=0x03, then
            // (0x03<<6)|0x29 = 0xE9.
            if ((ch & 0xc0) == 0x80) { // then more bytes
                uc = (uc << 6) | (ch & 0x3f);
                bitCount--;
                // The char is written only when the last continuation byte arrives, a code point
                // above 0xFFFF as its surrogate pair. An extra continuation byte drives bitCount
                // below zero and is never written.
                if (bitCount == 0)
                    write(receiver, uc);
            } else if ((ch & 0x80) == 0x00) { // then 1-byte
                receiver.write((char) ch);
                continue;
            } else if ((ch & 0xe0) == 0xc0) { //then 2-byte
                uc = ch & 0x1f;
                bitCount = 1;
            } else if ((ch & 0xf0) == 0xe0) { //then 3-byte
                uc = ch & 0x0f;
                bitCount = 2;
            } else if ((ch & 0xf8) == 0xf0) { //then 4-byte
                uc = ch & 0x07;
                bitCount = 3;
            } else if ((ch & 0xfc) == 0xf8) { //then 5-byte
                uc = ch & 0x03;
                bitCount = 4;
            } else { // then 6-byte
                uc = ch & 0x01;
                bitCount = 5;
            }
		}
	}
	/**
	 * Writes a decoded code point: one above 0xFFFF as its surrogate pair, any other as one char.
	 */
	private static void write(final Writer receiver, final int uc) throws IOException {
		if (uc > 0xFFFF) {
			receiver.write(Character.highSurrogate(uc));
			receiver.write(Character.lowSurrogate(uc));
		} else
			receiver.write((char) uc);
	}
	/**
	 * The same decoding as the char[] form, read from a region of a String.
	 */
	static public void unescape(
			final Writer receiver, 
			final String value, 
			int offset, 
			final int length) throws IOException {
        int bitCount = -1, uc = 0;
        int ch;
        char hexChar;
        final int endIndex = offset + length;
        for (int index = offset; index < endIndex; index++) {
            switch (ch = value.charAt(index)) {
                //http://www.w3.org/Addressing/URL/5_URI_BNF.html, str
                case '+': 
                	ch = ' '; //a.k.a. 0x20
                	break;
                case '%':
                	index++;
                    hexChar = value.charAt(index);
                    ch = (Character.isDigit(hexChar) ? hexChar - '0' : 10 + Character.toLowerCase(hexChar) - 'a') & 0xF;
                    ch <<= 4;
                	index++;
            		hexChar = value.charAt(index);
                    ch |= (Character.isDigit(hexChar) ? hexChar - '0' : 10 + Character.toLowerCase(hexChar) - 'a') & 0xF;
                	break;
                default:
                    break;
            }
            if ((ch & 0xc0) == 0x80) { // then more bytes
                uc = (uc << 6) | (ch & 0x3f);
                bitCount--;
                if (bitCount == 0)
                    write(receiver, uc);
            } else if ((ch & 0x80) == 0x00) { // then 1-byte
                receiver.write((char) ch);
                continue;
            } else if ((ch & 0xe0) == 0xc0) { //then 2-byte
                uc = ch & 0x1f;
                bitCount = 1;
            } else if ((ch & 0xf0) == 0xe0) { //then 3-byte
                uc = ch & 0x0f;
                bitCount = 2;
            } else if ((ch & 0xf8) == 0xf0) { //then 4-byte
                uc = ch & 0x07;
                bitCount = 3;
            } else if ((ch & 0xfc) == 0xf8) { //then 5-byte
                uc = ch & 0x03;
                bitCount = 4;
            } else { // then 6-byte
                uc = ch & 0x01;
                bitCount = 5;
            }
		}
	}
}
