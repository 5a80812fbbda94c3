/*
 * Holds a sequence of ints in an owned IntWriter and hands them out one at a time through read().
 * The buffer is filled either by copying another IntWriter or by decoding a bit-packed stream
 * whose first 8 bits give the width of every following value. The fields ibuf and pos cache the
 * buffer's array and the next index to read, and both are refreshed by internalReset after either
 * reset. A debug reader can dump the buffer and the current position.
 */
package com.ibm.mm.xml;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.util.BitReader;
import com.ibm.mm.util.IntWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IntInputStream implements DebugParser {

	private static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	protected final IntWriter buffer;
	protected int pos, ibuf[];

	public IntInputStream() {

		super();
		buffer = new IntWriter();
	}

	public void reset(IntWriter buffer) {

		this.buffer.reset(buffer);
		internalReset();
	}

	private void internalReset() {

		// Re-read after each refill so that ibuf refers to the array the buffer holds now, not an
		// earlier one.
		this.ibuf = buffer.getData();
		pos = 0;
	}

	public void reset(BitReader in) throws IOException {

		int bitcount, buf;

		buffer.reset();
		// the first byte holds the bit width of every following value
		if ((bitcount = in.read(BITS_IN_BYTE)) > 0) {
			// A width of zero or less leaves the buffer empty. Otherwise, values of that width are
			// appended until read returns a negative value; for example, a width of 3 yields
			// values from 0 to 7.
			while ((buf = in.read(bitcount)) >= 0) {
				buffer.write(buf);
			}
		}
		internalReset();
	}

	public int read() {

		// Bounded by the buffer's size rather than by the array. Each call advances pos by one,
		// and once pos reaches the size every call returns -1.
		return pos < buffer.getSize() ? ibuf[pos++] : -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public XMLReader getDumpReader(Map interner) {

		return new DebugParserBase(this, interner) {

			public void dump(Object object) throws SAXException, IOException {

				dumpObject("buffer", IntInputStream.this.buffer);
				// Reports the index of the next value read() would return.
				dumpInt("position", IntInputStream.this.pos);
			}
		};
	}

	public String toString() {

		return Helper.toString(getClass().getName(), this);
	}

	public void dispose() {

		// After dispose, read() returns -1 until one of the reset methods is called again.
		ibuf = null;
		buffer.reset();
	}

	/**
	 * The width header is 8 bits, so widths from 1 to 255 can be stated.
	 */
	public static final int BITS_IN_BYTE = 8;
}
