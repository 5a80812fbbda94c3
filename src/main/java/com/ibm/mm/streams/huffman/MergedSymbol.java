package com.ibm.mm.streams.huffman;

import com.ibm.mm.util.BitReader;

import java.io.IOException;

/**
 * A merged symbol is an object containing two symbols.
 */
public class MergedSymbol extends SymbolBase {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * The left child of this symbol.
	 */
	protected final Symbol left;

	/**
	 * The right child of this symbol.
	 */
	protected final Symbol right;

	/**
	 * Constructor ...
	 * 
	 * @param left
	 *            the left child of this symbol.
	 * @param right
	 *            the right child of this symbol.
	 */
	public MergedSymbol(Symbol left, Symbol right) {
		// Large weights can overflow the int sum.
		super(left.getWeigth() + right.getWeigth());
		this.left = left;
		this.right = right;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void visit(Visitor visitor, int code, int depth) {
		left.visit(visitor, code, depth + 1);
		// Left adds a 0 bit and right a 1 bit at position depth, matching decode.
		right.visit(visitor, code | (1 << depth), depth + 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object decode(BitReader delegate) throws IOException {
		// One bit per tree level, 0 going left, as in visit.
		final int b = delegate.read(1);
		if (b == 0) {
			return left.decode(delegate);
		} else {
			return right.decode(delegate);
		}
	}
}
