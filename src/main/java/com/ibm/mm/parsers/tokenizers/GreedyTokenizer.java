/*
 * Tokenizer that takes the whole given range as one token with no delimiter, ignoring the buffer
 * and the offset. It has no fields, so any two instances of exactly this class are equal and share
 * the class's hash code, and its debug dump writes nothing.
 */
package com.ibm.mm.parsers.tokenizers;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.xml.Tokenizer;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GreedyTokenizer
implements Tokenizer, DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public GreedyTokenizer()
    {
        super();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object o )
    {
        // A subclass instance is never equal, since the class must match exactly.
        if ( o != null && getClass().equals( o.getClass() ) ) {
            return true;
        } else {
            return false;
        }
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
            }
        };
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, char[], int, int)
     */
    public void getToken( Tokenizer.Token result, char[] cbuf, int off, int len )
    {
        // For example len 7 yields token 7 and delimiter 0; used last in a CompoundTokenizer it
        // takes all that is left.
        result.setResult( len, 0 );
    }

    /**
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, java.lang.String, int, int)
     */
    public void getToken( Tokenizer.Token result, String s, int off, int len )
    {
        result.setResult( len, 0 );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Matches equals: every instance of the class gets the same value.
        return getClass().hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return com.ibm.mm.framework.log.util.Helper.toString( getClass().getName(), this );
    }
}
