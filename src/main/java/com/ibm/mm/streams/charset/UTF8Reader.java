package com.ibm.mm.streams.charset;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.misc.BufferedInputStreamAdapter;
import com.ibm.mm.streams.misc.BufferedReaderProxy;

import java.io.IOException;

/**
 * Reader that decodes UTF-8 bytes from a stream; its proxy keeps a byte buffer and pos/limit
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
		 * Decodes the bytes between pos and limit, reading more from the delegate when a sequence
		 * is incomplete. Stray bytes, and a sequence cut short by the end of stream, give U+FFFD;
		 * code points above U+FFFF give a surrogate pair.
		 */
		@Override
		protected int copy(char[] dest, int off, int len) throws IOException {
			int n = 0;
			while (n < len) {
				final int b = pos < limit ? buffer[pos] & 0xff : 0;
				final int need = b >= 0xf0 && b < 0xf8 ? 4 : b >= 0xe0 && b < 0xf0 ? 3 : b >= 0xc0 && b < 0xe0 ? 2 : 1;
				if (limit - pos < need) {
					// Chars already decoded go out first; the partial sequence moves to the front.
					if (n > 0)
						break;
					System.arraycopy(buffer, pos, buffer, 0, limit -= pos);
					pos = 0;
					final int l = delegate.read(buffer, limit, buffer.length - limit);
					if (l > 0) {
						limit += l;
						continue;
					}
					if (limit == 0)
						return -1;
					pos = limit;
					dest[off] = '\uFFFD';
					return 1;
				}
				int c = need == 1 ? (b < 0x80 ? b : 0xfffd) : b & (0xff >> (need + 1));
				for (int i = 1; i < need; i++)
					c = (c << 6) | (buffer[pos + i] & 0x3f);
				if (c > 0xffff) {
					if (len - n < 2)
						break;
					dest[off + n++] = Character.highSurrogate(c);
					c = Character.lowSurrogate(c);
				}
				dest[off + n++] = (char) c;
				pos += need;
			}
			return n;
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
