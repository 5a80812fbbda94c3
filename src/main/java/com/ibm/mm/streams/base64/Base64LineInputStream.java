/*
 * Builds a decoding chain for base64 text that may be wrapped in lines. Bytes become characters
 * through a charset reader, which is Latin-1 unless another charset is given. Characters outside
 * the alphabet are then sieved out, the rest are buffered in chunks of bufferSize, and
 * Base64InputStream decodes them. Each constructor fills in defaults and forwards until the reader
 * form is reached.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.charset.CharsetReader;
import com.ibm.mm.streams.charset.Charsets;
import com.ibm.mm.streams.misc.ResettableBufferedReader;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base64 decoding input stream.
 * 
 * Characters outside the alphabet, such as line breaks, are skipped before decoding.
 */
public class Base64LineInputStream extends Base64InputStream {

  public static final Base64Alphabet BASE64_ALPHABET = Base64Alphabet.BASE64;

  /**
   * This field is not final, so a changed value applies to streams built afterwards through the
   * two-argument byte-stream constructor.
   */
  public static Charset BASE64_CHARSET = Charsets.LATIN1;

  public Base64LineInputStream(ResettableInputStream delegate, int bufferSize) throws IOException {
    this(delegate, BASE64_ALPHABET, BASE64_CHARSET, bufferSize);
  }

  public Base64LineInputStream(ResettableReader delegate, int bufferSize) throws IOException {
    this(delegate, BASE64_ALPHABET, bufferSize);
  }

  public Base64LineInputStream(ResettableInputStream delegate, Base64Alphabet alphabet, Charset cs, int bufferSize)
      throws IOException {
    this(CharsetReader.newInstance(delegate, cs, bufferSize), alphabet, bufferSize);
  }

  public Base64LineInputStream(ResettableReader delegate, Base64Alphabet alphabet, int bufferSize) throws IOException {
    super(new ResettableBufferedReader(new Base64AlphabetSieveReader(delegate, alphabet), bufferSize), alphabet);
  }

}
