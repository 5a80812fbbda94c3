package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.framework.util.StringUtil;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableOutputStreamAdapter;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Writing a GZIP stream into an instance of the class decompresses it
 * and writes the uncompressed data into <code>delegate</code>.
 */
public class ResettableGZIPDecompressOutputStream extends ResettableOutputStreamAdapter implements
		Compression, DebugParser {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM, , "
			+ "(C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Zero length byte array.
	private static final byte[] EMPTY_ARRAY = new byte[0];

	// Flag for header with fcomment. 
	private static final int FCOMMENT = 16;
	
	// Flag for header with extra.
	private static final int FEXTRA = 4;

	// Flag for header with hcrc. 
	private static final int FHCRC = 2;
	
	// Flag for header with fname. 
	private static final int FNAME = 8;
	
	// Constant for compression method header field
	private static final int HEADER_COMPRESSION_METHOD = 1;
	
	// Constant for crc header field.
	private static final int HEADER_CRC = 8;

	// Constant for extra header field.
	private static final int HEADER_EXTRA = 3;

	// Constant for fcomment header field.
	private static final int HEADER_FCOMMENT = 7;

	// Constant for fextra header field.
	private static final int HEADER_FEXTRA = 4;
	
	// Constant for fextra-skip header field.
	private static final int HEADER_FEXTRA_SKIP = 5;
	
	// Constant for flags header field
	private static final int HEADER_FLAGS = 2;
	
	// Constant for fname header field.
	private static final int HEADER_FNAME = 6;
	
	// Constant for GZIP magic code.
	private static final int HEADER_GZIP_MAGIC = 0;
	
	// Constant for being in stream body state.
	private static final int STREAM_BODY = 1;

	// Constant for being in stream end state.
	private static final int STREAM_END = 3;
	
	// Constant for being in stream header state.
	private static final int STREAM_HEADER = 0;

	// Constant for being in stream trailer state.
	private static final int STREAM_TRAILER = 2;

	// Constant for crc trailer field.
	private static final int TRAILER_CRC = 0;
	
	// Constant for total size trailer field.
	private static final int TRAILER_TOTAL_SIZE = 1;
	
	// Internal: set to true by processSkipString when it finds the terminating zero.
	private boolean bHasString;
	
	// Internal: buffer used to read data from inflater and write it into delegate.
	private final byte[] buf;
	
	// Internal: mask out high 24 bits of a byte value.
	private static final int mask(byte b) {
		return b & 0xff;
	}
	
	// Internal: CRC generator.
	private final CRC32 crc = new CRC32();
	
	// Internal: CRC value.
	private int crcValue;
	
	// Internal: GZIP stream flags
	private int flags;
	
	// Internal: inflater instance
	private Inflater inf;
	
	public ResettableGZIPDecompressOutputStream() throws IOException {
		this(256);
	}
	
	/**
	 * CTOR.
	 * 
	 * @param size initial size of output buffer.
	 */
	public ResettableGZIPDecompressOutputStream(int size) throws IOException {
		this(null, size);
	}
	
	/**
	 * CTOR.
	 * 
	 * @param delegate delegate stream.
	 */
	public ResettableGZIPDecompressOutputStream(ResettableOutputStream delegate) throws IOException {
		this(delegate, 256);
	}
	
	/**
	 * CTOR.
	 * 
	 * @param delegate delegate stream.
	 * @param size initial size of output buffer.
	 */
	public ResettableGZIPDecompressOutputStream(ResettableOutputStream delegate, int size) throws IOException {
		// The default constructors pass a null delegate; it must be supplied through reset before
		// any write.
		super(delegate);
		
		buf = new byte[size];
	}
	
	/**
	 * Close this stream.
	 */
	public void close() throws IOException {
		// Closing before the trailer drops the inflater without any CRC or size check.
		if (state != STREAM_END) {
			if (inf != null) {
				disposeInflater();
			}
			toStreamEnd();
		}
		super.close();
	}
	
	// Internal: dispose the current inflater.
	private void disposeInflater() {
		assert inf != null;
		
		inf.end();
		inf = null;
	}

	// Internal: extract int value from unsigned int buffer.
	private int getInteger() {
		return uInt;
	}
	
	// Internal: check if there are remaining bytes in int buffer.
	private boolean hasRemaining() {
		if (nRemaining > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	// Internal: state specific write
	private int processBody(byte[] b, int off, int len) throws IOException {
		// The previous input must be fully used up, because setInput replaces whatever the
		// inflater has not yet read.
		assert inf.needsInput();

		try {
			inf.setInput(b, off, len);
			int n = inf.inflate(buf);
		
			// Drains all output the current input can produce before reporting the block as
			// consumed.
			for (; n > 0; n = inf.inflate(buf)) {
				delegate.write(buf, 0, n);
				crc.update(buf, 0, n);
			}
		
			// Finished or needing a dictionary ends the body: any bytes the inflater did not
			// consume belong to the trailer, so only the consumed count is returned and the rest
			// is fed back through write.
			if (inf.finished() || inf.needsDictionary()) {
				// Example: len 100 with 8 bytes left in the inflater returns 92, and the remaining
				// 8 bytes are read as the trailer CRC and size.
				int ret = len - inf.getRemaining();
				totalSize = inf.getTotalOut();
				
				toStreamTrailer();
				
				return ret;
			} else if (inf.needsInput()) {
				return len;
			} else {
				throw new IllegalStateException();
			}
		} catch (DataFormatException ex) {
			IOException outEx = new IOException();
			
			Helper.assertCause(outEx, ex);
			
			throw outEx;
		}
	}

	// Internal: state specific write.
	private int processCompressionMethod(byte[] b, int off, int len) throws IOException {
		int n = processUInt(b, off, len);
		
		if (!hasRemaining()) {
			// Only deflate (method 8) is accepted.
			if (getInteger() != Deflater.DEFLATED) {
				throw new IOException(StringUtil.formatFromResource("com.ibm.mm.framework.resources.Messages",
						getClass().getClassLoader(),
						Locale.getDefault(),"COMPRESSION_METHOD_ERROR_0"));
			}
			toHeaderFlags();
		}
		
		return n;
	}

	// Internal: state specific write.
	private int processFlags(byte[] b, int off, int len) {
		int n = processUInt(b, off, len);
		if (!hasRemaining()) {
			flags = getInteger();
			toHeaderExtra();
		}
		
		return n;
	}
	
	// Internal: state specific write.
	private int processGzipMagic(byte[] b, int off, int len) throws IOException {
		int n = processUInt(b, off, len);
		
		if (!hasRemaining()) {
			// Magic bytes 0x1f, 0x8b, assembled little-endian.
			if (getInteger() != 0x8b1f) {
				throw new IOException(StringUtil.formatFromResource("com.ibm.mm.framework.resources.Messages",
						getClass().getClassLoader(),
						Locale.getDefault(),"COMPRESSION_GZIP_FORMAT_ERROR_0"));
			}
			toHeaderCompression();
		}
		
		return n;
	}
	
	// Internal: block write for GZIP stream header.
	private int processHeader(byte[] b, int off, int len) throws IOException {
		int n;
		
		switch (subState) {
			case HEADER_CRC:
				n = processHeaderCRC(b, off, len);
				break;
			case HEADER_COMPRESSION_METHOD:
				n = processCompressionMethod(b, off, len);
				break;
			case HEADER_EXTRA:
				n = processHeaderExtra(b, off, len);
				break;
			case HEADER_FCOMMENT:
				n = processHeaderFComment(b, off, len);
				break;
			case HEADER_FEXTRA:
				n = processHeaderFExtra(b, off, len);
				break;
			case HEADER_FEXTRA_SKIP:
				n = processHeaderFExtraSkip(b, off, len);
				break;
			case HEADER_FLAGS:
				n = processFlags(b, off, len);
				break;
			case HEADER_FNAME:
				n = processHeaderFName(b, off, len);
				break;
			case HEADER_GZIP_MAGIC:
				n = processGzipMagic(b, off, len);
				break;
			default:
				throw new IllegalStateException();
		}
		
		// Every header byte consumed, including the optional header CRC field itself, is fed into
		// crc; toHeaderCRC takes its snapshot before those CRC bytes arrive.
		if (n > 0) {
			crc.update(b, off, n);
		}
		
		return n;
	}
	
	// Internal: state specific write
	private int processHeaderCRC(byte[] b, int off, int len) throws IOException {
		if ((flags & FHCRC) == FHCRC) {
			int n = processUInt(b, off, len);

			// Checked in the pass after the field, once processHeader has added the field's bytes
			// to crc, so the body CRC starts clean.
			if (!hasRemaining() && n == 0) {
				if (crcValue != getInteger()) {
					throw new IOException(StringUtil.formatFromResource("com.ibm.mm.framework.resources.Messages",
							getClass().getClassLoader(),
							Locale.getDefault(),"COMPRESSION_GZIP_CORRUPT_HEADER_ERROR_0"));
				}
				toStreamBody();
			}

			return n;
		} else {
			toStreamBody();
			
			// Returning 0 with the sub-state changed lets the write loop try the next state on the
			// same bytes; every zero-return path must move the state forward or write would never
			// terminate.
			return 0;
		}
	}
	
	// Internal: state specific write
	private int processHeaderExtra(byte[] b, int off, int len) {
		int n = processSkip(b, off, len);
		
		if (!hasRemaining()) {
			toHeaderFExtra();
		}
		return n;		
	}
	
	// Internal: state specific write
	private int processHeaderFComment(byte[] b, int off, int len) {
		if ((flags & FCOMMENT) == FCOMMENT) {
			int n = processSkipString(b, off, len);
			
			// Moves on in the pass after the terminator, once processHeader has added the
			// comment's last bytes to crc.
			if (bHasString && n == 0) {
				toHeaderCRC();
			}

			return n;
		} else {
			toHeaderCRC();
			
			return 0;
		}
	}
	
	// Internal: state specific write
	private int processHeaderFExtra(byte[] b, int off, int len) {
		if ((flags & FEXTRA) == FEXTRA) {
			int n = processUInt(b, off, len);
			
			if (!hasRemaining()) {
				// The 16-bit FEXTRA length taken from the stream decides how many extra bytes are
				// skipped; zero moves straight on once the next write arrives.
				toHeaderFExtraSkip(getInteger());
			}
			
			return n;
		} else {
			toHeaderFName();
			
			return 0;
		}
	}
	
	// Internal: state specific write
	private int processHeaderFExtraSkip(byte[] b, int off, int len) {
		int n = processSkip(b, off, len);

		if (!hasRemaining()) {
			toHeaderFName();
		}

		return n;
	}
	
	// Internal: state specific write
	private int processHeaderFName(byte[] b, int off, int len) {
		if ((flags & FNAME) == FNAME) {
			int n = processSkipString(b, off, len);
			
			if (bHasString) {
				toHeaderFComment();
			}

			return n;
		} else {
			toHeaderFComment();
			
			return 0;
		}
	}

	// Internal: block write for skipping specified number of bytes
	private int processSkip(byte[] b, int off, int len) {
		// Skipped bytes are not read here; processHeader still adds them to the header CRC.
		int n = Math.min(nRemaining, len);
		
		nRemaining -= n;
		
		return n;
	}
	
	// Internal: block write for skipping over zero-terminated string.
	private int processSkipString(byte[] b, int off, int len) {
		// Once the terminating zero has been found, this returns 0 so that the caller moves to the
		// next field.
		if (bHasString) {
			return 0;
		}
		
		int max = off + len;
		
		for (int i = off; i < max; i++) {
			if (b[i] == 0) {
				bHasString = true;
				// Consumes up to and including the zero byte; example: off 10, zero at index 13
				// returns 4.
				return i - off + 1;
			}
		}
		
		// No terminator in this block: every byte is part of the string, and bHasString stays
		// false so the next write continues the scan.
		return len;
	}
	
	// Internal: block write for GZIP stream trailer.
	private int processTrailer(byte[] b, int off, int len) throws IOException {
		int n;
		
		switch (subState) {
			case TRAILER_CRC:
				n = processTrailerCRC(b, off, len);
				break;
			case TRAILER_TOTAL_SIZE:
				n = processTrailerTotalSize(b, off, len);
				break;
			default:
				throw new IllegalStateException();
		}
		
		return n;
	}
	
	// Internal: block write for crc field.
	private int processTrailerCRC(byte[] b, int off, int len) throws IOException {
		int n = processUInt(b, off, len);
		
		if (!hasRemaining()) {
			if (getInteger() != crcValue) {
				throw new IOException(StringUtil.formatFromResource("com.ibm.mm.framework.resources.Messages",
						getClass().getClassLoader(), Locale.getDefault(),
						"COMPRESSION_GZIP_BAD_CRC_ERROR_0"));
			}
			
			toTrailerTotalSize();
		}
		
		return n;
	}
	
	// Internal: block write for total size field.
	private int processTrailerTotalSize(byte[] b, int off, int len) throws IOException {
		int n = processUInt(b, off, len);
		
		if (!hasRemaining()) {
			// Compared against the inflater's int output count, so the size check matches the
			// trailer field only while it fits in an int.
			if (getInteger() != totalSize) {
				throw new IOException(StringUtil.formatFromResource("com.ibm.mm.framework.resources.Messages",
						getClass().getClassLoader(),
						Locale.getDefault(), "COMPRESSION_GZIP_BAD_SIZE_ERROR_0"));
			}
			toStreamEnd();
		}
		return n;
	}
	
	// Internal: extract unsigned int value
	private int processUInt(byte[] b, int off, int len) {
		int l = len;
		
		while (hasRemaining() && l > 0) {
			// Bytes are assembled little-endian: the k-th byte read (k from 0) is shifted by 8*k,
			// so the bytes 1f 8b give 0x8b1f.
			uInt |= (mask(b[off + len - l--]) << (8 * (nPadding - nRemaining--)));
		}
		
		return len - l;
	}
	
	/**
	 * Reset the stream to handle a new document.
	 * 
	 * @param writer new destination.
	 * @return old destination.
	 * @throws IOException in case of problems resetting the stream.
	 */
	public Writer reset(Writer writer) throws IOException {
		// A reset is expected only between documents, when no body is being inflated.
		assert inf == null;
		
		// Restarts the parse at the magic field, clearing the CRC, before the delegate is reset.
		toStreamHeader();

		return super.reset(writer);
	}
	
	// Internal: setup to process compression method field.
	private void toHeaderCompression() {
		subState = HEADER_COMPRESSION_METHOD;
		toUByte();
	}
	
	// Internal: setup to process crc field.
	private void toHeaderCRC() {
		subState = HEADER_CRC;
		
		// FHCRC stores only the low 16 bits of the CRC over all header bytes read so far.
		crcValue = (int) crc.getValue() & 0xffff;
		
		toUShort();
	}
	
	// Internal: setup to process extra field.
	private void toHeaderExtra() {
		subState = HEADER_EXTRA;
		
		// The six bytes skipped are MTIME (4), XFL (1) and OS (1), which are neither checked nor
		// used.
		toSkip(6);
	}

	// Internal: setup to process fcomment field.
	private void toHeaderFComment() {
		subState = HEADER_FCOMMENT ;
		
		toSkipString();
	}
	
	// Internal: setup to process fextra field.
	private void toHeaderFExtra() {
		subState = HEADER_FEXTRA;
		
		toUShort();
	}
	
	// Internal: setup to skip extra field.
	private void toHeaderFExtraSkip(int i) {
		subState = HEADER_FEXTRA_SKIP;
		
		toSkip(i);
	}
	
	// Internal: setup to process flags field.
	private void toHeaderFlags() {
		subState = HEADER_FLAGS;
		toUByte();
	}

	// Internal: setup to process fname field.
	private void toHeaderFName() {
		subState = HEADER_FNAME;
		
		toSkipString();
	}
	
	// Internal: setup to process gzip magic field.
	private void toHeaderGzipMagic() {
		subState = HEADER_GZIP_MAGIC;
		toUShort();
	}
	
	// Internal: setup to skip.
	private void toSkip(int i) {
		nRemaining = i;
	}
	
	// Internal: setup to skip zero terminated string 
	private void toSkipString() {
		bHasString = false;
	}
	
	// Internal: setup to process body.
	private void toStreamBody() throws IOException {
		assert inf == null;
		
		// The body CRC starts from zero, dropping the header CRC so the trailer check covers only
		// decompressed data.
		crc.reset();
		inf = new Inflater(true);
		inf.reset();
		inf.setInput(EMPTY_ARRAY);
		
		state = STREAM_BODY;
	}

	// Internal: setup to process stream end.
	private void toStreamEnd() {
		state = STREAM_END;
	}
	
	// Internal: setup to process header.
	private void toStreamHeader() {
		crc.reset();
		state = STREAM_HEADER;
		toHeaderGzipMagic();
	}
	
	// Internal: setup to process trailer.
	private void toStreamTrailer() {
		disposeInflater();
		
		state = STREAM_TRAILER;
		
		toTrailerCRC();
	}
	
	// Internal: setup to process crc field in trailer.
	private void toTrailerCRC() {
		subState = TRAILER_CRC;
		
		// Whole 32-bit value cast to int, so it compares directly with the 4-byte little-endian
		// trailer field.
		crcValue = (int) crc.getValue();
		
		toUInt();
	}
	
	// Internal: setup to process total size field in trailer.
	private void toTrailerTotalSize() {
		subState = TRAILER_TOTAL_SIZE;
		
		toUInt();
	}

	// Internal: setup to process unsigned byte.
	private void toUByte() {
		toUnsigned(1);
	}
	
	// Internal: setup to process 32-Bit length field.
	private void toUInt() {
		toUnsigned(4);
	}

	// Internal: setup to process unsigned int with n number of bytes.
	private void toUnsigned(int i) {
		nPadding = i;
		nRemaining = i;
		uInt = 0;
	}

	// Internal: setup to process 16-Bit length field.
	private void toUShort() {
		toUnsigned(2);
	}
	
	/**
	 * Write a block of data.
	 * 
	 * @param b source buffer.
	 * @param off offset in source buffer.
	 * @param len length of data.
	 * @throws IOException in case of problems writing the data.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		for (int n = len; n > 0;) {
			switch (state) {
				case STREAM_BODY:
					// Each branch returns how many bytes it consumed; off + len - n is the first
					// byte not yet consumed.
					n -= processBody(b, off + len - n, n);
					break;
				case STREAM_HEADER:
					n -= processHeader(b, off + len - n, n);
					break;
				case STREAM_END:
					// Data arriving after the trailer, or after close, is rejected.
					throw new EOFException();
				case STREAM_TRAILER:
					n -= processTrailer(b, off + len - n, n);
					break;
				default:
					throw new IllegalStateException();
			}
		}
	}

	/**
	 * Fast array for <code>write(int)</code>.
	 */
	private final byte[] oneBuf = new byte[1];

	public void write(int b) throws IOException {
		oneBuf[0] = (byte) (b & 0xff);

		write(oneBuf, 0, 1);
	}

	// Internal: current state of stream.
	private int state;
	
	// Internal: decompressed size as reported by inflater.
	private int totalSize;
	
	// Internal: number of remaining bytes for skip-type states.
	private int nRemaining;
	
	// Internal: current sub-state for states that need multiple states.
	private int subState;
	
	// Internal: number of bytes to padd int buffer.
	private int nPadding;
	
	// Internal: buffer to assemble int value.
	private int uInt;
}
