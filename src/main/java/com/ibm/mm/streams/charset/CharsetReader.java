package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.misc.BufferedInputStreamAdapter;
import com.ibm.mm.streams.misc.BufferedReaderProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * <p>
 * Base class for CharsetReaders. A CharsetReader is a stream that reads
 * (char-)data from an InputStream that uses a (potentially arbitrary) charset.
 * </p>
 */
public class CharsetReader extends BufferedInputStreamAdapter implements
		DebugParser {

	/**
	 * Reads raw bytes into a fixed array and decodes them into chars on demand.
	 */
	protected static class Proxy extends BufferedReaderProxy implements
			DebugParser {

		protected final byte[] buffer;

		protected final CharsetDecoder decoder;

		protected final ResettableInputStream delegate;

		protected final ByteBuffer inBuffer;

		protected final CharBuffer outBuffer;

		protected boolean isEOF;

		protected boolean isFinal;

		public Proxy(ResettableInputStream aDelegate, Charset charset, int size) {
			super(size);

			this.delegate = aDelegate;
			decoder = charset.newDecoder().onMalformedInput(
					CodingErrorAction.REPLACE).onUnmappableCharacter(
					CodingErrorAction.REPLACE);
			outBuffer = CharBuffer.allocate(size);
			buffer = new byte[size];
			inBuffer = ByteBuffer.wrap(buffer);
		}

		/**
		 * Fills the input buffer from the delegate and flips it for reading.
		 * 
		 * @return the number of bytes available for decoding
		 * @throws IOException
		 */
		protected int internalRead() throws IOException {

			// Between calls inBuffer is in write mode: position counts the bytes still waiting to
			// be decoded.
			int p = inBuffer.position();
			if (p < buffer.length) {
				if (isEOF) {
					inBuffer.flip();
				} else {
					// Fills only the free tail of the array, after the carried-over bytes.
					int l = delegate.read(buffer, p, buffer.length - p);
					if (l > 0) {
						inBuffer.limit(p + l);
						inBuffer.position(0);
					} else {
						// On end of stream, isFinal is cleared so the final decode with endOfInput
						// true runs once.
						isEOF = true;
						isFinal = false;
						inBuffer.flip();
					}
				}
			} else {
				inBuffer.flip();
			}

			return inBuffer.remaining();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedReaderProxy#copy(char[], int, int)
		 */
		protected int copy(char[] buffer, int offset, int length)
				throws IOException {

			// inBuffer.remaining() is non-zero if decoding left bytes behind, even after end of
			// stream.
			if ((internalRead()) > 0) {
				// After end of stream, endOfInput true turns a truncated trailing sequence into the
				// replacement character.
				decoder.decode(inBuffer, outBuffer, isEOF);
				outBuffer.flip();
				int l = Math.min(outBuffer.remaining(), length);
				outBuffer.get(buffer, offset, l);
				// Both buffers are compacted so leftover bytes and undelivered chars stay at the
				// front for the next call.
				inBuffer.compact();
				outBuffer.compact();
				// Bytes that end inside a multi-byte sequence decode to no char: read on while the
				// buffer has room for more, since 0 would end the reader.
				return l > 0 || !inBuffer.hasRemaining() ? l : copy(buffer, offset, length);
			} else {
				if (!isFinal) {
					// endOfInput true turns a truncated trailing sequence into the replacement
					// character.
					decoder.decode(inBuffer, outBuffer, true);
					decoder.flush(outBuffer);
					outBuffer.flip();
					isFinal = true;
				}
				if (outBuffer.hasRemaining()) {
					int l = Math.min(outBuffer.remaining(), length);
					outBuffer.get(buffer, offset, l);
					return l;
				} else {
					// -1 only when end of stream is reached and every decoded char has been
					// delivered.
					return -1;
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedReaderProxy#reset()
		 */
		public void reset() throws IOException {

			// We don't reset the delegate here!
			decoder.reset();
			// isFinal is not cleared here; internalRead clears it again when the delegate reports
			// end of stream.
			isEOF = false;
			inBuffer.clear();
			outBuffer.clear();
			super.reset();
		}
	}

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * @param stream
	 *            The input stream
	 * @param charset
	 *            The charset
	 * @param size
	 *            The buffer size
	 */
	public static ResettableReader newInstance(ResettableInputStream stream,
			Charset charset, int size) {
		return new CharsetReader(stream, charset, size);
	}

	/**
	 * @param stream
	 *            The input stream
	 * @param charset
	 *            The charset
	 * @param size
	 *            The buffer size
	 */
	public CharsetReader(ResettableInputStream stream, Charset charset, int size) {
		super(stream, new Proxy(stream, charset, size));
	}

}
