/*
 * Wraps an OutputStream through LeafOutputStream and, on close, also closes the wrapped stream
 * held in delegate.
 */
package com.ibm.mm.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The <b>ClosingLeafOutputStream</b> class also closes the wrapped
 * OutputStream when it is closed.
 */
public class ClosingLeafOutputStream extends LeafOutputStream {

public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


public ClosingLeafOutputStream(OutputStream source){
	super(source);
}


public void close() throws IOException{
	try{
		// Closes the wrapped stream first. The finally block makes sure super.close still runs if
		// that throws.
		delegate.close();
	} finally {
		super.close();
	}
}

}
