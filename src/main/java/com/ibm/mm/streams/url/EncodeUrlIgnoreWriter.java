/*
 * Adds no members, so it behaves exactly as LeafWriter does and passes text on without any URL
 * encoding.
 */
package com.ibm.mm.streams.url;

import com.ibm.mm.util.LeafWriter;

public class EncodeUrlIgnoreWriter extends LeafWriter
{
 private static final String COPYRIGHT = 
 	"Licensed Materials - Property of Example Corp, " +
 	", " +
 	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
 	"All Rights reserved. " + 
 	"US Government Users Restricted Rights - Use, duplication or disclosure " +
 	"restricted by GSA ADP Schedule Contract with Example Corp.";
}
