package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A class to buffer data between a Writer and another. Concrete instances may
 * designate an alternative delegate.
 * 
 * @see BufferedStreamAdapter
 * @see BufferedWriterAdapter
 */
public abstract class BufferedWriterProxy implements DebugParser {

  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Holds pending characters at positions 0..pos-1. After any write, pos is less than
   * buffer.length.
   */
  protected final char[] buffer;
  /**
   * Next position that will receive a character.
   */
  int pos;

  /**
   * @param bufferSize construct an internal buffer of this many characters
   */
  public BufferedWriterProxy(final int bufferSize) {
    buffer = new char[bufferSize];
    pos = 0;
  }

  /**
   * Pass any buffered characters on to copy() and empty the buffer.
   * A later write could start it up again.
   * 
   * Subclasses should call internalFlush and then super.close()!
   * @throws IOException if internally implemented method fails or the parent fails
   */
  public void close() throws IOException {
    internalFlush();
  }

  /**
   * End of the line - move the chars
   * 
   * @param cbuf buffer to read from
   * @param off get data from here
   * @param len number of characters to copy
   * @throws IOException if unable to write out the buffered data
   */
  protected abstract void copy(char[] cbuf, int off, int len) throws IOException;

  /**
   * Nothing to do here.
   * Subclasses should call internalFlush and then super.flush()!
   * @throws IOException if internally implemented method fails or the parent fails
   */
  public void flush() throws IOException {
    // place for model to hang
  }
  
  /**
   * Most use XMLDumpParser. Subclasses can override, but must call this method.
   * 
   * {@inheritDoc}
   */
  public XMLReader getDumpReader(final Map params) {
    return new DebugParserBase(this, params) {
      @Override
      public void dump(final Object contextNode) throws SAXException, IOException {
        addAttribute("pos", pos);
        addAttribute("size", buffer.length);
        dumpString("buffer", buffer, 0, pos);
      }
    };
  }

  /**
   * Flush any buffered data, then move on.
   * 
   * @throws IOException if unable to write out the buffered data
   */
  private void internalFlush() throws IOException {
    // Does nothing when the buffer is empty, so copy() is never called with a zero length from
    // here.
    if (pos > 0) {
      copy(buffer, 0, pos);
      pos = 0;
    }
  }

  /**
   * Discard any buffered characters.
   */
  public void reset() throws IOException {
    pos = 0;
  }

  /**
   * Flush existing data to the delegate, then stuff characters directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public final void write(char[] cbuf, int off, int len) throws IOException {
    // Example with a 4-character buffer, pos 1 and a 10-character write: 3 characters fill the
    // buffer and all 4 go out, one direct chunk of 4 follows, and 3 stay buffered with pos at 3.
    int offset = off, length = len;

    int spaceLeft = buffer.length - pos;
    // Uses >= so that an exactly full buffer is shipped immediately.
    if (length >= spaceLeft) {
      System.arraycopy(cbuf, offset, buffer, pos, spaceLeft);
      copy(buffer, 0, buffer.length);
      offset += spaceLeft;
      length -= spaceLeft;
      pos = 0;

      int copySize = buffer.length;
      while (length >= copySize) {
        copy(cbuf, offset, copySize);
        offset += copySize;
        length -= copySize;
      } /* **end of while in which we ship out large chunks */
    } /* **end of if there is enough data for a bulk move */

    // The remainder is always below the buffer length, so it fits starting at pos.
    if (length > 0) {
      System.arraycopy(cbuf, offset, buffer, pos, length);
      pos += length;
    }
  } /* **end write method */

  /**
   * Flush existing data to the delegate, then stuff characters directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public final void write(String str, int off, int len) throws IOException {
    // Same chunking as the array form, but each piece must first be copied out of the String into
    // the buffer.
    int offset = off, length = len;

    int spaceLeft = buffer.length - pos;
    if (length >= spaceLeft) {
      str.getChars(offset, offset + spaceLeft, buffer, pos);
      copy(buffer, 0, buffer.length);
      offset += spaceLeft;
      length -= spaceLeft;
      pos = 0;

      int copySize = buffer.length;
      while (length >= copySize) {
        // Staging at index 0 is only valid because pos was just set to 0 and the buffer was
        // already shipped.
        str.getChars(offset, offset + copySize, buffer, 0);
        copy(buffer, 0, copySize);
        offset += copySize;
        length -= copySize;
      } /* **end of while in which we ship out large chunks */
    } /* **end of if there is enough data for a bulk move */

    if (length > 0) {
      str.getChars(offset, offset + length, buffer, pos);
      pos += length;
    }
  } /* **end write method */

}
