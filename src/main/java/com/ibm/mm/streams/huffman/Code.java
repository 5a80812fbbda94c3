package com.ibm.mm.streams.huffman;

/**
 * Binary huffman code.
 */
public class Code {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Bits are read least significant bit first: bit i is the branch taken at tree depth i.
	 */
	public int code;

	/**
	 * Only the low length bits of code are meaningful.
	 */
	public int length;

	/**
	 * Constructor ...
	 * 
	 * @param code
	 *            Set the huffman code entry.
	 * @param length
	 *            the length in bits of the huffman code word.
	 */
	public Code(int code, int length) {
		this.code = code;
		this.length = length;
	}
}
