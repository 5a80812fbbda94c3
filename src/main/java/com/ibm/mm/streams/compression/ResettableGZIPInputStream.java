package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.misc.ResettableByteArrayInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Infrastructure class to inject Java's GZIP implementation into
 * a binary stream processing chain. 
 * 
 * Also checks if header and trailer are correct.
 */
public class ResettableGZIPInputStream extends ResettableInputStream implements
		Compression, DebugParser {

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , "
			+ "(C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final int FCOMMENT = 16;
	
	private static final int FEXTRA = 4;
	
	private static final int FHCRC = 2;
	
	private static final int FNAME = 8;

	private static final int FTEXT = 1; // Ignored.
	
	private final byte b[];

	// Internal: buffer.
	protected final byte[] buf;

	private static final byte[] EMPTY_ARRAY = new byte[0];

	// Internal: crc calculator.
	protected final CRC32 crc = new CRC32();

	// Internal: delegate.
	protected final ResettableInputStream delegate;

	// Internal: byte buffer.
	protected final ResettableByteArrayInputStream byteBuffer = new ResettableByteArrayInputStream();

	// Internal: once set, stream is defunc.
	protected boolean eos;

	// Internal: Inflater instance used to do the unzip.
	protected Inflater inf;

	// Internal: bytes read.
	protected int len;

	// If eof encountered 
	private boolean reachEOF = false;
	
	private final byte[] singleByteBuf = new byte[1];
	private final byte[] tmpbuf;
	
	/**
	 * Create a new instance.
	 * 
	 * @param delegate the delegate stream.
	 * @throws IOException in case of problems in the delegate.
	 */
	public ResettableGZIPInputStream(ResettableInputStream delegate)
			throws IOException {
		this(delegate, 256);
	}

	/**
	 * Create a new instance.
	 * 
	 * @param delegate the delegate stream.
	 * @param size the size of the internal buffer.
	 * @throws IOException in case of problems in the delegate.
	 */
	public ResettableGZIPInputStream(ResettableInputStream delegate, int size)
			throws IOException {
		this.buf = new byte[size];
		// The header-skip buffer is a quarter of size; for size below 4 it is empty and skipBytes
		// would never advance.
		this.tmpbuf = new byte[size >> 2];
		this.b = new byte[size];
		this.delegate = delegate;
	}

	/**
	 * Returns <code>1</code> as long as the delegate stream is still delivering data 
	 * and <code>0</code> after it encountered the end of stream.
	 * 
	 * @return the amount of data available. 
	 * @throws IOException in case of problems in the stream.
	 */
	public int available() throws IOException {
		// Not a byte count: this only signals whether the end of the deflate data has been
		// reached.
		return reachEOF ? 0 : 1;
	}

	/**
	 * Close the stream.
	 * 
	 * @throws IOException in case of problems with the stream.
	 */
	public void close() throws IOException {
		internalClose();

		eos = true;
	}

	/**
	 * Internal: read the next block from the delegate stream into the inflater.
	 * 
	 * @throws IOException in case of problems with the stream.
	 */
	protected void fill() throws IOException {
		len = delegate.read(this.buf, 0, this.buf.length);
		if (len == -1) {
			throw new EOFException("Unexpected end of ZLIB input stream");
		}
		// buf and len are kept so readTrailer can locate bytes the inflater did not consume.
		inf.setInput(this.buf, 0, this.len);
	}

	/**
	 * Create an <code>XMLReader</code> to dump this instance.
	 * 
	 * @param attributes optional start element attributes.
	 * @return an <code>XMLReader</code> (never <code>null</code>).
	 */
	public XMLReader getDumpReader(Map attributes) {
		return new DebugParserBase(this, attributes) {

			public void dump(Object context) throws SAXException, IOException {
				dumpObject("delegate", delegate);
				dumpObject("inflater", inf);
				
				dumpObject("crc", new Long(crc.getValue()));
				
				dumpObject("EOS", eos);
				dumpObject("EOF", reachEOF);
				
				if (inf != null) {
					dumpObject("finished", inf.finished());
					int remaining = inf.getRemaining();
					dumpBytes("buffer", buf, 0, len);
					dumpBytes("remaining", buf, len - remaining, remaining);
				}
			}
		};
	}

	/**
	 * Internal: close the stream.
	 * 
	 * @throws IOException in case of problems with the stream.
	 */
	private void internalClose() throws IOException {
		try {
			this.delegate.close();
		} finally {
			if (this.inf != null) {
				this.inf.end();
			}
			this.inf = null;
		}
	}

	/**
	 * Internal: the real read block.
	 * 
	 * @param b buffer to be filled.
	 * @param off offset in buffer.
	 * @param len length of new data.
	 * @return number of bytes inflated or -1 if EOF encountered.
	 * @throws IOException in case of problems with the stream.
	 */
	private int internalRead(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}

		try {
			int n;
			// A return of 0 means more input, a dictionary or the end of the stream is needed;
			// fill throws EOFException when the delegate ends early.
			while ((n = inf.inflate(b, off, len)) == 0) {
				if (inf.finished() || inf.needsDictionary()) {
					reachEOF = true;
					return -1;
				}
				if (inf.needsInput()) {
					fill();
				}
			}

			return n;
		} catch (DataFormatException ex) {
			String s = ex.getMessage();

			throw new ZipException(s != null ? s : "Invalid ZLIB data format");
		}
	}
	
	public int read() throws IOException {
		return read(singleByteBuf, 0, 1) == -1 ? -1 : singleByteBuf[0] & 0xff;
	}

	/**
	 * Read data from stream.
	 * 
	 * @param b buffer to be filled.
	 * @param off offset in buffer.
	 * @param len length of new data.
	 * @return number of bytes read or -1 at the end of the stream.
	 * @throws IOException in case of problems with the stream.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		if (eos) {
			return -1;
		}
		
		int n = internalRead(b, off, len);
		
		// -1 is returned only once, after the trailer passes; eos then makes every later read
		// return -1 at once.
		if (n == -1) {
			readTrailer();
			
			this.eos = true;
		} else {
			crc.update(b, off, n);
		}
		
		return n;
	}

	/**
	 * Internal: read header.
	 * 
	 * @throws IOException in case of problems with the stream.
	 */
	protected void readHeader() throws IOException {
		// Every header byte passes through chin, so crc holds the header CRC needed for the FHCRC
		// check.
		CheckedInputStream chin = new CheckedInputStream(this.delegate, crc);
		this.crc.reset();

		// Check header magic
		if (readUShort(chin) != 0x8b1f) {
			throw new IOException("Not in GZIP format");
		}

		// Check compression method
		if (readUByte(chin) != Deflater.DEFLATED) {
			throw new IOException("Unsupported compression method");
		}

		// Read flags
		int flg = readUByte(chin);

		// Skip MTIME, XFL, and OS fields
		skipBytes(chin, 6);

		// Skip optional extra field
		if ((flg & FEXTRA) == FEXTRA) {
			skipBytes(chin, readUShort(chin));
		}

		// Skip optional file name
		if ((flg & FNAME) == FNAME) {
			do {
			} while (readUByte(chin) != 0);
		}

		// Skip optional file comment
		if ((flg & FCOMMENT) == FCOMMENT) {
			do {
			} while (readUByte(chin) != 0);
		}

		// Check optional header CRC
		if ((flg & FHCRC) == FHCRC) {
			// Taken before the two CRC bytes are read, so it covers only the bytes before them.
			int v = (int) this.crc.getValue() & 0xffff;
			if (readUShort(chin) != v) {
				throw new IOException("Corrupt GZIP header");
			}
		}
	}

	/**
	 * Internal: read trailer.
	 * 
	 * @throws IOException in case of problems with the stream.
	 */
	protected void readTrailer() throws IOException {
		InputStream in;
		InputStream alt;

		int remaining = inf.getRemaining();
		if (remaining > 0) {
			// Trailer bytes that the inflater read past the end of the deflate data are still in
			// buf; they are read first, and the delegate supplies the rest.
			byteBuffer.reset(buf, len - remaining, remaining);
			
			in = byteBuffer;
			alt = this.delegate;
		} else {
			byteBuffer.reset(null, 0, 0);
			
			in = this.delegate;
			alt = byteBuffer;
		}

		long value = this.crc.getValue();

		// Uses left-to-right evaluation order
		if ((readUInt(in, alt) != value)
				|| (readUInt(in, alt) != (this.inf.getTotalOut()))) {
			throw new IOException("Corrupt GZIP trailer");
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// READ METHODS:
	//
	// /////////////////////////////////////////////////////////////////////////

	// Reads unsigned byte in little-endian order.
	private int readUByte(InputStream in) throws IOException {
		int b = in.read();
		
		if (b == -1) {
			throw new EOFException();
		}
		
		return b;
	}

	// Reads unsigned byte in little-endian order 
	private int readUByte(InputStream in, InputStream alt) throws IOException {
		// Falls back to alt when in runs dry, so a field that is split between the leftover buffer
		// and the delegate can still be read.
		int b = in.read();
		
		if (b < 0) {
			b = alt.read();
			
			if (b < 0) {
				throw new EOFException();
			}
		}
		
		return b;
	}
	
	// Reads unsigned integer in little-endian order.
	protected final long readUInt(InputStream in) throws IOException {
		long s = readUShort(in);
		
		return ((long) readUShort(in) << 16) | s;
	}

	// Reads unsigned integer in little-endian order
	protected final long readUInt(InputStream in, InputStream alt) throws IOException {
		long s = readUShort(in, alt);
		
		return ((long) readUShort(in, alt) << 16) | s;
	}
	

	// Reads unsigned short in little-endian order.
	protected final int readUShort(InputStream in) throws IOException {
		int b = readUByte(in);
		
		return (readUByte(in) << 8) | b;
	}

	// Reads unsigned short in little endian order.
	protected final int readUShort(InputStream in, InputStream alt) throws IOException {
		int b = readUByte(in, alt);
		
		return (readUByte(in, alt) << 8) | b;
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// SUPPORT METHODS:
	//
	// /////////////////////////////////////////////////////////////////////////

	// re-reads the header
	public Reader reset(Reader reader) throws IOException {
		Reader delegate = this.delegate.reset(reader);

		// Reset and setup inflater
		this.inf = new Inflater(true);
		this.inf.reset();
		this.inf.setInput(EMPTY_ARRAY);

		// Read header.
		readHeader();

		// Ready to go..
		this.crc.reset();
		this.eos = false;
		this.reachEOF = false;
		this.len = 0;

		return delegate;
	}

	public long skip(long n) throws IOException {
		if (n < 0L) {
			throw new IllegalArgumentException("negative skip length");
		}

		// Skips are capped at Integer.MAX_VALUE bytes, and they pass through read, so the CRC
		// still covers the skipped data.
		int remaining = (int) Math.min(n, Integer.MAX_VALUE);
		int nr = 0;

		while (nr < remaining) {
			int toread = Math.min(remaining - nr, b.length);
			int s = read(b, 0, toread);
			if (s == -1) {
				reachEOF = true;
				break;
			}
			nr += s;
		}

		return nr;
	}
	
	private void skipBytes(InputStream in, int len) throws IOException {
		while (len > 0) {
			int n = in.read(tmpbuf, 0, len < tmpbuf.length ? len : tmpbuf.length);
			if (n == -1) {
				throw new EOFException();
			}
			len -= n;
		}
	}
	
	public String toString() {
		return Helper.toString(this);
	}
}
