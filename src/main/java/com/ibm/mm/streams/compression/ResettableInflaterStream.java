package com.ibm.mm.streams.compression;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.streams.ResettableInputStream;

import java.io.IOException;

/**
 * Inflator stream.
 * 
 * This stream enables resettable operation.
 * The deflate format is used for compression.
 */
public class ResettableInflaterStream extends ResettableGZIPInputStream implements Compression {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Logger for that class.
	 */
	private static final LogMgr LOGGER = Log.get(ResettableInflaterStream.class);

	/**
	 * Constructor ...
	 * 
	 * @param delegate
	 *            the delegate input stream to read from.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	public ResettableInflaterStream(ResettableInputStream delegate) throws IOException {
		super(delegate);
	}

	/**
	 * Constructor ...
	 * 
	 * @param delegate
	 *            the delegate input stream to read from.
	 * @param bufferSize
	 *            size of the internal input buffer.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	public ResettableInflaterStream(ResettableInputStream delegate, int bufferSize)
			throws IOException {
		super(delegate, bufferSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void readHeader() throws IOException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void readTrailer() throws IOException {
		// Input bytes the inflater has not consumed are the start of the trailer, taken from the
		// end of the input buffer.
		final int remaining = inf.getRemaining();
		final ResettableInputStream left, right;
		// The checksum may straddle the buffer and the delegate, so reading goes first from left,
		// then from right.
		if (remaining > 0) {
			byteBuffer.reset(buf, len - remaining, remaining);
			left = byteBuffer;
			right = delegate;
		} else {
			byteBuffer.reset(null, 0, 0);
			left = delegate;
			right = byteBuffer;
		}
		try {
			final long checkSum = crc.getValue();
			final long read = readUInt(left, right);
			// Only the checksum is compared; no length field is checked.
			if (read != checkSum) {
				throw new IOException("Trailer exception: " + checkSum + " ; " + read);
			}
		} catch (IOException e) {
			LOGGER.error("readTrailer", "left = {0}, right = {1}, this = {2}.", new Object[] {
				left,
				right,
				this,
				});
			// Rethrown after logging so the caller still sees the failure.
			throw e;
		}
	}

}
