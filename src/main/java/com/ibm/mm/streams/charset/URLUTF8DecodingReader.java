package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>
 * A reader decoding URL-encoded UTF-8 data
 * </p>
 */
public class URLUTF8DecodingReader extends ResettableReaderAdapter implements
		DebugParser {

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	public static final int DEFAULT_SIZE = 16;

	/**
	 * checkLastBufferElements looks back over up to five characters, such as a "%c" plus a partial
	 * escape.
	 */
	public static final int MIN_SIZE = 6;

	private static final char PERC = '%';

	private final char[] buffer;

	private int curSize;

	private int pos = 0;

	/**
	 * Bits gathered so far of a UTF-8 sequence, and how many continuation bytes it still needs; kept
	 * between reads, so a sequence split by the end of the buffer goes on with the next read.
	 */
	private int b = 0, remaining = -1;

	/**
	 * The low half of a surrogate pair that did not fit the caller's array; 0 if none.
	 */
	private char low;

	private final int size;

	public URLUTF8DecodingReader(ResettableReader reader) throws IOException {
		this(reader, DEFAULT_SIZE);
	}

	public URLUTF8DecodingReader(ResettableReader reader, int size)
			throws IOException {
		super(reader);

		// Sizes below MIN_SIZE are raised to MIN_SIZE.
		if (size >= MIN_SIZE)
			this.size = size;
		else
			this.size = MIN_SIZE;
		curSize = 0;
		buffer = new char[this.size];
	}

	/**
	 * Counts the characters at the end of the buffer that cannot be decoded
	 * yet because an escape sequence is incomplete.
	 * 
	 * @return the number of trailing characters to keep
	 */
	private int checkLastBufferElements() {

		int firstNonUnreadableChar = 0;
		// Needs pos >= 2; internalRead only calls this in that case.
		if (buffer[pos - 2] == PERC)
			/*
			 * Happens if the buffer ends with a percent sign followed by only
			 * one hex digit
			 */
			firstNonUnreadableChar = 2;
		else if (buffer[pos - 1] == PERC)
			firstNonUnreadableChar = 1;
		// Keeps a "%c" escape that starts a two-byte sequence together with its continuation
		// escape.
		if ((pos - firstNonUnreadableChar - 3 >= 0)
				&& (buffer[pos - firstNonUnreadableChar - 2] == 'c')
				&& (buffer[pos - firstNonUnreadableChar - 3] == PERC))
			/*
			 * Happens if the UTF-8-encoded string contains an x%c2%S, and the
			 * buffer has x % c remaining
			 */
			firstNonUnreadableChar += 3;

		return firstNonUnreadableChar;
	}

	/**
	 * Decodes the buffered data into the given array.
	 * 
	 * @param cbuff
	 * @param offset
	 * @param length
	 *            buffer len
	 * @param max
	 *            number of buffered characters that are left undecoded
	 * @return the number of decoded characters; decoding stops when length is reached
	 */
	public int decode(char[] cbuff, int offset, int length, int max)
			throws IOException {

		int count = 0;
		int lim = offset;

		// Only the first pos - max chars are decoded; the last max are left for the next read.
		int len = pos - max;

		int c, i;
		for (i = 0; i < len && count < length; i++) {

			switch (c = buffer[i]) {
			case '+':
				c = 0x20;
				break;
			case PERC:
				// An escape is read as three chars with no check of the hex digits; the caller
				// holds back incomplete escapes first.
				char c1 = buffer[++i];
				c = Character.isDigit(c1) ? (c1 - '0')
						: (Character.toLowerCase(c1) - 'a' + 10);
				c = (c & 0xf) << 4;
				c1 = buffer[++i];
				c |= (Character.isDigit(c1) ? (c1 - '0')
						: (Character.toLowerCase(c1) - 'a' + 10))
						& 0xf;
				break;
			}

			// A continuation byte emits a char only when it completes the pending sequence; a value
			// above 0xFFFF is emitted as its surrogate pair.
			if ((c & 0xc0) == 0x80) { /* 10xxxxxx */
				b = (b << 6) | (c & 0x3f);
				if (--remaining == 0) {
					if (b > 0xFFFF) {
						cbuff[lim] = Character.highSurrogate(b);
						count++;
						lim++;
						b = Character.lowSurrogate(b);
						// With no room left, the low half goes out with the next read.
						if (count == length) {
							low = (char) b;
							continue;
						}
					}
					cbuff[lim] = (char) b;
					count++;
					lim++;
				}
			} else if ((c & 0x80) == 0x00) { /* 0xxxxxxx */
				cbuff[lim] = (char) c;
				count++;
				lim++;
			} else if ((c & 0xe0) == 0xc0) { /* 110xxxxx */
				b = c & 0x1f;
				remaining = 1;
			} else if ((c & 0xf0) == 0xe0) { /* 1110xxxx */
				b = c & 0x0f;
				remaining = 2;
			} else if ((c & 0xf8) == 0xf0) { /* 11110xxx */
				b = c & 0x07;
				remaining = 3;
			} else if ((c & 0xfc) == 0xf8) { /* 111110xx */
				b = c & 0x03;
				remaining = 4;
			} else { /* 1111110x */
				b = c & 0x01;
				remaining = 5;
			}
		}

		// curSize becomes the count of undecoded chars left in the buffer; an escape read past len
		// counts as decoded.
		curSize = pos - i;
		return count;
	}

	/**
	 * Moves the undecoded characters to the start of the buffer and reads
	 * more data from the delegate.
	 * 
	 * @throws IOException
	 *             If an IOException occurred
	 */
	protected final int fillBuffer() throws IOException {
		if (curSize < size) {
			int consumed = pos - curSize;
			if (consumed > 0) {
				// Moves the last curSize chars, which are still undecoded, to the start of the
				// buffer.
				for (int j = 0; j < (pos - consumed); j++) {
					buffer[j] = buffer[consumed + j];
				}
				pos = pos - consumed;
			}
			// Reads only into the free space, so pos never goes past size.
			int i = delegate.read(buffer, pos, size - curSize);
			if ((i != -1) && (i != 0)) {
				pos += i;
				curSize += i;
			}
			return i;
		}
		return 0;
	}

	protected int internalRead(char[] buffer, int offset, int length)
			throws IOException {

		if (pos >= 2) {
			int firstNonUnreadableChar = checkLastBufferElements();
			if (firstNonUnreadableChar < curSize) {
				// If the caller's array is smaller than the decodable data, more chars are held
				// back and decoding stops at the limit.
				if (length < curSize - firstNonUnreadableChar)
					return decode(buffer, offset, length, curSize - length);
				else {
					return decode(buffer, offset, length, firstNonUnreadableChar);
				}
			}
		} else if (pos == 1) {
			char ch = this.buffer[0];
			// A single "%" cannot be decoded yet and is kept until more data arrives; any other
			// char is decoded, so a '+' gives a space.
			if (ch != PERC) {
				return decode(buffer, offset, length, 0);
			} else
				return 0;
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Reader#read(char[], int, int)
	 */
	public int read(char buffer[], int offset, int length) throws IOException {

		if (length <= 0)
			return 0;
		if (low != 0) {
			buffer[offset] = low;
			low = 0;
			return 1;
		}
		int c, n, before;
		do {
			c = fillBuffer();
			// Buffered chars are decoded even when the buffer is full or the delegate has ended;
			// otherwise 0 or -1 from fillBuffer is passed on unchanged.
			if (curSize <= 0)
				return c;
			before = curSize;
			n = internalRead(buffer, offset, length);
			// A decode that ends inside a UTF-8 sequence gives no char; it goes on while input
			// arrives or buffered chars are consumed. An escape cut short by the end of the input
			// gives nothing more, so the read ends.
		} while (n == 0 && (c > 0 || curSize < before));
		return n == 0 && c < 0 ? -1 : n;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
	 */
	public XMLReader getDumpReader(Map parent) {
		return new DebugParserBase(this, parent, super.getDumpReader(parent)) {

			public void dump(Object source) throws SAXException, IOException {

				dumpString("remaining", URLUTF8DecodingReader.this.buffer,
						URLUTF8DecodingReader.this.pos,
						URLUTF8DecodingReader.this.size - URLUTF8DecodingReader.this.pos);
				dumpString("complete", URLUTF8DecodingReader.this.buffer, 0,
						URLUTF8DecodingReader.this.size);
			}

		};
	}

}
