/*
 * Encodes bytes to base64 characters written to a ResettableWriter. Each write turns the complete
 * groups of three bytes into four characters, including a group started by up to two bytes carried
 * over from earlier writes, and sends them in one delegate call. The one or two bytes left over
 * wait in padding, counted by padBytes. finish writes that last partial group with padding
 * characters, and close calls it before closing the delegate, so the tail is written on close.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Encodes bytes as base64 characters written to a writer.
 */
public class Base64OutputStream extends ResettableOutputStream implements Constants, DebugParser {

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp., , (C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected final Base64Alphabet alphabet;

  protected final byte[] buffer = new byte[1];

  /**
   * This buffer is allocated on the first write and regrown as needed, and its contents live only
   * for one write or finish call.
   */
  protected char[] charBuffer = null;

  protected final ResettableWriter delegate;

  /**
   * Carried bytes sit at indexes 0 and 1; slot 2 is filled only while completing a group from new
   * input, or is zeroed by finish.
   */
  protected final byte[] padding = new byte[3];

  // the index to alphabet char array
  protected final char[] idx;

  /**
   * Between calls this is always 0, 1 or 2.
   */
  protected int padBytes;

  public Base64OutputStream(final ResettableWriter out) {
    this(out, Base64Alphabet.BASE64);
  }

  public Base64OutputStream(final ResettableWriter out, final Base64Alphabet alphabet) {
    this.delegate = out;
    this.alphabet = alphabet;
    this.idx = this.alphabet.index2char;
  }

  private void assertSize(int size) {
    if (charBuffer == null) {
      charBuffer = new char[size];
    } else if (charBuffer.length < size) {
      // The new length is twice the old plus the request; for example, length 8 with 12 needed
      // gives 28. Old characters are dropped because every caller fills the buffer from index 0.
      charBuffer = new char[getGrowthSize(charBuffer.length, size)];
    }
  }

  public void close() throws java.io.IOException {
    finish();
    delegate.close();
  }

  private void internalEncode3to4(char[] dest, int destOffset, byte[] source, int off) {
    dest[destOffset] = alphabet.index2char[get1(source, off)];
    dest[destOffset + 1] = alphabet.index2char[get2(source, off)];
    dest[destOffset + 2] = alphabet.index2char[get3(source, off)];
    dest[destOffset + 3] = alphabet.index2char[get4(source, off)];
  }

  /**
   * Splits three bytes into four 6-bit indices. Masking before shifting strips the sign extension
   * of negative bytes, which would otherwise give negative indices.
   */
  private void encode3to4(char[] buffer, int off, byte[] b, int bOff) {

    final byte b0 = b[bOff];
    buffer[off] = idx[(b0 & 0xfc) >> 2];

    final byte b1 = b[bOff + 1];
    buffer[off + 1] = idx[((b0 & 0x3) << 4) | (b1 & 0xf0) >>> 4];

    final byte b2 = b[bOff + 2];
    buffer[off + 2] = idx[((b1 & 0xf) << 2) | (b2 & 0xc0) >>> 6];

    buffer[off + 3] = idx[b2 & 0x3f];
  }

  private static void encode3to4(Base64Alphabet alphabet, char[] buffer, int off, byte[] b, int bOff) {

    buffer[off] = alphabet.index2char[get1(b, bOff)];
    buffer[off + 1] = alphabet.index2char[get2(b, bOff)];
    buffer[off + 2] = alphabet.index2char[get3(b, bOff)];
    buffer[off + 3] = alphabet.index2char[get4(b, bOff)];
  }

  public void finish() throws IOException {

    switch (padBytes) {
      case 0: {
        // no padding
        break;
      }
      // With one carried byte, the zeroed bytes leave only its low two bits in the second
      // character, and the last two characters become padding, so 'M' (0x4D) encodes to TQ==.
      case 1: {
        // one byte padding
        assertSize(4);
        padding[2] = padding[1] = 0;
        encode3to4(charBuffer, 0, padding, 0);
        charBuffer[2] = charBuffer[3] = alphabet.padding;
        delegate.write(charBuffer, 0, 4);
        break;
      }
      // With two carried bytes only the last character is padding, so 'Ma' encodes to TWE=.
      case 2: {
        // two bytes padding
        assertSize(4);
        padding[2] = 0;
        encode3to4(charBuffer, 0, padding, 0);
        charBuffer[3] = alphabet.padding;
        delegate.write(charBuffer, 0, 4);
        break;
      }
    }
    // The carried bytes are written, so a later close does not write them again.
    padBytes = 0;
  }

  private static int get1(byte[] buf, int offset) {
    return (buf[offset] & 0xfc) >> 2;
  }

  private static int get2(byte[] buf, int offset) {
    return ((buf[offset] & 0x3) << 4) | (buf[offset + 1] & 0xf0) >>> 4;
  }

  private static int get3(byte[] buf, int offset) {
    return ((buf[offset + 1] & 0xf) << 2) | (buf[offset + 2] & 0xc0) >>> 6;
  }

  private static int get4(byte[] buf, int offset) {
    return buf[offset + 2] & 0x3f;
  }

  private static int getGrowthSize(int currentSize, int newDataLength) {
    return 2 * currentSize + newDataLength;
  }

  public void write(final byte[] b, final int off, final int len) throws java.io.IOException {

    if (len <= 0) {
      return;
    }

    int offset = off;
    int charBufferPos = 0;

    // For example, one carried byte with len 5 gives 6 bytes, no remainder and 8 characters: the
    // carried group takes b[off] and b[off+1], the loop encodes the next three, and all 8
    // characters go out together.
    final int newLength = len + padBytes;
    final int byteLeft = newLength % 3;
    final int maxIndex = (newLength / 3) * 4;

    assertSize(maxIndex);

    switch (padBytes) {
      case 0:
        // 0 bytes in padding, offset still at 0
        break;
      // With len 1 the group is still short, so maxIndex is 0 and nothing is written; the byte
      // joins the carry, making padBytes 2.
      case 1:
        // 1 byte in padding, 2 bytes still needed from b
        if (len >= 2) {
          // we have enough bytes for at least 1 full segment
          padding[1] = b[offset];
          padding[2] = b[offset + 1];
          encode3to4(charBuffer, charBufferPos, padding, 0);

          offset += 2;
          charBufferPos += 4;

        } else {
          // We don't have a full group of 3 bytes yet, so only
          // copy the data in padding and abort. no writing.
          padding[1] = b[offset];
          padBytes++;
          return;
        }
        break;
      case 2:
        // 2 bytes in padding array, one byte still needed from b
        padding[2] = b[offset++];
        encode3to4(charBuffer, charBufferPos, padding, 0);
        charBufferPos += 4;
        break;
      default:
        break;
    }

    // maxIndex already counts the group completed from the carry, so the loop stops before the
    // leftover bytes.
    while (charBufferPos < maxIndex) {
      encode3to4(charBuffer, charBufferPos, b, offset);
      offset += 3;
      charBufferPos += 4;
    }

    // The leftover bytes follow the last full group; for example, len 4 with no carry leaves
    // b[off+3] in padding[0].
    padBytes = byteLeft;

    switch (padBytes) {
      case 0:
        // no padding
        break;
      case 1:
        // padding byte 1 has the remaining 1 byte
        padding[0] = b[offset];
        break;
      case 2:
        // two bytes in padding
        padding[0] = b[offset];
        padding[1] = b[offset + 1];
        break;
      default:
        break;
    }

    delegate.write(charBuffer, 0, maxIndex);

  }

  public void write(final int i) throws java.io.IOException {
    buffer[0] = (byte) i;
    write(buffer);
  }

  /**
   * Carried bytes are discarded rather than written, so the new writer starts a fresh encoding.
   */
  public Writer reset(Writer out) throws IOException {
    padBytes = 0;
    return delegate.reset(out);
  }

  /**
   * Creates a dump of this object by using a generic XML tree structure.
   */
  public XMLReader getDumpReader(Map parameters) {
    return new DebugParserBase(this, parameters) {
      public void dump(Object o) throws SAXException, IOException {
        dumpObject("alphabet", alphabet); //$NON-NLS-1$
        dumpObject("delegate", delegate); //$NON-NLS-1$
      }
    };
  }

  public String toString() {
    return Helper.toString(getClass().getName(), this);
  }

}
