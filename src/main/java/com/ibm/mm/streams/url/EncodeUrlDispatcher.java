/*
 * Sends written text either through an EncodeUrlWriter or straight to the target.
 * reset(EncodeUrlWriter) picks the encoder, and reset(Writer) then wires the chain.
 */
package com.ibm.mm.streams.url;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.util.LeafWriter;

import java.io.IOException;
import java.io.Writer;

public class EncodeUrlDispatcher extends LeafWriter
{
 private static final String COPYRIGHT = 
 	"Licensed Materials - Property of Example Corp, " +
 	", " +
 	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
 	"All Rights reserved. " + 
 	"US Government Users Restricted Rights - Use, duplication or disclosure " +
 	"restricted by GSA ADP Schedule Contract with Example Corp.";

 private static final LogMgr LOGGER = Log.get(EncodeUrlDispatcher.class);

	/* public: interface */

	public void reset(EncodeUrlWriter doEncodeUrlIn) 	{
		doEncodeUrl = doEncodeUrlIn;
	}
	
	public void close() throws IOException
	{
		super.close();

		// If close finds the encoder reported FALSE, it drops it. Every later reset then writes
		// directly and never calls the encoder again. A null answer still counts as needing
		// encoding.
		if ( doEncodeUrl != null )
		{
			doEncodeUrl.close();

			if ( isNeedEncoding() == false )
			{
				if ( LOGGER.isTraceDebugEnabled() )
					LOGGER.traceDebug("reset()", "Switching to \"do not encode\"...");
			
				doEncodeUrl = null;
			}
		}
	}

	protected boolean isNeedEncoding()
	{
		Boolean bNeedEncode = doEncodeUrl.getNeedEncode();

		// An unknown answer (null) is treated as needing encoding.
		return bNeedEncode == null || bNeedEncode.booleanValue();
	}

	public Writer reset(Writer wrIn) throws IOException
	{
		Writer wrActual = wrIn;

		if ( doEncodeUrl != null )
		{
			if ( LOGGER.isTraceDebugEnabled() )
				LOGGER.traceDebug("reset()", "Resetting to \"do encode\"...");

			// This writer is pointed at the encoder, and the encoder is reset onto wrIn. The
			// encoder's reset result is returned in place of wrIn.
			super.reset(doEncodeUrl);

			wrActual = doEncodeUrl.reset(wrIn);
		}
		else
		{
			if ( LOGGER.isTraceDebugEnabled() )
				LOGGER.traceDebug("reset()", "Resetting to \"do not encode\"...");

			wrActual = super.reset(wrIn);
		}

		return wrActual;
	}
	
	/* protected: field */
	
	protected EncodeUrlWriter doEncodeUrl;

	/* public: method */
	public void dispose() {
		// Same as dropping the encoder on close: later resets write directly.
		doEncodeUrl = null;
	}
	
}
