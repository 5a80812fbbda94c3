package com.ibm.mm.streams.huffman;

/**
 * Visitor to dump codes.
 * 
 * This class is mainly used for debugging purposes.
 */
public class DumpCode implements Visitor {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	@Override
	public void onSymbol(Object symbol, int code, int len) {
		System.out.print("symbol: " + symbol + ", code: ");
		int value = code;
		// Prints bits from the least significant bit upward, which is the order a decoder walks
		// the tree.
		for (int i = 0; i < len; i++) {
			System.out.print(((value & 1) != 0) ? "1" : "0");
			value >>= 1;
		}
		System.out.println();
	}
}
