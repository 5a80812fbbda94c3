package com.ibm.mm.streams.url;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;

/**
 * Replaces each sepToken with escToken + '0' and each escToken with escToken + '1', so the output
 * holds no sepToken and SlashUnescapeReader can reverse it. With '/' and '%', "a/b%c" becomes
 * "a%0b%1c".
 */
public class SlashEscapeWriter
	extends ResettableWriterAdapter
	implements Constants
{
	/* protected: fields */
	
	protected final char[] escSepStr;
	
	protected final char[] escTokenStr;
	
	protected final char sepToken, escToken;

	/* public: Constructor */
	
	public SlashEscapeWriter(	char slash, char percent,
								ResettableWriter delegate)
	{
		super(delegate);

		escToken = percent;
		sepToken = slash;

		escSepStr = new char[] { escToken, '0' };
		escTokenStr = new char[] { escToken, '1' };
	}
	
	/* public: interface */
	
	public void write(	char[] cbuf, int off, int len) throws IOException
	{
		// don't assume that off = 0
		final int maxOffset = off + len;
		int beginSegment = off;
		int currentOff = off;
		for (int i = off; i < maxOffset; i++,currentOff++) 
		{
			char c = cbuf[i];
			// The separator test comes first, so if both tokens are the same character it is
			// written as escToken + '0'.
			if (c == sepToken) 
			{
				// Text before the token is written first to keep the order; its length may be 0.
				delegate.write(cbuf, beginSegment, currentOff - beginSegment);
				delegate.write(escSepStr);
				beginSegment = currentOff + 1;
			
			} else if ( c == escToken) {
				// escape the escape token itself
				delegate.write(cbuf, beginSegment, currentOff - beginSegment);
				delegate.write(escTokenStr);
				
				beginSegment = currentOff + 1;
			} 
		
		} 
		// if there's something to write we'll need to write it all before returning
		delegate.write(cbuf, beginSegment, maxOffset - beginSegment);
	}
	
	/**
	 * Same as the char-array form, but indexes s directly.
	 */
	public void write(	String s, int off, int len) throws IOException
	{
		// don't assume that off = 0
		final int maxOffset = off + len;
		int beginSegment = off;
		int currentOff = off;
		for (int i = off; i < maxOffset; i++,currentOff++) 
		{
			char c = s.charAt(i);
			if (c == sepToken) 
			{
				delegate.write(s, beginSegment, currentOff - beginSegment);
				delegate.write(escSepStr);
				beginSegment = currentOff + 1;				
			
			} else if ( c == escToken) {
				// escape the escape token itself
				delegate.write(s, beginSegment, currentOff - beginSegment);
				delegate.write(escTokenStr);
				
				beginSegment = currentOff + 1;
			} 
		} 
		
		// if there's something to write we'll need to write it all before returning
		delegate.write(s, beginSegment, maxOffset - beginSegment);
	}
}
