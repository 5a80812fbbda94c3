/*
 * getNeedEncode always returns TRUE. So write encodes every piece through encodeURL, and
 * EncodeUrlDispatcher never drops this writer on close.
 */
package com.ibm.mm.streams.url;

/**
 * 
 * This class can be used instead of EncodeUrlWriterHttpServletResponse
 * to force encoding.
 * 
 */
public class ForceEncodeUrlWriterHttpServletResponse extends EncodeUrlWriterHttpServletResponse
{
 private static final String COPYRIGHT = 
 	"Licensed Materials - Property of Example Corp, " +
 	", " +
 	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
 	"All Rights reserved. " + 
 	"US Government Users Restricted Rights - Use, duplication or disclosure " +
 	"restricted by GSA ADP Schedule Contract with Example Corp.";
 	
     
	public Boolean getNeedEncode()
	{
		return Boolean.TRUE;
	}

}
