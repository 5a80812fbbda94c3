package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.misc.BufferedStreamAdapter;
import com.ibm.mm.streams.misc.BufferedWriterProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * <p>
 * Base class for CharsetWriters. A CharsetWriter is a stream that writes
 * (char-)data with a given Charset to another OutputStream
 * </p>
 */
public class CharsetWriter extends BufferedStreamAdapter implements
		DebugParser {

	private static final class Proxy extends BufferedWriterProxy {

		private final OutputStream delegate;

		private final CharsetEncoder encoder;

		private final CharBuffer inBuffer;

		private final ByteBuffer outBuffer;

		public Proxy(OutputStream aDelegate, Charset charset, int size) {
			super(size);
			delegate = aDelegate;

			encoder = charset.newEncoder().onMalformedInput(
					CodingErrorAction.REPLACE).onUnmappableCharacter(
					CodingErrorAction.REPLACE);
			// One more than size, for a high surrogate held over from the last copy.
			inBuffer = CharBuffer.allocate(size + 1);
			// Sized for the worst case, so one encode pass over size chars fits without overflow.
			outBuffer = ByteBuffer.allocate((int) (size * encoder.maxBytesPerChar()));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedWriterProxy#close()
		 */
		public void close() throws IOException {
			super.close();
			// The final encode with endOfInput true, then flush, writes out any encoder state such
			// as a pending surrogate.
			inBuffer.flip();
			encoder.encode(inBuffer, outBuffer, true);
			encoder.flush(outBuffer);
			int l = outBuffer.position();
			if (l > 0) {
				write(outBuffer, l);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedWriterProxy#copy(char[], int, int)
		 */
		protected void copy(char[] buffer, int offset, int length)
				throws IOException {

			inBuffer.put(buffer, offset, length);
			inBuffer.flip();
			// Loops while the output overflows; outBuffer is emptied between passes so each pass
			// makes progress. A high surrogate that ends the chars stays for the next copy or close.
			CoderResult result;
			do {
				result = encoder.encode(inBuffer, outBuffer, false);
				write(outBuffer);
				outBuffer.clear();
			} while (result.isOverflow());
			inBuffer.compact();
		}

		public void reset() throws IOException {

			// We don't reset the delegate here!
			encoder.reset();
			inBuffer.clear();
			outBuffer.clear();
			super.reset();
		}

		/**
		 * Writes the bytes before the buffer's position to the delegate.
		 * 
		 * @param aBuffer
		 * @throws IOException
		 */
		private void write(ByteBuffer aBuffer) throws IOException {
			delegate.write(aBuffer.array(), aBuffer.arrayOffset(), aBuffer
					.position());
		}

		/**
		 * Writes the first aLength bytes of the buffer to the delegate.
		 * 
		 * @param aBuffer
		 * @param aLength
		 * @throws IOException
		 */
		private void write(ByteBuffer aBuffer, int aLength)
				throws IOException {
			delegate.write(aBuffer.array(), aBuffer.arrayOffset(), aLength);
		}
	}

	protected static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	public static ResettableWriter newInstance(ResettableOutputStream stream,
			Charset charset, int size) {
		// UTF-8 is matched by name and gets its own writer class.
		if (Charsets.UTF8.name().equals(charset.name()))
			return new UTF8Writer(stream, size);
		return new CharsetWriter(stream, charset, size);
	}

	public CharsetWriter(ResettableOutputStream stream, Charset charset,
			int size) {
		super(stream, new Proxy(stream, charset, size));
	}

}
