/*
 * Decodes characters from a ResettableReader into bytes. A plain character gives one byte, and
 * ESCAPE_CHAR followed by two hex digits gives the byte they spell. read refills a char buffer
 * from the delegate and internalReadFromBuffer drains it. The unread span between nPos and nBuffer
 * moves to the front before each refill, and bEof stops refills until reset.
 */
package com.ibm.mm.streams.url;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableReader;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UrlInputStream
    extends ResettableInputStream
    implements Constants, DebugParser
{

    protected static final int MIN_CHARS = ENCODED_LEN;
    protected final ResettableReader delegate;
    protected final char [] buffer;
    protected int nBuffer;
    protected int nPos;
    protected boolean bEof;
    
    protected final byte [] singleByteBuffer = new byte [1]; 
    
    public UrlInputStream(int bufferSize, ResettableReader delegate)
    {
        this.delegate = delegate;
        // The buffer is at least MIN_CHARS long, whatever size the caller asks for.
        buffer = new char [Math.max (MIN_CHARS, bufferSize)];
    }

    
    public void close()
        throws IOException
    {
        // Marking end of input and emptying the buffer makes later reads return -1 without
        // touching the delegate again.
        bEof = true;
        nBuffer = nPos = 0;
        delegate.close ();
    }

    private int internalDecodeHex (char [] data, int i)
    {
        // The first digit goes in the high part, shifted by NUM_NIBBLE, and the second in the low
        // part. The caller has already checked that both characters lie inside the buffer.
        return (Character.digit(data[i], 16) << NUM_NIBBLE) |
               (Character.digit(data[i + 1], 16));
    }
    
    /**
     * Writes up to len bytes into b from the unread characters and returns how many it wrote. It
     * stops early when the buffer runs dry or when an escape is cut off at the buffer's end.
     */
    private int internalReadFromBuffer (byte [] b, int off, int len)
    {
        int nEnd = off + len;
        int i;
        for (i = off; i < nEnd; ++i)
        {
            if (nPos >= nBuffer)
                break;
            
            char ch = buffer [nPos++];
            if (ch != ESCAPE_CHAR)
                b [i] = (byte) ch;
            else if ((nBuffer - nPos) >= 2)
            {
                b [i] = (byte)internalDecodeHex (buffer, nPos);
                nPos += 2;
            }
            else
            {
                // incomplete escape sequence: keep it for the next fill
                int nLeft = nBuffer - nPos + 1;
                if (nLeft > 0)
                    System.arraycopy (buffer, nPos - 1, buffer, 0, nLeft);
                nBuffer = nLeft;
                nPos = 0;
                break;
            }
            
        }
        return i - off;
    }
    
    @Override
    public int read()
        throws IOException
    {
        int result = -1;
        if (read (singleByteBuffer, 0, 1) == 1)
            result = singleByteBuffer [0] & BYTE_MASK;
        return result;
    }
    
    @Override
    public int read (byte [] b, int off, int len)
        throws IOException
    {
        int nLeft = len;
        
        while (nLeft > 0)
        {
            nLeft -= internalReadFromBuffer (b, off + len - nLeft, nLeft);
            if (nLeft > 0)
            {
                if (bEof)
                    break;
                else
                {
                    int nTmpBuffer = nBuffer - nPos;
                    if (nTmpBuffer > 0)
                        System.arraycopy (buffer, nPos, buffer, 0, nTmpBuffer);
                    nPos = 0;
                    nBuffer = nTmpBuffer;
                    int nRead = delegate.read (buffer, nBuffer, buffer.length - nBuffer);
                    // A delegate read of zero or fewer characters counts as end of input. An
                    // escape still held at that point is never turned into a byte.
                    if (nRead > 0)
                        nBuffer += nRead;
                    else
                        bEof = true;
                }
            }
        }
        // Returns the count delivered if there is one, else -1 at end of input, else 0, which
        // happens only when len is 0.
        len -= nLeft;
        if (len > 0)
            return len;
        else if (bEof)
            return -1;
        else return 0;
    }


    @Override
    public Reader reset(Reader target) throws IOException
    {
        bEof = false;
        nBuffer = nPos = 0;
        return delegate.reset (target); 
    }


    @Override
    public XMLReader getDumpReader(Map context)
    {
        return new DebugParserBase (this, context) {
            @Override
            public void dump(Object aObject) throws SAXException, IOException
            {
                dumpObject("delegate", delegate);
                dumpString ("buffer", buffer, nPos, nBuffer - nPos);
                dumpObject ("bEOF", bEof);
            }
            
        }; 
    }

    @Override
    public String toString()
    {
        return Helper.toString (getClass().getName (), this);
    }
}
