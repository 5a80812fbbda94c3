package com.ibm.mm.streams.huffman;

/**
 * Visitor for composite codes.
 */
public interface Visitor {

	/**
	 * Compute object.
	 * 
	 * @param obj
	 *            either a symbol or an object being part of a composite value.
	 * @param code
	 *            the code of this symbol.
	 * @param depth
	 *            the depth of this symbol in the code tree.
	 */
	public void onSymbol(Object obj, int code, int depth);
}
