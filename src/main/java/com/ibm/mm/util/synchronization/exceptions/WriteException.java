package com.ibm.mm.util.synchronization.exceptions;

/**
 * Exception that is thrown if a problem arises during locking a
 * Lockable instance.
 */
public class WriteException extends Exception {

	private static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	
	/**
	 * Wraps the exception that caused the failure.
	 * 
	 * @param exc the wrapped exception
	 */
	public WriteException(Exception exc) {
		
		// The cause is kept as the chained cause, so callers can unwrap it with getCause().
		super(exc);
	}
}
