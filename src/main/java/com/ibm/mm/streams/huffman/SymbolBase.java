package com.ibm.mm.streams.huffman;

/**
 * Base symbol container of the Huffman algorithm.
 * Symbols occure every possible code or object where the Huffman algorithm
 * is applied on.
 */
public abstract class SymbolBase implements Symbol {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Weight of this object.
	 */
	protected final int weight;

	/**
	 * Constructor ...
	 * 
	 * @param weight
	 *            the weight of this symbol.
	 */
	public SymbolBase(int weight) {
		this.weight = weight;
	}

	/**
	 * Returns the weight of this object.
	 * 
	 * @return the weight of this object.
	 */
	@Override
	public int getWeigth() {
		return weight;
	}
}
