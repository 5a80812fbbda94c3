/*
 * Abstract writer that URL-encodes each piece of data through the subclass's encodeURL. It
 * remembers, from the first piece after reset, whether encoding changes anything. The answer has
 * three states: null until the first write, TRUE to encode every later piece, and FALSE to write
 * later pieces unchanged without calling encodeURL.
 */
package com.ibm.mm.streams.url;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.util.StringUtil;
import com.ibm.mm.streams.misc.ResettableStringWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class EncodeUrlWriter extends ResettableStringWriter implements DebugParser
{
	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp, " +
		", " +
		"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
		"All Rights reserved. " + 
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final LogMgr LOGGER = Log.get(EncodeUrlWriter.class);
	
	/* protected: method */
	
	abstract protected String encodeURL( String url);

	/* public: interface */
	
	/** 
	 * Gets a nullable boolean value that indicates, whether encoding is 
	 * necessary for the current data stream. 
	 * @return	TRUE		if URL encoding is required, otherwise,
	 * 			FALSE		if URL encoding is not required, otherwise 
	 * 			NULL		if we don't yet know, whether encoding is necessary  
	 */
	public Boolean getNeedEncode()
	{
		return bNeedEncode;
	}
	
	public Writer reset( Writer writer) throws IOException
	{
		// Forgets the earlier decision, so the first write on the new target tests again.
		bNeedEncode = null;
		
		return super.reset( writer);		
	}
	
	/**
	 * Example: if encodeURL returns the first data unchanged, bNeedEncode becomes FALSE. Every
	 * later call then writes its data raw, even data that encodeURL would have changed.
	 */
	protected void write( Writer writer, String data) throws IOException
	{
		boolean traceDebugEnabled = LOGGER.isTraceDebugEnabled();

		if ( traceDebugEnabled)
			LOGGER.traceDebug("write", StringUtil.format("Encoding: {0}.", new Object[] { data }));

		String encData;
		
		// Reads through the getter, not the field, so a subclass that overrides getNeedEncode
		// controls which branch runs.
		Boolean bNeedEncode = getNeedEncode();

		if ( bNeedEncode == null )
		{
			encData = encodeURL(data);

			// Any difference between input and output fixes the mode to TRUE for the rest of this
			// reset.
			this.bNeedEncode = !data.equals(encData) ? Boolean.TRUE : Boolean.FALSE;

			if ( traceDebugEnabled)
				LOGGER.traceDebug("write", StringUtil.format("Encoded the data {0} and received {1}, because we did not know if encoding was required.", new Object[] { data, encData }));
		}
		else if ( bNeedEncode.booleanValue() )
		{
			encData = encodeURL(data);
			
			if ( traceDebugEnabled)
				LOGGER.traceDebug("write", StringUtil.format("Encoded the data {0} and received {1}, because encoding is always required.", new Object[] { data, encData }));
		}
		else
		{
			encData = data;

			if ( traceDebugEnabled)
				LOGGER.traceDebug("write", StringUtil.format("No encoding required for data {0}.", new Object[] { encData }));
		}
		
		writer.write(encData);
	}

	/* interface: DebugParser */
	
	public XMLReader getDumpReader(Map options)
	{
		// Adds the current encoding decision to the parent writer's dump.
		return new DebugParserBase( this, options, super.getDumpReader(options))
		{
			public void dump(Object object) throws SAXException, IOException {
				
				dumpObject( "bNeedEncoding", EncodeUrlWriter.this.getNeedEncode());
				
			}				
		};
	}
	
	/* private: field */
	
	private Boolean bNeedEncode;
}
