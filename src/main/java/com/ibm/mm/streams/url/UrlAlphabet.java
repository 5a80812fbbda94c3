package com.ibm.mm.streams.url;

/**
 * Holds a precomputed table of 256 three-character "%XY" codes, one per byte value, shared through
 * MAPPING.
 */
public class UrlAlphabet implements Constants
{
	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp, " +
		", " +
		"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
		"All Rights reserved. " + 
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/* protected: field */
	
	protected static final char[] HEXCHARS = "0123456789ABCDEF".toCharArray();

	protected final char[] data;

	/* public: constructor */
	public UrlAlphabet()
	{
		data = new char[NUM_BYTES*ENCODED_LEN];

		for ( int n = 0 ; n < NUM_BYTES ; ++n )
		{
			// Entry n starts at n*3; for example, n = 0x2F fills "%2F".
			int nBase = n*ENCODED_LEN;

			data[nBase] = ESCAPE_CHAR;
			data[nBase + 1] = HEXCHARS[(n&HI_MASK)>>NUM_NIBBLE];
			data[nBase + 2] = HEXCHARS[(n&LO_MASK)];
		}
	}
	
	/* public: field */
	
	public static final UrlAlphabet MAPPING = new UrlAlphabet();
	
	/* public: method */
	
	public int write(char[] data, int off, int n)
	{
		// Only the low 8 bits of n are used: n = 300 becomes 44 and writes "%2C". The caller's
		// array needs 3 free chars at off.
		System.arraycopy(this.data,(n&BYTE_MASK)*ENCODED_LEN,data,off,ENCODED_LEN);
		
		return ENCODED_LEN;
	}
}
