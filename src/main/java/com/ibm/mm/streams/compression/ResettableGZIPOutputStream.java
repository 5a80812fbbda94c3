package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableOutputStreamAdapter;

import java.io.IOException;
import java.io.Writer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A GZIP output stream.
 * This stream enables resettable and direct buffer access.
 * 
 * @see java.util.zip.GZIPOutputStream
 */
public class ResettableGZIPOutputStream extends ResettableOutputStreamAdapter implements Compression, DebugParser {

	/**
	 * Copyright statement.
	 */
	protected static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * GZIP header magic number.
	 */
	private static final byte[] GZIP_HEADER;

	/**
	 * Header magic number.
	 */
	static {
		// The remaining seven bytes stay zero: no flags, no modification time, no extra flags and
		// OS field 0.
		GZIP_HEADER = new byte[10];
		GZIP_HEADER[0] = (byte) 0x1f;
		GZIP_HEADER[1] = (byte) 0x8b;
		// Byte 2 is the compression method; Deflater.DEFLATED is 8, the only method gzip defines.
		GZIP_HEADER[2] = Deflater.DEFLATED;
	}

	/**
	 * Trailer size.
	 */
	private static final int TRAILER_SIZE = 8;

	/**
	 * Internal buffer.
	 */
	private final byte[] buf;

	/**
	 * The checksum algorithm of this instance.
	 */
	protected final CRC32 crc = new CRC32();

	/**
	 * The deflater instance of this object.
	 */
	protected Deflater def;

	/**
	 * Buffer for a single byte input.
	 */
	private final byte[] oneBuf = new byte[1];

	/**
	 * Buffer/cache for the trailer.
	 */
	private final byte[] trailer = new byte[TRAILER_SIZE];

	/**
	 * Constructor ...
	 * 
	 * @param delegate
	 *            the delegate to write to.
	 * @throws IOException
	 */
	public ResettableGZIPOutputStream(ResettableOutputStream delegate) throws IOException {
		// Defaults the compressor output buffer to 256 bytes.
		this(delegate, 256);
	}

	/**
	 * Constructor ...
	 * 
	 * @throws IOException
	 */
	public ResettableGZIPOutputStream() throws IOException {
		this(256);
	}

	/**
	 * Constructor ...
	 * 
	 * @param bufferSize
	 *            size of the output buffer of the compressor.
	 * @throws IOException
	 */
	public ResettableGZIPOutputStream(int bufferSize) throws IOException {
		// A null delegate means output has nowhere to go until one is supplied through the
		// adapter.
		this(null, bufferSize);
	}

	/**
	 * Constructor ...
	 * 
	 * @param delegate
	 *            the delegate to write to.
	 * @param bufferSize
	 *            size of the compressor internal output buffer.
	 */
	public ResettableGZIPOutputStream(ResettableOutputStream delegate, int bufferSize)
			throws IOException {
		super(delegate);
		buf = new byte[bufferSize];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException {
		try {
			// Finishing must come before the delegate is closed, otherwise the final deflate block
			// and the trailer would be lost.
			finish();
			super.close();
		} finally {
			// Ended and cleared even on failure, so any later write or finish throws a
			// NullPointerException until reset creates a new deflater.
			if (def != null) {
				def.end();
			}
			def = null;
		}
	}

	/**
	 * Internal method for writing all processed bytes into the delegate.
	 * 
	 * @throws IOException
	 *             if an IO error occures.
	 */
	protected void deflate() throws IOException {
		// Writes at most buf.length bytes per call; callers loop until the deflater needs input or
		// is finished.
		final int len = def.deflate(buf, 0, buf.length);
		if (len > 0) {
			delegate.write(buf, 0, len);
		}
	}

	/**
	 * Internal method to finish all processing to this stream.
	 * 
	 * @throws IOException
	 *             if an IO error occures.
	 */
	public void finish() throws IOException {
		// Calling finish twice is harmless because a finished deflater skips the whole block.
		if (!def.finished()) {
			def.finish();
			while (!def.finished()) {
				final int len = def.deflate(buf, 0, buf.length);
				if (def.finished()) {
					// With a 256-byte buffer, a final chunk of more than 248 bytes leaves no room
					// for the 8-byte trailer, so the trailer goes out as a separate write.
					if (len > buf.length - TRAILER_SIZE) {
						if (len > 0) {
							delegate.write(buf, 0, len);
						}

						// write trailer
						final int trailerLen = writeTrailer(trailer, 0);
						if (trailerLen > 0) {
							delegate.write(trailer, 0, trailerLen);
						}
					} else {
						// the trailer will still fit into the block
						final int finalLength = len + writeTrailer(buf, len);
						delegate.write(buf, 0, finalLength);
					}
					return;
				}
				if (len > 0) {
					delegate.write(buf, 0, len);
				}
			}
		}
	}

	/**
	 * Internal method feeding the given bytes into the deflater.
	 */
	private void internalWrite(byte[] b, int off, final int len) throws IOException {
		if (len == 0) {
			return;
		}

		def.setInput(b, off, len);
		// Keeps draining until the deflater has taken all the input set here, so b can be reused
		// once the call returns.
		while (!def.needsInput()) {
			deflate();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Writer reset(Writer writer) throws IOException {
		// A new deflater is made on every reset, so reset must come before the first write; until
		// then def is null.
		def = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		def.reset();
		// The CRC must restart together with the deflater, because the trailer pairs the two.
		crc.reset();
		final Writer res = delegate.reset(writer);

		// write header
		writeHeader();

		return res;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(byte[] b, int off, final int len) throws IOException {
		internalWrite(b, off, len);
		// The CRC covers uncompressed bytes, which gzip requires in the trailer.
		crc.update(b, off, len);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(int b) throws IOException {
		oneBuf[0] = (byte) (b & 0xff);
		write(oneBuf, 0, 1);
	}

	/**
	 * Internal method for writing the GZIP header.
	 * 
	 * @return the number of bytes written.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	protected int writeHeader() throws IOException {
		delegate.write(GZIP_HEADER);
		return GZIP_HEADER.length;
	}

	/**
	 * Internal method for writing an integer into the specified buffer.
	 * 
	 * @param value
	 *            the value to be written.
	 * @param b
	 *            the buffer to be written to.
	 * @param off
	 *            the offset of the buffer.
	 * @return the number of bytes written.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	protected final int writeInt(int value, byte[] b, int off) throws IOException {
		// Little-endian, low 16 bits first: 0x12345678 becomes bytes 78 56 34 12.
		return writeShort(value & 0xffff, b, off) + writeShort((value >> 16) & 0xffff, b, off + 2);
	}

	/**
	 * Internal method for writing a short into the specified buffer.
	 * 
	 * @param value
	 *            the value to be written.
	 * @param b
	 *            the buffer to be written to.
	 * @param off
	 *            the offset of the buffer.
	 * @return the number of bytes written.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	protected final int writeShort(int value, byte[] b, int off) throws IOException {
		b[off] = (byte) (value & 0xff);
		b[off + 1] = (byte) ((value >> 8) & 0xff);
		return 2;
	}

	/**
	 * Internal method for writing the GZIP trailer.
	 * 
	 * @return the number of bytes written.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	protected int writeTrailer(byte[] b, int off) throws IOException {
		writeInt((int) crc.getValue(), b, off);
		// getTotalIn wraps at 2^32 for long inputs, which matches the gzip ISIZE field, the input
		// size modulo 2^32.
		writeInt(def.getTotalIn(), b, off + 4);
		return TRAILER_SIZE;
	}

}
