/*
 * Delimiter tokenizer that first steps over an optional fixed prefix at the start of the range and
 * only then searches for the delimiter. The token it reports still starts at the original offset
 * and so includes the prefix. Length checks are left to the inherited getToken(result, pos, off,
 * len). Equality and hash use both the prefix and the delimiter.
 */
package com.ibm.mm.parsers.tokenizers;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.util.CharacterUtils;
import com.ibm.mm.xml.Tokenizer;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Tokenizer which assumes a line starting with a certain prefix
 */
public class PrefixStringTokenizer
extends StringTokenizer
{
    public final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private final String prefix;
    private final char[] prefixChars;
    private final int prefixLen;

    public PrefixStringTokenizer( String prefix, String delimiter )
    {
        super( delimiter );

        this.prefix = prefix;
        this.prefixLen = this.prefix.length();
        this.prefixChars = this.prefix.toCharArray();
    }

    /**
     * @see com.ibm.mm.parsers.tokenizers.StringTokenizer#equals(java.lang.Object)
     */
    public boolean equals( Object o )
    {
        if ( this == o ) {
            return true;
        } else if ( o instanceof PrefixStringTokenizer ) {
            PrefixStringTokenizer x = (PrefixStringTokenizer) o;
            return delimStr.equals( x.delimStr ) && prefix.equals( x.prefix );
        } else {
            return false;
        }
    }

    /**
     * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
     */
    public XMLReader getDumpReader( Map context )
    {
        // Hands the StringTokenizer dump reader to DebugParserBase as well, and itself adds only
        // the prefix.
        return new DebugParserBase( this, context, super.getDumpReader( context ) )
        {
            /**
             * @see com.ibm.mm.framework.log.util.DebugParserBase#dump(java.lang.Object)
             */
            public void dump( Object obj )
            throws SAXException,
                   IOException
            {
                dumpString( "prefix", PrefixStringTokenizer.this.prefix );
            }
        };
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, char[], int, int)
     */
    public void getToken( Tokenizer.Token result, char[] cbuf, int off, int len )
    {
        int tokenOff = skip( cbuf, off, len );
        getToken( result, CharacterUtils.strstr( cbuf, tokenOff, off+len-tokenOff, delimChars ), off, len );
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, java.lang.String, int, int)
     */
    public void getToken( Tokenizer.Token result, String s, int off, int len )
    {
        // Example: prefix "> ", delimiter ";", s "> a;b", off 0, len 5. skip returns 2, indexOf
        // finds ';' at 3, and the token is 3 chars ("> a") with delimiter 1.
        getToken( result, s.indexOf( delimStr, skip( s, off, len ) ), off, len );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return prefix.hashCode() + delimStr.hashCode();
    }

    protected int skip( char[] cbuf, int off, int len )
    {
        // Searching from after the prefix means a delimiter inside the prefix itself is not
        // matched; when the range lacks the prefix, the search starts at off.
        if ( CharacterUtils.startswith( cbuf, off, len, prefixChars, 0, prefixLen ) ) {
            off += prefixLen;
        }

        return off;
    }

    protected int skip( String s, int off, int len )
    {
        if ( CharacterUtils.startswith( s, off, len, prefix, 0, prefixLen ) ) {
            off += prefixLen;
        }

        return off;
    }
}
