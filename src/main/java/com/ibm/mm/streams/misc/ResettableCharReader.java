/*
 * Serves characters from a range of a caller-supplied char array, set by reset(char[], int, int).
 * Reads advance curPos from firstIdx toward lastIdx, and reset() moves curPos back to firstIdx so
 * the same range can be read again. The array is held by reference, so any changes the caller
 * makes to it show in later reads. Close drops the array, after which the debug dump reports the
 * reader as closed.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>This class wraps a given char[] and allows for reading of characters
 * from the array. The data is delivered with the reset methods.</p>
 */

public class ResettableCharReader extends Reader implements DebugParser
{
  // static -------------------------------------------------------------------------------------
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  // member data --------------------------------------------------------------------------------
  protected char[] buffer;
  protected int firstIdx;
  /**
   * One past the last readable char, that is firstIdx plus the length given to reset.
   */
  protected int lastIdx;
  protected int curPos;
  
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read(final char[] cBuf, final int off, final int len) throws IOException
  {
    // Takes as many chars as remain, up to len. With firstIdx 2 and len 5 (lastIdx 7), curPos 5
    // and a request of 10, two chars are copied and curPos becomes 7.
    final int ret = Math.min(len, lastIdx-curPos);
    if (ret > 0)
    {
      System.arraycopy(buffer, curPos, cBuf, off, ret);
      curPos += ret;
      return ret;
    }
    // At or past the end, -1 is returned; 0 is left only for a request with len 0 or less while
    // chars remain.
    if (curPos >= lastIdx) return -1;
    return 0;
  }

  // -----------------------------------------------------------------------------------------------
  // c l o s e
  // -----------------------------------------------------------------------------------------------
  public void close() throws IOException
  {
    // Only the array reference is dropped; the indexes keep their values, so reset with a new
    // array before reading again.
    buffer = null;
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset(final char[] buffer)
  {
    // The range covers the whole array, from index 0 to its length.
    reset(buffer, 0, buffer.length);
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset(final char[] buffer, final int firstIdx, final int len)
  {
    this.buffer   = buffer;
    this.firstIdx = firstIdx;
    this.lastIdx  = firstIdx + len;
    // Reading starts at the beginning of the new range, whatever was read from the old one.
    this.curPos   = firstIdx;
  }

  // -----------------------------------------------------------------------------------------------
  // r e a d y
  // -----------------------------------------------------------------------------------------------
  public boolean ready() throws IOException
  {
    // True only while unread chars remain in the range.
    if (curPos < lastIdx) return true;
    return false;
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset() throws IOException
  {
    // Rewinds to the start of the range last given, without touching the array or lastIdx.
    this.curPos = this.firstIdx;
  }

  // -----------------------------------------------------------------------------------------------
  // g e t D u m p R e a d e r
  // -----------------------------------------------------------------------------------------------
  public XMLReader getDumpReader(final Map context)
  {
    return new DebugParserBase(this, context)
    {
      public void dump(final Object object) throws SAXException, IOException
      {
        final char[] buffer = ResettableCharReader.this.buffer;
        if (buffer != null)
        {
          addAttribute("pos", ResettableCharReader.this.curPos); //$NON-NLS-1$
          // limit is the length of the range, not its end index, while pos is an absolute index
          // into the array.
          addAttribute("limit", ResettableCharReader.this.lastIdx-ResettableCharReader.this.firstIdx); //$NON-NLS-1$
          addAttribute("start", ResettableCharReader.this.firstIdx); //$NON-NLS-1$
          addAttribute("size", buffer.length); //$NON-NLS-1$
          push("data", this.attributes); //$NON-NLS-1$
          clearAttributes();

          // remaining is the unread part, complete is the whole range, and data is the full array,
          // including any chars outside the range.
          dumpString("remaining", buffer, ResettableCharReader.this.curPos, ResettableCharReader.this.lastIdx-ResettableCharReader.this.curPos); //$NON-NLS-1$
          dumpString("complete", buffer, ResettableCharReader.this.firstIdx, ResettableCharReader.this.lastIdx-ResettableCharReader.this.firstIdx); //$NON-NLS-1$
          dumpString("data", buffer); //$NON-NLS-1$
          pop();
        }
        else dumpString("status", "closed"); //$NON-NLS-1$
      }
    };
  }

  // -----------------------------------------------------------------------------------------------
  // t o S t r i n g
  // -----------------------------------------------------------------------------------------------
  public String toString()
  {
    return Helper.toString(this);
  }
}
