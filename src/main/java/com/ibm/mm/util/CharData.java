package com.ibm.mm.util;

/**
 * A region of a char array: getSize() chars from getBegin() on.
 */
public interface CharData {

	/**
	 * The array may extend beyond the region; only getBegin() through getBegin() + getSize() - 1
	 * belongs to it.
	 */
	public char[] getData();

	public int getBegin();

	public int getSize();
}
