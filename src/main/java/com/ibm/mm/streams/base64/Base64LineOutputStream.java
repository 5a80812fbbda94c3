/*
 * Encodes bytes as base64 text broken into lines by routing Base64OutputStream's output through a
 * line writer with the given column count and separator. The defaults are 76 columns and CR LF.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.misc.ResettableLineWriter;

public class Base64LineOutputStream extends Base64OutputStream {

  public static final int BASE64_LINE_WIDTH = 76;

  public static final String BASE64_CLRLF = "\r\n";

  public static Base64Alphabet BASE64_ALPHABET = Base64Alphabet.BASE64;

  public Base64LineOutputStream(ResettableWriter w) {
    this(w, BASE64_ALPHABET, BASE64_LINE_WIDTH, BASE64_CLRLF);
  }

  public Base64LineOutputStream(ResettableWriter delegate, Base64Alphabet alphabet, int columns, String lineSep) {
    super(new ResettableLineWriter(delegate, columns, lineSep, false), alphabet);
  }

  public Base64LineOutputStream(ResettableWriter delegate, int columns, String lineSep) {
    this(delegate, BASE64_ALPHABET, columns, lineSep);
  }

}
