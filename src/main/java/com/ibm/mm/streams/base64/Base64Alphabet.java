/*
 * Holds a base64 alphabet as two lookup tables built from one 65-character string. The first 64
 * characters give the index-to-character table used for encoding, and a 256-entry reverse table
 * gives the character-to-index lookup used for decoding and sieving. The last character becomes
 * the padding. Two shared instances cover the standard and URL variants, and the debug dump shows
 * only the character table.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Base64Alphabet implements Constants, DebugParser {

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp., , (C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public static final Base64Alphabet BASE64 = new Base64Alphabet(
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");

  public static final Base64Alphabet URL = new Base64Alphabet(
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_!");

  public final char[] index2char;

  public final byte[] char2index;

  public final char padding;

  public Base64Alphabet(String set) {

    index2char = new char[64];
    char2index = new byte[256];
    // An entry of -1 marks a character outside the alphabet, which is how the sieve reader tells
    // alphabet characters from others.
    Arrays.fill(char2index, (byte) -1);

    final int len = set.length();

    // The set must be exactly 65 characters long; any other length throws before either table is
    // filled.
    if (len != index2char.length + 1) {
      throw new IllegalStateException("Alphabet must contain of 64 characters + 1 padding character");
    }

    final int padPos = len - 1;

    for (int i = 0; i < padPos; i++) {
      char c = set.charAt(i);
      index2char[i] = c;
      // Every character in the set must be below 256, or this lookup throws
      // ArrayIndexOutOfBoundsException.
      char2index[c] = (byte) i;
    }
    padding = set.charAt(padPos);
    // Padding maps to index 0, so it passes the -1 check and decodes as zero bits inside a padded
    // group.
    char2index[padding] = 0;
  }

  /**
   * Creates a dump of this object by using a generic XML tree structure.
   */
  public XMLReader getDumpReader(Map parameters) {
    return new DebugParserBase(this, parameters) {
      public void dump(Object o) throws SAXException, IOException {
        dumpString("characters", index2char);
      }
    };
  }

  public String toString() {
    return Helper.toString(getClass().getName(), this);

  }

}
