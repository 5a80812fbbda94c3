/*
 * Shared constants for percent-encoding: each byte becomes the escape character plus two hex
 * digits, one per nibble.
 */
package com.ibm.mm.streams.url;

public interface Constants
{
	public static final char ESCAPE_CHAR   = '%';
	
	public static final int ENCODED_LEN = 3;

	public static final int BYTE_MASK = 0xFF;
	public static final int NUM_BYTES = 1<<8;
	public static final int HI_MASK = 0xF<<4;
	public static final int LO_MASK = 0xF;
	public static final int NUM_NIBBLE = 4;
	
	public static final int BUFFER_SIZE = 64;
}
