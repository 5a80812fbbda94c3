package com.ibm.mm.streams.huffman;

import com.ibm.mm.streams.ResettableInput;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableIntReader;
import com.ibm.mm.streams.misc.ResettableBufferedInputStream;
import com.ibm.mm.util.BitReader;

import java.io.IOException;
import java.io.Reader;

/**
 * A Huffman max/min heap decoder class for reading integers.
 */
public class ResettableHuffmanIntReader implements ResettableIntReader, ResettableInput {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * End of the stream has been reached.
	 */
	protected static final int EOF = -1;

	/**
	 * Indication of the end of file.
	 */
	protected boolean bIsEOF;

	/**
	 * The decoder used by this encoder.
	 */
	protected final BitReader delegate;

	/**
	 * Internal buffer used for single int read.
	 */
	protected final int[] singleIntBuffer = new int[1];

	/**
	 * The huffman tree of the encoding.
	 */
	protected final HuffmanIntTable table;

	/**
	 * Constructor ...
	 * 
	 * @param table
	 *            the huffman tree which represents the decoding algorithm.
	 * @param stream
	 *            the stream to delegate for decoding bytes.
	 * @param bufferSize
	 *            size of the decoder's input buffer.
	 */
	public ResettableHuffmanIntReader(HuffmanIntTable table, ResettableInputStream stream,
			int bufferSize) {
		// The reader wraps the stream in its own buffer, so bytes read ahead stay inside this
		// object.
		delegate = new BitReader(new ResettableBufferedInputStream(stream, bufferSize));
		this.table = table;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read() throws IOException {
		return read(singleIntBuffer, 0, 1) == 1 ? singleIntBuffer[0] : EOF;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(int[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(int[] b, int off, int len) throws IOException {
		// Once the trailer has been seen, every read returns EOF until reset.
		if (bIsEOF)
			return EOF;

		final int end = off + len;
		for (int i = off; i < end; i++) {
			final Object code = table.decode(delegate);
			if (code == null) {
				bIsEOF = true;
				// A partial count is returned first; the next call reports EOF.
				return i == off ? EOF : i - off;
			}
			b[i] = ((Integer) code).intValue();
		}
		return len;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Reader reset(Reader reader) throws IOException {
		bIsEOF = false;
		return delegate.reset(reader);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() throws IOException {
		reset(null);
	}
}
