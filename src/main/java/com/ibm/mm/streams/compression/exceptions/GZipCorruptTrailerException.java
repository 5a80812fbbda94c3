package com.ibm.mm.streams.compression.exceptions;

/**
 * Thrown when trailer is corrupted.
 */
public abstract class GZipCorruptTrailerException extends GZipException {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * This attribute contains the expected checksum.
	 */
	protected final long expected;

	/**
	 * This attribute contains the checksum found.
	 */
	protected final long read;

	/**
	 * Constructor ...
	 * 
	 * @param expected
	 *            checksum expected.
	 * @param read
	 *            checksum read.
	 */
	public GZipCorruptTrailerException(long expected, long read) {
		// Stored unchanged, so callers can report both values, a mismatch included.
		this.expected = expected;
		this.read = read;
	}

	/**
	 * Returns the expected checksum.
	 * 
	 * @return the expected checksum.
	 */
	public long getExpected() {
		return expected;
	}

	/**
	 * Returns the read checksum.
	 * 
	 * @return the read checksum.
	 */
	public long getRead() {
		return read;
	}
}
