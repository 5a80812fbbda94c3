package com.ibm.mm.streams.huffman;

import com.ibm.mm.util.BitReader;

/**
 * A leaf symbol is an object containing a single symbol.
 */
public class LeafSymbol extends SymbolBase {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * The object of this symbol.
	 */
	protected final Object obj;

	/**
	 * Constructor ...
	 * 
	 * @param obj
	 *            the object of this symbol.
	 * @param weigth
	 *            the weigth of this symbol.
	 */
	public LeafSymbol(Object obj, int weigth) {
		super(weigth);
		this.obj = obj;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void visit(Visitor visitor, int code, int depth) {
		// The depth at the leaf is the code length in bits.
		visitor.onSymbol(obj, code, depth);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object decode(BitReader delegate) {
		return obj;
	}
}
