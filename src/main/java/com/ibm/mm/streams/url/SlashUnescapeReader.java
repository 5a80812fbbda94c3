package com.ibm.mm.streams.url;

import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;
import java.io.Reader;

/**
 * Reverses SlashEscapeWriter: escToken + '0' reads as sepToken, and escToken + '1' reads as
 * escToken.
 */
public class SlashUnescapeReader
	extends ResettableReaderAdapter
	implements Constants
{
	/* protected: fields */
	
	protected final char escToken, sepToken;
	
//	 protected static fields:
	
	protected final static int MIN_CHARS=2;
	
//	 protected: fields:
	
	protected final char buffer[];
	
	protected int nPos, nBuffer;
	
	protected boolean bEof;

//	 private: methods:

	private char internalDecode( char c) throws IOException
	{
		// resolve escaped, ie. prefixed characters
		switch ( c )
		{
		case '0':	return sepToken;
		case '1':	return escToken;
		}

		// Any other character after escToken is rejected.
		throw new IOException("illegal escape character");
	}

	private int internalReadFromBuffer( char[] cbuf, int off, int len) throws IOException
	{
		// move all data from 'buffer' into 'cbuf' (or all data available),
		// handle escaped characters
		
		int i = off, maxOff = off + len;
		
		for ( ; (i < maxOff) && (nPos < nBuffer) ; )
		{
			char c = buffer[nPos++];

			if ( c != escToken )
				cbuf[i++] = c;

			else if ( (nBuffer - nPos) >= 1 )

				// the escaped character follows the escape token
				cbuf[i++] = internalDecode(buffer[nPos++]);
			
			else
			{
				// The escape token is the last buffered character, so its pair has not arrived; it
				// is kept at buffer[0] (nRemain is 1) and reading stops until more data comes.
				int nRemain = nBuffer - nPos + 1;

				// copy the remaining trailing escape token to 'buffer[0]'

				if ( nRemain > 0 )
					System.arraycopy(buffer,nPos-1,buffer,0,nRemain);

				// return remaining characters, need more in the higher levels

				nBuffer = nRemain; nPos = 0;
				
				break;
			}
		}
		
		return i - off;
	}
	
	/* public: interface */
	
    public int read(char[] cbuf, int off, int len) throws IOException
    {
    	int nRemain = len;

   		while ( nRemain > 0 )
   		{
   			// Fills cbuf from off + len - nRemain, right after what earlier passes delivered.
   			nRemain -= internalReadFromBuffer(cbuf,off + len - nRemain,nRemain);

   			if ( nRemain > 0 )
   			{    				
   				if ( bEof == true )
   					break;
   				
    	   		// preserve the data after the current position:

				int nKeep = nBuffer - nPos;

				// Unconsumed characters, such as a held escape token, move to the front so the
				// delegate fills the rest.
				if ( nKeep > 0 )
					System.arraycopy(buffer,nPos,buffer,0,nKeep);
		
				nPos = 0;
    	   		nBuffer = nKeep;

				int nRead = delegate.read(buffer,nBuffer,buffer.length - nBuffer);

				// A read of 0 or less is taken as end of input.
				if ( nRead > 0 )

	    			nBuffer += nRead;

	    		else
	    		{
	    			// no more data from the delegate
					bEof = true;
	    		}
   			}
   		}
   		
   		// Returns the count delivered; -1 only when nothing was delivered and input has ended; 0
   		// when len is 0 before end of input.
   		if ( (nRemain = len - nRemain) > 0 )
    		return nRemain;
    	
		if ( bEof == true )
			return -1;
    	
    	// nothing available
		return 0;
    }

	public Reader reset(Reader rIn) throws IOException
	{
		bEof = false;
		nPos = nBuffer = 0;
		
	    return super.reset(rIn);
	}
	
//	 public: method

	public SlashUnescapeReader(	char slash, char percent, int nTransSize,
								ResettableReader delegate) throws IOException
	{
		super(delegate);
		
	   	escToken = percent; sepToken = slash;
	   	
		// At least two chars, so a held escape token still leaves room to read its pair.
		buffer = new char[Math.max(MIN_CHARS,nTransSize)];
	}
	
	public void close() throws IOException
	{
		// Later reads return -1 without calling the delegate until reset.
		bEof = true;
		nPos = nBuffer = 0;
		
		super.close();
	}
}
