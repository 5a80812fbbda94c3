package com.ibm.mm.xml;

import com.ibm.mm.streams.base64.Base64Alphabet;

/**
 * Defines a number of constants that are used by the other classes of this
 * package.
 */
public interface Constants {

	/** The SIBLING constant */

	public static final int SIBLING = 0;
	/** The CHILD constant */

	public static final int CHILD = 1;
	/** The ATTRIBUTE constant */

	public static final int ATTRIBUTE = 2;
	/** The PARENT constant */

	public static final int PARENT = 3;
	/** The BIT_COUNT constant */

	public static final int BIT_COUNT = 2;
	/** The SEPARATOR constant */

	public static final char SEPARATOR = '/';
	/** The SEPARATOR_CHAR constant */

	public static final char[] SEPARATOR_CHAR = { SEPARATOR };
	/** The ATTR_TYPE constant */

	public static final String ATTR_TYPE = "CDATA";
	/** The WHITESPACES constant */

	public static final String WHITESPACES = "\n\r\t ";

	/**
	 * Size of a byte value range, 0 to 255.
	 */
	public static final int NUM_BYTES = 256;
	public static final String EMPTY_NAMESPACE = "";
	/** The BIT_ALPHABET constant */

	public static final Base64Alphabet BIT_ALPHABET = Base64Alphabet.URL;
	/**
	 * Int encodings of boolean flags; note POP is 1 and PUSH is 0.
	 */
	public static final int FALSE_FLAG = 0, TRUE_FLAG = 1;
	public static final int POP_FLAG = 1, PUSH_FLAG = 0;

}
