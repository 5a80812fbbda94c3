package com.ibm.mm.streams.charset;

import java.nio.charset.Charset;

/**
 * The charsets the streams name directly.
 */
public class Charsets
{
    /**
     * Every Java platform must provide both charsets, so these lookups cannot fail.
     */
    public static final Charset UTF8 = Charset.forName( "UTF-8" );

    public static final Charset LATIN1 = Charset.forName( "ISO-8859-1" );
}
