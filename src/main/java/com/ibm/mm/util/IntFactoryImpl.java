package com.ibm.mm.util;

/**
 * The <b>IntFactoryImpl</b> class makes sure that we always return
 * the same <code>Integer</code> instance of a given int value.
 */
public class IntFactoryImpl implements IntFactory {

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final IntFactory SINGLETON = new IntFactoryImpl();

	protected static final int DEFAULT_LIST_SIZE = 16;

	protected Integer[] intArray;

	public IntFactoryImpl() {
		this(DEFAULT_LIST_SIZE);
	}

	public IntFactoryImpl(int initialListSize) {
		this.intArray = newArray(null, initialListSize);
	}

	private synchronized void assertCapacity(int index) {
		// Grows to at least twice the length, or just past index if that is larger: 16 slots asked
		// for index 40 become 41, and 41 for index 100 become 101.
		if (intArray.length <= index) {
			int newSize = Math.max(intArray.length * 2, index + 1);
			intArray = newArray(intArray, newSize);
		}
	}

	/**
	 * Negative i throws ArrayIndexOutOfBoundsException.
	 */
	public final Integer get(int i) {
		// Checked outside the lock; assertCapacity checks again inside it before growing.
		if (intArray.length <= i) {
			assertCapacity(i);
		}
		return intArray[i];
	}

    protected final Integer[] newArray(Integer[] in, int listSize){
        Integer[] help = new Integer[listSize];
        int i;
        if (in != null) {
            // Existing instances are kept, so indices below the old length return the same Integer
            // objects as before.
            i = Math.min(listSize, in.length);
            System.arraycopy(in, 0, help, 0, i);
        } else {
            i = 0;
        }
        int size = help.length;
        for (; i < size; i++) {
            help[i] = new Integer(i);
        }
        return help;
    }
}
