package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.misc.BufferedOutputStreamProxy;
import com.ibm.mm.streams.misc.BufferedOutputStreamWriterAdapter;

import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * <p>
 * A CharsetOutputStream is a stream that decodes the bytes written to it with
 * a given Charset and writes the resulting (char-)data to a Writer
 * </p>
 */
public class CharsetOutputStream extends BufferedOutputStreamWriterAdapter
		implements DebugParser {

	/**
	 * Receives bytes in chunks from the buffered base class, decodes them and forwards the chars
	 * to the writer.
	 */
	private static final class Proxy extends BufferedOutputStreamProxy {

		private final CharsetDecoder decoder;

		private final Writer delegate;

		private final ByteBuffer inBuffer;

		private final CharBuffer outBuffer;

		public Proxy(Writer aDelegate, Charset charset, int size) {
			super(size);
			delegate = aDelegate;

			// Malformed or unmappable bytes become the replacement character instead of raising an
			// error.
			decoder = charset.newDecoder().onMalformedInput(
					CodingErrorAction.REPLACE).onUnmappableCharacter(
					CodingErrorAction.REPLACE);
			// We also allocate some space for one multibyte character in inBuffer;
			// that's the number of bytes we have to keep around each time
			inBuffer = ByteBuffer.allocate(size + MAX_BYTES_PER_CHAR);
			// One output char per buffered input byte covers every charset that has at least one
			// byte per char.
			outBuffer = CharBuffer.allocate(size);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedOutputStreamProxy#close()
		 */
		public void close() throws IOException {
			super.close();
			// close decodes the leftover bytes with endOfInput true, so a truncated trailing
			// sequence is emitted as a replacement.
			inBuffer.flip();
			decoder.decode(inBuffer, outBuffer, true);
			decoder.flush(outBuffer);
			// write sends chars up to position, not limit; after flush the limit is still the
			// capacity, so this test is always true.
			if (outBuffer.limit() > 0)
				write(outBuffer);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedOutputStreamProxy#copy(byte[], int, int)
		 */
		protected void copy(byte[] buffer, int offset, int length) throws IOException {

			boolean traceDebugEnabled = CharsetOutputStream.LOGGER.isTraceDebugEnabled();
			if (traceDebugEnabled)
				CharsetOutputStream.LOGGER.traceEntry("copy", new Object[] { buffer, new Integer(offset),
						new Integer(length) });

			// put overflows if more than size bytes arrive together with leftover partial bytes
			// beyond MAX_BYTES_PER_CHAR.
			inBuffer.put(buffer, offset, length);
			inBuffer.flip();
			decoder.decode(inBuffer, outBuffer, false);
			write(outBuffer);
			outBuffer.clear();
			// compact keeps the undecoded tail of a multibyte sequence at the front of inBuffer
			// for the next chunk.
			inBuffer.compact();

			if (traceDebugEnabled)
				CharsetOutputStream.LOGGER.traceExit("copy");

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.mm.streams.misc.BufferedOutputStreamProxy#reset()
		 */
		public void reset() throws IOException {

			// We don't reset the delegate here!
			decoder.reset();
			inBuffer.clear();
			outBuffer.clear();
			super.reset();
		}

		/**
		 * Writes the chars before the buffer's position to the delegate.
		 * 
		 * @param aBuffer
		 */
		private void write(CharBuffer aBuffer) throws IOException {

			if (CharsetOutputStream.LOGGER.isTraceDebugEnabled())
				CharsetOutputStream.LOGGER.traceEntry("write", new Object[] { aBuffer });

			int l = aBuffer.position();
			if (l > 0) {
				delegate.write(aBuffer.array(), aBuffer.arrayOffset(), l);
			}

			if (CharsetOutputStream.LOGGER.isTraceDebugEnabled())
				CharsetOutputStream.LOGGER.traceExit("write");
		}
	}

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	protected static final LogMgr LOGGER = Log.get(CharsetOutputStream.class);

	/**
	 * Four bytes covers the longest UTF-8 sequence, which is what copy keeps in inBuffer between
	 * chunks.
	 */
	public static final int MAX_BYTES_PER_CHAR = 4;

	public static ResettableOutputStream newInstance(ResettableWriter writer,
			Charset charset, int size) {
		return new CharsetOutputStream(writer, charset, size);
	}

	public CharsetOutputStream(ResettableWriter writer, Charset charset, int size) {
		super(writer, new Proxy(writer, charset, size));
	}
}
