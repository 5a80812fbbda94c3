package com.ibm.mm.streams.huffman;

import java.util.Comparator;

/**
 * Comparator to compare {@link Symbol}.
 * 
 * @see Comparator
 */
public class SymbolComparator implements Comparator {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Instance of this comparator.
	 */
	public static final Comparator SINGLETON = new SymbolComparator();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(Object a, Object b) {
		final int left = ((Symbol) a).getWeigth();
		final int right = ((Symbol) b).getWeigth();
		// Subtraction can overflow for weights far apart; weights are expected to be small and
		// non-negative.
		return left - right;
	}
}
