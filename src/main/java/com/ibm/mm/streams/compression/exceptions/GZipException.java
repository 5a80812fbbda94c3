package com.ibm.mm.streams.compression.exceptions;

import java.util.zip.ZipException;

/**
 * GZIP exception.
 */
public abstract class GZipException extends ZipException {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

}
