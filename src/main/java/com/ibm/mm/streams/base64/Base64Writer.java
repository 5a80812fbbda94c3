/*
 * Decodes Base64 text written through the Writer methods and sends the resulting bytes to an
 * OutputStream supplied by reset. reset must be called before any write, because the delegate
 * starts out null. Incoming chars are gathered four at a time in inBuffer. Each full tuple goes
 * through decode4to3 into outBuffer, and handleTuple writes it out. A tuple holding the alphabet's
 * padding char yields fewer than three bytes, sets bEOF and drops the delegate, and later writes
 * are ignored until the next reset.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>
 * Base64 stream decoder. Base64-encoded characters written to this writer are
 * decoded and the resulting bytes are written to the delegate output stream.
 * </p>
 * 
 * <p>
 * Decoding stops after the first tuple that contains padding.
 * </p>
 */
public class Base64Writer extends Writer implements DebugParser, Constants {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Four Base64 chars encode three bytes, so inBuffer holds one tuple and outBuffer is one
	 * element shorter.
	 */
	private static final int bufferSize = 4;

	protected static final LogMgr LOGGER = Log.get(Base64Writer.class);

	/**
	 * Joins all six bits of b0 with the top two of b1's six bits; indices 19 and 22 give 76 | 1 =
	 * 77.
	 */
	private static final byte get1(byte b0, byte b1) {
		return (byte) (((b0 & 0x3F) << 2) | ((b1 & 0x30) >>> 4));
	}

	/**
	 * Joins the low four bits of b1 with the top four of b2's six bits; indices 22 and 5 give 96 |
	 * 1 = 97.
	 */
	private static final byte get2(byte b1, byte b2) {
		return (byte) (((b1 & 0x0F) << 4) | ((b2 & 0x3C) >>> 2));
	}

	/**
	 * Joins the low two bits of b2 with all six bits of b3; indices 5 and 46 give 64 | 46 = 110.
	 */
	private static final byte get3(byte b2, byte b3) {
		return (byte) (((b2 & 0x03) << 6) | (b3 & 0x3F));
	}

	/**
	 * Set once a padded tuple has been decoded and cleared only by reset.
	 */
	private boolean bEOF;

	private final char[] inBuffer = new char[bufferSize];

	/**
	 * Count of chars of an incomplete tuple held in inBuffer between writes; it stays between 0
	 * and 3 outside internalWrite.
	 */
	private int bufferCount = 0;

	private final byte[] outBuffer = new byte[bufferSize - 1];

	private final char[] singleCharBuffer = new char[1];

	private OutputStream delegate;

	public Base64Writer() {
		this(Base64Alphabet.BASE64);
	}

	protected final Base64Alphabet alphabet;

	public Base64Writer(Base64Alphabet alphabet) {
		super();

		this.alphabet = alphabet;
	}

	/**
	 * Only the reference to the delegate is dropped; close is not called on the stream, and up to
	 * three buffered chars of an unfinished tuple are discarded.
	 */
	public void close() throws IOException {
		if (LOGGER.isTraceDebugEnabled()) {
			LOGGER.traceEntry("close()\n");
		}
		if (LOGGER.isTraceDebugEnabled() && (!bEOF)) {
			LOGGER.traceDebug("close()\n",
					"The stream was closed although it still expected data.");
		}
		delegate = null;
		if (LOGGER.isTraceDebugEnabled()) {
			LOGGER.traceExit("close()\n");
		}
	}

	/**
	 * Decodes four Base64 characters into up to three bytes.
	 * 
	 * @return the number of decoded bytes
	 */
	private final int decode4to3(byte[] b, int iOffset, char[] c,
			int iCharOffset) {
		char c0 = c[iCharOffset];
		char c1 = c[iCharOffset + 1];
		char c2 = c[iCharOffset + 2];
		char c3 = c[iCharOffset + 3];

		byte b0 = alphabet.char2index[c0];
		byte b1 = alphabet.char2index[c1];
		byte b2 = alphabet.char2index[c2];
		byte b3 = alphabet.char2index[c3];

		// The first byte is always produced; padding in the third position stops after it, and
		// padding in the fourth position stops after the second byte.
		b[iOffset] = get1(b0, b1);
		if (c2 == alphabet.padding)
			return 1;
		b[iOffset + 1] = get2(b1, b2);
		if (c3 == alphabet.padding)
			return 2;
		b[iOffset + 2] = get3(b2, b3);
		return 3;
	}

	/**
	 * Decoded bytes are written as soon as each tuple completes, and a partial tuple cannot be
	 * decoded, so there is nothing to push out here.
	 */
	public void flush() throws IOException {
		;
	}

	private void handleTuple(char[] c, int iOffset) throws IOException {
		int iCount = decode4to3(outBuffer, 0, c, iOffset);
		delegate.write(outBuffer, 0, iCount);
		// Fewer than three bytes means padding was seen, which ends the data; clearing the
		// delegate keeps any later tuple from being written.
		if (iCount < outBuffer.length) {
			bEOF = true;
			delegate = null;
		}
	}

	private void internalWrite(char[] c, int iOffset, int iLen)
			throws IOException {
		int iCount = iLen;
		int iCurCount = 0;
		assert (bufferCount < bufferSize);
		// First tops up a partial tuple from the front of c; if c is too short to complete it,
		// iCount drops to 0 and the rest of the call does nothing.
		if (bufferCount > 0) {
			iCurCount = Math.min(iCount, bufferSize - bufferCount);
			System.arraycopy(c, iOffset, inBuffer, bufferCount, iCurCount);
			bufferCount = bufferCount + iCurCount;
			iCount = iCount - iCurCount;
			if (bufferCount == bufferSize) {
				handleTuple(inBuffer, 0);
				bufferCount = 0;
			}
		}

		// Whole tuples are decoded straight out of c without copying; iOffset + iLen - iCount is
		// the index of the first unconsumed char.
		while ((!bEOF) && (iCount >= bufferSize)) {
			handleTuple(c, iOffset + iLen - iCount);
			iCount = iCount - bufferSize;
		}
		// Up to three trailing characters are kept for the next call, none once a padded tuple has
		// ended the data. Example: bufferCount 0 with 6 chars gives one tuple and 2 buffered.
		iCurCount = Math.min(bufferSize - bufferCount, iCount);
		if ((!bEOF) && (iCurCount > 0)) {
			System.arraycopy(c, iOffset + iLen - iCount, inBuffer, bufferCount,
					iCurCount);
			bufferCount = bufferCount + iCurCount;
		}
	}

	private void internalWrite(String sIn, int iOffset, int iLen)
			throws IOException {
		int iCount = iLen;
		int iCurCount = 0;
		assert (bufferCount < bufferSize);
		if (bufferCount > 0) {
			iCurCount = Math.min(iCount, bufferSize - bufferCount);
			sIn.getChars(iOffset, iOffset + iCurCount, inBuffer, bufferCount);
			bufferCount = bufferCount + iCurCount;
			iCount = iCount - iCurCount;
			if (bufferCount == bufferSize) {
				handleTuple(inBuffer, 0);
				bufferCount = 0;
			}
		}

		// The loop runs only once bufferCount is 0, so refilling inBuffer from index 0 for each
		// tuple never overwrites buffered chars; decode4to3 reads from a char array, which is why
		// getChars is used.
		while ((!bEOF) && (iCount >= bufferSize)) {
			sIn.getChars(iOffset + iLen - iCount, iOffset + iLen - iCount
					+ bufferSize, inBuffer, 0);
			handleTuple(inBuffer, 0);
			iCount = iCount - bufferSize;
		}

		iCurCount = Math.min(bufferSize - bufferCount, iCount);
		if ((!bEOF) && (iCurCount > 0)) {
			sIn.getChars(iOffset + iLen - iCount, iOffset + iLen - iCount
					+ iCurCount, inBuffer, bufferCount);
			bufferCount = bufferCount + iCurCount;
		}
	}

	/**
	 * @param aDelegate
	 *            Output stream that receives the decoded bytes
	 */
	public void reset(OutputStream aDelegate) {
		if (LOGGER.isTraceDebugEnabled()) {
			LOGGER.traceEntry("reset(aDelegate)\n");
		}
		// Starts a fresh decode by discarding any partial tuple and the end-of-data state.
		delegate = aDelegate;
		bufferCount = 0;
		bEOF = false;
		if (LOGGER.isTraceDebugEnabled()) {
			LOGGER.traceExit("reset(aDelegate)\n");
		}
	}

	public void write(char[] c) throws IOException {
		internalWrite(c, 0, c.length);
	}

	public void write(char[] c, int iOffset, int iLen) throws IOException {
		internalWrite(c, iOffset, iLen);
	}

	public void write(int c) throws IOException {
		// The cast keeps only the low 16 bits of c, and the one-element array is reused across
		// calls.
		singleCharBuffer[0] = (char) c;
		internalWrite(singleCharBuffer, 0, 1);
	}

	public void write(String sIn) throws IOException {
		internalWrite(sIn, 0, sIn.length());
	}

	public void write(String sIn, int iOffset, int iLen) throws IOException {
		internalWrite(sIn, iOffset, iLen);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
	 */
	public XMLReader getDumpReader(Map parent) {
		return new DebugParserBase(this, parent) {

			public void dump(Object source) throws SAXException, IOException {
				// Dumps the current delegate, which is null before the first reset, after close,
				// or after padding has ended the data.
				dumpObject("delegate", Base64Writer.this.delegate);
			}
		};
	}

	public String toString() {
		return Helper.toString(this);
	}

}
