/*
 * Hands out shared Integer instances for non-negative ints, from one static table that grows on
 * demand. The table keeps the old instances when it grows, so equal values always give the
 * identical object.
 */
package com.ibm.mm.util;

public class IntProvider {

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The only instance; every static get call reads and grows its table.
   */
  private static final IntProvider SINGLETON=new IntProvider();

	private static final int DEFAULT_LIST_SIZE = 16;

	protected Integer[] intArray;

	private IntProvider() {
		this(DEFAULT_LIST_SIZE);
	}

	private IntProvider(int initialListSize) {
		this.intArray = newArray(null, initialListSize);
	}

	private synchronized void assertCapacity(int index) {
		// Same growth rule as IntFactoryImpl: at least doubles, or grows just past index if that
		// is larger.
		if (intArray.length <= index) {
			// Grows to double the length, or just past index if that is larger: a 16-slot table
			// asked for index 20 becomes 32, and asked for 100 becomes 101.
			int newSize = Math.max(intArray.length * 2, index + 1);
			intArray = newArray(intArray, newSize);
		}
	}

	public final static Integer get(int i) {
		// The size check runs without a lock, and assertCapacity checks the size again while
		// holding the lock before growing.
		if (SINGLETON.intArray.length <= i) {
			SINGLETON.assertCapacity(i);
		}
		return SINGLETON.intArray[i];
	}

    protected final Integer[] newArray(Integer[] in, int listSize){
        Integer[] help=new Integer[listSize];
        int i;
        if(in!=null){
            // Copies the existing Integer objects unchanged, so identities survive growth. Only
            // the new slots get fresh objects whose value equals their index.
            i=Math.min(listSize,in.length);
            System.arraycopy(in,0,help,0,i);
        }else{
            i=0;
        }
        int size=help.length;
        for(;i<size;i++){
            help[i]=new Integer(i);
        }
        return help;
    }
}
