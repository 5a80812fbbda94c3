package com.ibm.mm.util;

/**
 * Hands out one shared <code>Integer</code> instance for each int value it serves.
 */
public interface IntFactory {

	/** Shared factory for non-negative values. */
	public static final IntFactory SINGLETON = IntFactoryImpl.SINGLETON;

	/**
	 * For a value it serves, equal ints give the same instance, so == compares the results.
	 */
	public Integer get(int i);
}
