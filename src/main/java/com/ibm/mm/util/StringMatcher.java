package com.ibm.mm.util;

/**
 * Finds a match in a region of a char array.
 */
public interface StringMatcher {

	/**
	 * @return the index in data where the match starts, or -1 when there is none
	 */
	public int indexOf(char[] data, int offset, int length);
}
