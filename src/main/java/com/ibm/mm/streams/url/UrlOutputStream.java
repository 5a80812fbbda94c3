/*
 * Encodes bytes as characters for a ResettableWriter. ASCII letters, digits and the marks * - . ~
 * _ ! ' ( ) pass through as one character each, and every other byte is written by
 * UrlAlphabet.MAPPING. Each write encodes into the reused CharWriter array and hands the result
 * straight to the delegate, so nothing is held between calls.
 */
package com.ibm.mm.streams.url;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.util.CharWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UrlOutputStream extends ResettableOutputStream
    implements DebugParser, Constants
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor - All Rights reserved.";

    
    protected static final UrlAlphabet MAPPING = UrlAlphabet.MAPPING; 
    
    protected final CharWriter buffer = new CharWriter ();     
      
    protected final ResettableWriter delegate;
    
    public UrlOutputStream (ResettableWriter delegate)
    {
        this.delegate     = delegate;
    }
    
    public void close () throws IOException
    {
        delegate.close ();
    }
    
    public void flush () throws IOException
    {
    }
    
    public Writer reset (Writer target) throws IOException
    {
        return delegate.reset (target);
    }

    public void write (byte [] b) throws IOException
    {
        write (b, 0, b.length);
    }
    
    public void write (byte [] b, int off, int len) throws IOException
    {
        // Room for ENCODED_LEN characters per byte is reserved before the array is fetched, so
        // data already reflects any growth the reservation made.
        buffer.ensureCapacity (len * ENCODED_LEN);
        char [] data = buffer.getData (); 
        int nEnd     = off + len;
        int nPos     = 0;
        
        for (int i = off; i < nEnd; ++i)
            nPos += writeByte (data, nPos, b [i]);            
        
        delegate.write (data, 0, nPos);
    }

    public void write (int b) throws IOException
    {
        char [] data = buffer.getData (); 
        int nPos = writeByte (data, 0, b);
        
        delegate.write (data, 0, nPos);
    }
    
    /**
     * b arrives sign-extended from a byte, so values from 0x80 up are negative here and match none
     * of the ranges below. For example, 'a' (97) is stored as is, while a space (32) goes to
     * MAPPING.
     */
    private int writeByte (char [] data, int pos, int b)
    {
        if (('A' <= b) && (b <= 'Z'))        
        {
            data [pos] = (char)b;
            return 1;
        }
        if (('a' <= b) && (b <= 'z'))        
        {
            data [pos] = (char)b;
            return 1;
        }
        if (('0' <= b) && (b <= '9'))        
        {
            data [pos] = (char)b;
            return 1;
        }
        
        switch (b)
        {
        case '*':
        case '-':
        case '.':
        case '~':
        case '_':
        case '!':        
        case '\'':        
        case '(':        
        case ')':        
            data [pos] = (char)b;
            return 1;
        };
        // MAPPING stores the encoding at pos and returns the number of characters it used.
        return MAPPING.write (data, pos, b);       
    }

    
    public XMLReader getDumpReader (Map context)
    {
        return new DebugParserBase (this, context) {

            @Override
            public void dump (Object aObject) throws SAXException, IOException
            {
                dumpObject("delegate", delegate);
            }   
        };    
    }

    public String toString ()
    {
        return Helper.toString (getClass ().getName (), this);
    }
}
