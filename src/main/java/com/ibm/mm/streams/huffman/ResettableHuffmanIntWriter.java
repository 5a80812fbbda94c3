package com.ibm.mm.streams.huffman;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableIntWriter;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.misc.ResettableBufferedOutputStream;
import com.ibm.mm.util.BitWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A Huffman max/min heap encoder class.
 * The write methods expect strictly the same types as get from the snapshot.
 * The Writer class uses internal buffering. Thus explicitly flush the stream at
 * the end.
 */
public class ResettableHuffmanIntWriter implements ResettableIntWriter, DebugParser {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Indicator whether the trailer symbol is written on close.
	 */
	protected final boolean bWriteTrailer;

	/**
	 * The encoder used by this encoder.
	 */
	protected final BitWriter delegate;

	/**
	 * The huffman tree of the encoding.
	 */
	protected final HuffmanIntTable table;

	/**
	 * Constructor ...
	 * 
	 * @param table
	 *            the huffman tree which represents the encoding algorithm.
	 * @param bWriteTrailer
	 *            enable or disable trailer symbol encoding.
	 * @param stream
	 *            the stream to delegate for encoding bytes.
	 * @param bufferSize
	 *            size of the encoder's output buffer.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	public ResettableHuffmanIntWriter(HuffmanIntTable table, boolean bWriteTrailer,
			ResettableOutputStream stream, int bufferSize) throws IOException {
		delegate = new BitWriter(new ResettableBufferedOutputStream(stream, bufferSize));
		this.table = table;
		this.bWriteTrailer = bWriteTrailer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException {
		// The trailer must go out before the bit writer is closed, so the pending bits end up in
		// the stream.
		writeTrailer();
		delegate.close();
	}

	/**
	 * Returns a reader to dump the content of this object.
	 * The resource manager will register an XMLReader to a leading tag in the
	 * returned xml dump.
	 * The controller then will perform a read() and transform the SAX stream with
	 * an xsl transformation into the file.
	 * 
	 * @param properties
	 *            additional properties to be set.
	 * @return an xml reader.
	 */
	@Override
	public XMLReader getDumpReader(final Map properties) {
		return new DebugParserBase(this, properties) {
			@Override
			public void dump(Object obj) throws SAXException, IOException {
				dumpObject("delegate", ResettableHuffmanIntWriter.this.delegate);
				dumpObject("table", ResettableHuffmanIntWriter.this.table);
			}
		};
	}

	/**
	 * Internal method to write a single value.
	 * 
	 * @param key
	 *            the value to be written.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	private void internalWrite(final int key) throws IOException {
		// The table has no check of its own; an unknown key throws an
		// ArrayIndexOutOfBoundsException.
		final Code code = table.getCode(key);
		delegate.write(code.code, code.length);
	}

	/**
	 * {@inheritDoc}
	 */
	public Writer reset(Writer writer) throws IOException {
		return delegate.reset(writer);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(int obj) throws IOException {
		internalWrite(obj);
	}

	/**
	 * {@inheritDoc}
	 */
	public void write(int[] b) throws IOException {
		write(b, 0, b.length);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(int[] b, int off, int len) throws IOException {
		final int end = off + len;
		for (int i = off; i < end; i++) {
			internalWrite(b[i]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void write(final Integer obj) throws IOException {
		write(obj.intValue());
	}

	/**
	 * Write trailer to buffer and stream.
	 */
	protected void writeTrailer() throws IOException {
		if (bWriteTrailer) {
			final Code trailer = table.getTrailer();
			// Without the trailer, a reader finds no end marker and keeps decoding whatever bits
			// follow.
			delegate.write(trailer.code, trailer.length);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() throws IOException {
		reset(null);
	}
}
