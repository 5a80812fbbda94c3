package com.ibm.mm.streams.huffman;

import com.ibm.mm.util.BitReader;

import java.io.IOException;

/**
 * Base symbol container of the Huffman algorithm.
 * Symbols occure every possible code or object where the Huffman algorithm
 * is applied on.
 */
public interface Symbol {

	/**
	 * Returns the weight of this object.
	 * 
	 * @return the weight of this object.
	 */
	public int getWeigth();

	/**
	 * Accept a visitor which processes this symbol object.
	 * 
	 * @param visitor
	 *            the visitor to process this symbol.
	 * @param code
	 *            the code of this symbol.
	 * @param depth
	 *            the depth of this symbol in the code tree.
	 */
	public void visit(Visitor visitor, int code, int depth);

	/**
	 * Decode the object fromt he delegate stream.
	 * 
	 * @param delegate
	 *            the delegate stream used for encoded input.
	 */
	public Object decode(BitReader delegate) throws IOException;
}
