package com.ibm.mm.util;

import java.io.IOException;

/**
 * The <b>ClosingLeafWriter</b> class also closes the wrapped
 * Writer when it is closed.
 */
public class ClosingLeafWriter extends LeafWriter {

public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

public void close() throws IOException{
	try{
		// The finally block makes the parent close run even when closing the wrapped writer
		// throws.
		delegate.close();
	} finally {
		super.close();
	}
}

}
