package com.ibm.mm.streams.compression;

import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.charset.Charsets;

import java.nio.charset.Charset;

/**
 * Defaults shared by the compressing readers, writers and streams.
 */
public interface Compression
{
    /** Charset of the text before it is compressed. */
    public static final Charset DEFAULT_CHARSET = Charsets.UTF8;

    /** Alphabet of the base64 text that carries the compressed bytes. */
    public static final Base64Alphabet DEFAULT_ALPHABET = Base64Alphabet.BASE64;
}
