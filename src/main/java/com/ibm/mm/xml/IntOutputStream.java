package com.ibm.mm.xml;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.util.BitWriter;
import com.ibm.mm.util.IntWriter;

import java.io.IOException;

/**
 * Int buffer that tracks its largest value so it can be written with the
 * minimal bit width.
 */
public class IntOutputStream extends IntWriter implements DebugParser {

	private static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	public static final int BITS_IN_BYTE = 8;

	/** The maxInt field.*/
	protected int maxInt;

	/**
	 * Instantiates a new int output stream.
	 */
	public IntOutputStream() {

		super();
	}

	private static int getRequiredBits(int maxInt) {

		// Zero, negative and the initial MIN_VALUE all give a width of 1; negative values are not
		// handled in a narrower width.
		if (maxInt <= 0)
			return 1;
		// Counts significant bits, e.g. maxInt 5 (binary 101) gives 3 and 8 gives 4.
		int shift = maxInt, bitcount = 0;
		while (shift > 0) {
			shift >>= 1;
			++bitcount;
		}
		return bitcount;
	}

	/**
	 * Reset.
	 */
	public void reset() {

		super.reset();
		// MIN_VALUE ensures the first written value becomes the maximum.
		maxInt = Integer.MIN_VALUE;
	}

	/**
	 * Reset.
	 * 
	 * @param stream the stream
	 */
	public void reset(IntOutputStream stream) {

		super.reset(stream);
		maxInt = stream.maxInt;
	}

	/**
	 * Write.
	 * 
	 * @param stream the stream
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void write(BitWriter stream) throws IOException {

		int bits = getRequiredBits(maxInt);
		// The width is written as one 8-bit header, matching IntInputStream.reset(BitReader),
		// which reads it first.
		stream.write(bits, BITS_IN_BYTE);
		for (int i = getEnd(), data[] = getData(), j = getBegin(); j < i; j++)
			stream.write(data[j], bits);
	}

	public void write(int buf) {

		super.write(buf);
		if (buf > maxInt)
			maxInt = buf;
	}

	/**
	 * Put.
	 * 
	 * @param x the x
	 * @param val the val
	 */
	public void put(int x, int val) {

		// Writes into the existing storage without growing it; x must already be in range.
		buffer[x] = val;
		if (val > maxInt)
			maxInt = val;
	}
}
