/*
 * Chains several tokenizers into one: getToken runs the stored tokenizers in order over the same
 * range, starting each after the token and delimiter the previous one found, and reports one token
 * spanning all of them. A Result object local to each call carries the lengths from one tokenizer
 * to the next, so nothing is kept between calls. equals, hashCode and the debug dump depend only
 * on the tokenizer array, which is fixed once the constructor has filled it.
 */
package com.ibm.mm.parsers.tokenizers;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.xml.Tokenizer;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CompoundTokenizer
implements Tokenizer, DebugParser
{
    private final static String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor " + "2008, 2010" + " - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Both lengths start at 0, so within a getToken call the first sub-tokenizer begins at the
     * caller's offset; each later setResult overwrites both values.
     */
    protected static class Result
    implements Tokenizer.Token
    {
        protected int delimLen;
        protected int tokenLen;

        /**
         * @return length of last delimiter found
         */
        public int getDelimLen()
        {
            return delimLen;
        }

        /**
         * @return length of last token found
         */
        public int getTokenLen()
        {
            return tokenLen;
        }

        /**
         * @see com.ibm.mm.xml.Tokenizer.Token#setResult(int,int)
         */
        public void setResult( int tokenLen, int delimLen )
        {
            this.tokenLen = tokenLen;
            this.delimLen = delimLen;
        }
    }
    protected final Tokenizer[] tokenizers;

    /**
     * XOR of the element hash codes, fixed at construction; XOR ignores order, so tokenizers that
     * are equal position by position give equal hashes.
     */
    protected final int hash;

    public CompoundTokenizer( Collection tokenizers )
    {
        int hash = 0;
        int size = tokenizers.size();
        int i = 0;
        this.tokenizers = new Tokenizer[ size ];
        Iterator iter = tokenizers.iterator();
        while ( iter.hasNext() ) {
            // Copies each element and folds its hash in one step; an element that is not a
            // Tokenizer throws ClassCastException, and an empty collection leaves hash 0.
            hash ^= (this.tokenizers[ i++ ] = (Tokenizer)iter.next()).hashCode();
        }
        this.hash = hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object o )
    {
        boolean equals = false;

        // Only the exact same class matches, and the elements must be equal in the same order.
        if ( o != null && getClass().equals( o.getClass() ) ) {
            CompoundTokenizer other = (CompoundTokenizer) o;
            if ( tokenizers.length == other.tokenizers.length ) {
                equals = true;
                for ( int i=0; i<tokenizers.length; i++ ) {
                    if ( !tokenizers[ i ].equals( other.tokenizers[ i ] ) ) {
                        equals = false;
                        break;
                    }
                }
            }
        }

        return equals;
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
                for ( int i=0; i<CompoundTokenizer.this.tokenizers.length; i++ ) {
                    dumpObject( "tokenizer", CompoundTokenizer.this.tokenizers[ i ] );
                }
            }
        };
    }

    /**
     * Applies each tokenizer in turn, each one starting after the previous token and its delimiter.
     * 
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, char[], int, int)
     */
    public void getToken( Tokenizer.Token result, char[] cbuf, int off, int len )
    {
        int tokenOff = off;
        int tokenEnd = tokenOff + len;
        Result compoundResult = new Result();

        for ( int tkNr=0; tkNr<tokenizers.length; tkNr++ ) {
            int tkOff = tokenOff + compoundResult.getDelimLen();
            tokenizers[ tkNr ].getToken( compoundResult, cbuf, tkOff, tokenEnd-tkOff );
            // Example: StringTokenizers splitting at ":" then " ", input "ab:cd ef", off 0, len 8.
            // The first finds ':' at 2, giving token 2 and delimiter 1, so tokenOff is 2; the
            // second starts at 3 with len 5, finds ' ' at 5, giving token 2 and delimiter 1, so
            // tokenOff is 5.
            tokenOff = tkOff + compoundResult.getTokenLen();
        }

        // The token runs from off to the end of the last sub-token, so inner delimiters belong to
        // it, and only the last delimiter is reported: (5, 1) in the example above. With no
        // tokenizers the result is (0, 0).
        result.setResult( tokenOff-off, compoundResult.getDelimLen() );
    }

    /**
     * Applies each tokenizer in turn, each one starting after the previous token and its delimiter.
     * 
     * @see com.ibm.mm.xml.Tokenizer#getToken(com.ibm.mm.xml.Tokenizer.Token, java.lang.String, int, int)
     */
    public void getToken( Tokenizer.Token result, String s, int off, int len )
    {
        int tokenOff = off;
        int tokenEnd = tokenOff + len;
        Result compoundResult = new Result();

        for ( int tkNr=0; tkNr<tokenizers.length; tkNr++ ) {
            int tkOff = tokenOff + compoundResult.getDelimLen();
            tokenizers[ tkNr ].getToken( compoundResult, s, tkOff, tokenEnd-tkOff );
            tokenOff = tkOff + compoundResult.getTokenLen();
        }

        result.setResult( tokenOff-off, compoundResult.getDelimLen() );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return hash;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return com.ibm.mm.framework.log.util.Helper.toString( getClass().getName(), this );
    }
}
