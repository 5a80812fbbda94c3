/*
 * Splits a range at the first occurrence of a fixed delimiter string. Both public getToken
 * overloads only locate the delimiter, with CharacterUtils.strstr for char arrays or
 * String.indexOf for strings. They pass its absolute position to the protected getToken, which
 * turns it into token and delimiter lengths; subclasses reuse that step. Equality and hash depend
 * only on the delimiter.
 */
package com.ibm.mm.parsers.tokenizers;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.util.CharacterUtils;
import com.ibm.mm.xml.Tokenizer;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Tokenizer using a string as delimiter.
 */
public class StringTokenizer
implements Tokenizer, DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * The delimiter is kept as a char array for the char[] search and as a String for the String
     * search.
     */
    protected final char[] delimChars;
    protected final String delimStr;
    protected final int delimLen;

    public StringTokenizer( String delimStr )
    {
        super();

        this.delimChars = delimStr.toCharArray();
        this.delimStr = delimStr;
        this.delimLen = this.delimStr.length();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object o )
    {
        if ( o instanceof StringTokenizer ) {
            // Requires the exact class, so a subclass instance never equals a plain
            // StringTokenizer with the same delimiter.
            if ( getClass().equals( o.getClass() ) ) {
                return delimStr.equals( ((StringTokenizer)o).delimStr );
            }
        }

        return false;
    }

    /**
     * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
     */
    public XMLReader getDumpReader( Map context )
    {
        return new DebugParserBase( this, context )
        {
            public void dump( Object obj )
            throws SAXException,
                   IOException
            {
                clearAttributes();
                addAttribute( "value", StringTokenizer.this.delimStr );
                element( "delimiter", attributes );
            }
        };
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, char[], int, int)
     */
    public void getToken( Tokenizer.Token result, char[] cbuf, int off, int len )
    {
        getToken( result, CharacterUtils.strstr( cbuf, off, len, delimChars, 0, delimLen ), off, len );
    }

    /**
     * Sets the token ending at the next delimiter position; if no delimiter lies
     * completely within the range, the whole range is one token without delimiter.
     */
    protected void getToken( Tokenizer.Token result, int nextDelimPos, int off, int len )
    {
        int requiredLength = nextDelimPos - off;
        // Example with delimiter "=": in "key=val", off 0, len 7, the delimiter is at 3, giving
        // token 3 and delimiter 1. A position of -1 (not found), or one where the delimiter would
        // run past off+len, such as 3 with len 3, makes the whole range one token with delimiter
        // 0.
        if ( requiredLength < 0 || requiredLength > len - delimLen ) {
            result.setResult( len, 0 );
        } else {
            result.setResult( requiredLength, delimLen );
        }
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, java.lang.String, int, int)
     */
    public void getToken( Tokenizer.Token result, String s, int off, int len )
    {
        // indexOf searches up to the end of the string, not just to off+len, so a match beyond the
        // range is caught by the length check.
        getToken( result, s.indexOf( delimStr, off ), off, len );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return this.delimStr.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return com.ibm.mm.framework.log.util.Helper.toString( getClass().getName(), this );
    }
}
