package com.ibm.mm.streams.base64;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.framework.util.StringUtil;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableReader;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Decodes base64 characters read from a reader into bytes.
 */
public class Base64InputStream extends ResettableInputStream implements Constants, DebugParser {

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp., , (C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private final static LogMgr LOGGER = Log.get(Base64InputStream.class);
  private final static boolean DEBUG = false;

  protected final Base64Alphabet alphabet;

  /*
   * Single byte read buffer
   */
  protected final byte[] buffer = new byte[1];

  protected final ResettableReader delegate;

  /**
   * Internal history of previously decoded bytes.
   */
  protected final byte[] history = new byte[3];

  /**
   * Characters read from the delegate. An incomplete trailing segment of fewer than 4 characters
   * is kept at the start of this array for the next read.
   */
  protected char[] charBuffer;

  /**
   * Number of bytes currently in the history buffer.
   */
  protected int historyBytes;

  /**
   * Number of undecoded characters kept at the start of the char buffer.
   */
  protected int padChars;

  public Base64InputStream(ResettableReader delegate) {
    this(delegate, Base64Alphabet.BASE64);
  }

  public Base64InputStream(ResettableReader delegate, Base64Alphabet alphabet) {
    this.delegate = delegate;
    this.alphabet = alphabet;
  }

  /**
   * Returns the byte as 0..255, or -1 at the end of the stream.
   */
  public int read() throws IOException {
    final int l = read(buffer);
    if (l == 1) {
      return buffer[0] & 0xff;
    }
    return l;
  }

  public void close() throws IOException {
    delegate.close();

    // Leftover characters at close are a trailing group of fewer than 4, so the input was
    // truncated. The delegate is already closed, so it is released either way.
    if (padChars > 0) {
      throw new IOException(
          StringUtil
              .formatFromResource("com.ibm.mm.framework.resources.Messages",
                  this.getClass().getClassLoader(), Locale.getDefault(), "BASE64_IS_PADDING_ERROR_1",
                  new String(charBuffer, 0, padChars))); // $NON-NLS-1$ //$NON-NLS-2$
    }
  }

  public boolean markSupported() {
    return false;
  }

  /**
   * Bytes already decoded into history are returned first, then whole groups are decoded straight
   * into b.
   */
  public int read(final byte[] b, final int off, final int len) throws IOException {

    int offset = off;
    int remaining = 0;

    try {
      if (len <= 0) {
        return 0;
      }

      // first copy everything which is in the history buffer
      int l = internalHandleHistory(b, offset, len);
      offset += l;
      remaining = len - l;

      // read the rest directly, not over the byte buffer
      while (remaining > 0) {

        l = internalRead(b, offset, remaining);

        if (l < 0) {
          if (offset > off) {
            return offset - off;
          }
          return l;
        }
        // A short read of fewer than 4 chars decodes nothing yet: read on until a byte is there.
        if (l == 0 && offset > off) {
          return offset - off;
        }
        offset += l;
        remaining -= l;

      }
    } catch (final ArrayIndexOutOfBoundsException e) {
      final IOException ioe = new IOException(delegate.toString());
      ioe.initCause(e);
      if (LOGGER.isTraceDebugEnabled()) {
        LOGGER.traceDebug("read()", "URL could not be decoded.\n" + ioe); //$NON-NLS-1$
      }
      throw ioe;
    }
    return offset - off;
  }

  /**
   * Hands out bytes decoded earlier that did not fit the caller's array. With 2 pending and len 1,
   * one byte goes out and the other shifts to the front.
   */
  private int internalHandleHistory(byte[] b, int off, int len) throws IOException {

    int r = 0;

    switch (historyBytes) {
      case 0:
        break;
      case 1:
        b[off] = history[0];
        r = 1;
        historyBytes = 0;
        break;
      case 2:
        if (len >= 2) {
          b[off] = history[0];
          b[off + 1] = history[1];
          r = 2;
          historyBytes = 0;
        } else {
          b[off] = history[0];
          r = 1;
          history[0] = history[1];
          historyBytes = 1;
        }
      default:}

    return r;
  }

  /**
   * Decodes at most len bytes from whole 4-character groups. A group that only partly fits is
   * decoded into history, and a trailing partial group is kept in charBuffer.
   */
  private int internalRead(byte[] b, int off, int len) throws IOException {

    // The maximum number of characters required to return len bytes
    final int requiredBufferSize = ((len + 3 - 1) / 3) * 4;
    // Example: len 5 needs ((5 + 2) / 3) * 4 = 8 characters, including any kept from the previous
    // call.
    assertSize(requiredBufferSize);

    final int l = delegate.read(charBuffer, padChars, requiredBufferSize - padChars);

    if (l < 0) {
      return l;
    }

    final int chars = l + padChars;
    final int max = chars / 4; // the number of segments which we can decode
    final int maxChars = max * 4;
    // If every complete group's 3 bytes fit, decode them all. Otherwise decode only len / 3 groups
    // directly. Example: len 5 with 2 groups gives 6 > 5, so 4 characters are decoded directly and
    // the next group goes to history.
    final int maxCharsReduced = (max * 3 <= len) ? maxChars : ((len / 3) * 4);

    // Decode the segments that fit completely into b
    int w = off;
    int charsProcessed = 0;
    while (charsProcessed < maxCharsReduced) {
      decode4to3(b, w, charBuffer, charsProcessed);
      charsProcessed += 4;
      w += 3;
    }

    if (maxCharsReduced >= maxChars) {

      // All necessary segments have been decoded, the last decoded segment has no history information

      // correct w with regards to the padding bytes of the last decoded segment, if any
      if (charsProcessed > 0 && charBuffer[charsProcessed - 1] == alphabet.padding) {
        if (charBuffer[charsProcessed - 2] == alphabet.padding) {
          w -= 2;
        } else {
          w -= 1;
        }
      }

    } else {

      // decode the segment in the history
      decode4to3(history, 0, charBuffer, charsProcessed);

      // copy over only what is necessary
      int bytesPadding = 0;
      if (charBuffer[charsProcessed + 4 - 1] == alphabet.padding) {
        if (charBuffer[charsProcessed + 4 - 2] == alphabet.padding) {
          bytesPadding = 1;
        } else {
          bytesPadding = 2;
        }
      } else {
        bytesPadding = 3;
      }
      charsProcessed += 4;

      // Copy only what still fits in b; the rest stays in history for the next read.
      final int bytesToCopy = Math.min(len - (w - off), bytesPadding);
      System.arraycopy(history, 0, b, w, bytesToCopy);

      // keep the bytes that did not fit in the history
      historyBytes = bytesPadding - bytesToCopy;
      if (historyBytes > 0) {
        System.arraycopy(history, bytesToCopy, history, 0, historyBytes);
      }
      w += bytesToCopy;
    }

    // Characters beyond the last complete group move to the front and are completed by the next
    // delegate read.
    padChars = chars - maxChars;
    if (padChars > 0) {
      System.arraycopy(charBuffer, charsProcessed, charBuffer, 0, padChars);
    }

    return w - off;
  }

  public int read(final byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  private void internalReset() {
    padChars = 0;
    historyBytes = 0;
  }

  public synchronized void reset() throws IOException {
    internalReset();
    delegate.reset();
  }

  public long skip(final long n) throws IOException {
    throw new UnsupportedOperationException();
  }

  public Reader reset(Reader in) throws IOException {
    internalReset();
    return delegate.reset(in);
  }

  /**
   * Returns the first decoded byte of a group of four
   */
  private final byte get1(byte b0, byte b1) {
    // 6 bits of the first index plus the top 2 bits of the second.
    return (byte) (((b0 & 0x3f) << 2) | ((b1 & 0x30) >>> 4));
  }

  /**
   * Returns the second decoded byte of a group of four
   */
  private final byte get2(byte b0, byte b1) {
    return (byte) (((b0 & 0x0f) << 4) | ((b1 & 0x3c) >>> 2));
  }

  /**
   * Returns the third decoded byte of a group of four
   */
  private final byte get3(byte b0, byte b1) {
    return (byte) ((b0 & 0x3) << 6 | b1 & 0x3f);
  }

  private final void decode4to3(byte[] out, int off, char[] in, int charOff) {

    final byte b0 = alphabet.char2index[in[charOff]];
    final byte b1 = alphabet.char2index[in[charOff + 1]];
    final byte b2 = alphabet.char2index[in[charOff + 2]];
    final byte b3 = alphabet.char2index[in[charOff + 3]];

    out[off] = get1(b0, b1);
    out[off + 1] = get2(b1, b2);
    out[off + 2] = get3(b2, b3);
  }

  /**
   * On growth, the padChars kept characters must be copied, because they belong to an incomplete
   * group.
   */
  private final void assertSize(int size) {

    if (charBuffer == null) {
      charBuffer = new char[size];
    } else {
      if (charBuffer.length < size) {

        char[] buffer = new char[getGrowthSize(charBuffer.length, size)];

        // copy old values
        if (padChars > 0) {
          System.arraycopy(charBuffer, 0, buffer, 0, padChars);
        }

        charBuffer = buffer;
      }
    }

  }

  /**
   * Example: current length 8, needed 12, gives 2 * 8 + 12 = 28.
   */
  private final static int getGrowthSize(int currentSize, int newDataLength) {
    return 2 * currentSize + newDataLength;
  }

  private void assertState(boolean flag, String message) {
    if (!flag) {
      System.err.println(message);
      throw new IllegalStateException(message);
    }
  }

  /**
   * Creates a dump of this object by using a generic XML tree structure.
   */
  public XMLReader getDumpReader(Map parameters) {
    return new DebugParserBase(this, parameters) {
      public void dump(Object o) throws SAXException, IOException {
        dumpObject("delegate", delegate); //$NON-NLS-1$
      }
    };
  }

  public String toString() {
    return Helper.toString(getClass().getName(), this);
  }

}
