/*
 * Encodes URLs with the servlet response's encodeURL, which may add session information. The
 * response is set by reset(HttpServletResponse) and cleared by dispose.
 */
package com.ibm.mm.streams.url;

import javax.servlet.http.HttpServletResponse;

public class EncodeUrlWriterHttpServletResponse extends EncodeUrlWriter
{
 private static final String COPYRIGHT = 
 	"Licensed Materials - Property of Example Corp, " +
 	", " +
 	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
 	"All Rights reserved. " + 
 	"US Government Users Restricted Rights - Use, duplication or disclosure " +
 	"restricted by GSA ADP Schedule Contract with Example Corp.";

	/* public: method */
	public void dispose() {
		this.resp = null;
	}
	
	/* protected: method */
	
	protected String encodeURL(String url)
	{
		// With no response set, data comes back unchanged, so the first write after reset records
		// FALSE.
		if ( resp == null )
			return url;
		
		return resp.encodeURL(url);
	}
	
	/* public: method */
	
	public void reset(HttpServletResponse respIn)
	{
		resp = respIn;
	}
	
	/* protected: field */
	
	protected HttpServletResponse resp;
	
}
