package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.misc.BufferedInputStreamAdapter;
import com.ibm.mm.streams.misc.BufferedReaderProxy;

import java.io.IOException;

/**
 * Reader adapter whose proxy produces no characters yet; it keeps a byte buffer and pos/limit
 * cursors for decoding.
 */
public class UTF8Reader extends BufferedInputStreamAdapter {
	protected static class Proxy extends BufferedReaderProxy implements DebugParser {
	    protected final ResettableInputStream delegate;
	    protected final byte[] buffer;
	    protected int pos, limit;

	    public Proxy(final ResettableInputStream delegate, final int size) {
	        super(size);
	        
	        this.buffer = new byte[size];
	        this.delegate = delegate;
	    }
	    
		/**
		 * Always reports zero characters copied, whatever len is requested.
		 */
		@Override
		protected int copy(char[] dest, int off, int len) throws IOException {
			// Decoding is not implemented; no characters are produced
	        return 0;
		}
		
		@Override
		public void reset() throws IOException {
			// Clears the local cursors before the base reset so that no stale buffered bytes
			// survive a reset.
			this.pos = this.limit = 0;
			
			super.reset();
		}
	}
	
	public UTF8Reader(final ResettableInputStream delegate, final int size) {
		super(delegate, new Proxy(delegate, size));
	}
	
	
}
