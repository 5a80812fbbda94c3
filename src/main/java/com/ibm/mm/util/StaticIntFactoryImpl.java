/*
 * Maps int values to Integer objects, reusing one prebuilt instance for each value from zero up to
 * the table size.
 */
package com.ibm.mm.util;

public class StaticIntFactoryImpl implements IntFactory {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final int DEFAULT_SIZE = 1024;
	public static final IntFactory SINGLETON = new StaticIntFactoryImpl();
	
	protected final Integer[] intArray; 
	
	public StaticIntFactoryImpl() {
		this(DEFAULT_SIZE);
	}
	
	public StaticIntFactoryImpl(int size) {
		 intArray = new Integer[size];
		 for (int i = 0 ; i < size ; ++i) {
			 intArray[i] = new Integer(i);
		 }
	}
	
	public Integer get(int i) {
		// With the default size of 1024, get(1024) or get(-1) returns a new Integer on each call,
		// so identity only holds in range.
		if (i < 0 || i >= intArray.length) {
			return new Integer(i);
		}
		return intArray[i];
	}
}
