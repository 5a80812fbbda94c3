/*
 * Reads characters from a ResettableReader in blocks the size of its own buffer and hands them out
 * one at a time or in runs, so many small reads cost few delegate calls. Both read methods share
 * curIdx and lastIdx: the chars from curIdx up to lastIdx are buffered and unread, and each refill
 * sets lastIdx to whatever the delegate's read returned. Each reset method clears these indexes
 * before passing the reset on, so chars buffered from the old input are not served afterwards.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;
import java.io.Reader;

/**
 * <p>This class wraps a delegate ResettableReader and uses a simple
 * read buffer to reduce delegate invocations to buffer.length sized blocks.</p>
 */

public class ResettableBufferedReader extends ResettableReaderAdapter
{
  // static -------------------------------------------------------------------------------------
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  // member data --------------------------------------------------------------------------------
  protected final char[] buffer;
  protected int curIdx;
  /**
   * One past the last valid char in buffer; it becomes -1 once the delegate reports end of stream,
   * and stays so until a reset.
   */
  protected int lastIdx;

  // c o n s t r u c t o r -----------------------------------------------------------------------
  public ResettableBufferedReader(ResettableReader delegate, int size)
  throws IOException
  {
    super(delegate);
    buffer   = new char[size];
    curIdx   = 0;
    lastIdx  = 0;
  }

  // c l o s e -----------------------------------------------------------------------
  public void close() throws IOException
  {
      // Only the delegate is closed; curIdx and lastIdx are not cleared here.
      delegate.close();
  }
  
  public boolean markSupported()
  {
    // Marking is not offered; the reset methods restart the delegate rather than return to a mark.
    return false;
  }
  
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read() throws IOException
  {
    // This loops because the delegate may return 0 chars: lastIdx and curIdx then stay equal, and
    // another refill is tried.
    while(lastIdx <= curIdx)
    {
      if (lastIdx < 0) return -1;
      lastIdx = delegate.read(buffer);
      curIdx = 0;
    }
    // A char value is never negative, so it cannot be mistaken for the -1 end marker.
    return buffer[curIdx++];
  }
  
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read(final char[] cBuf, final int off, final int len) throws IOException
  {
    int ret = off;
    int count = len;
    // Copies until len chars are taken or the delegate reports the end. For example, with 3 chars
    // buffered and len 5, three are copied, a refill follows, and two more come from the new
    // block.
    while (count > 0)
    {
      if (lastIdx > curIdx)
      {
        final int copyCount = Math.min(count, lastIdx-curIdx);
        System.arraycopy(buffer, curIdx, cBuf, ret, copyCount);
        curIdx += copyCount;
        ret += copyCount;
        count -= copyCount;
      }
      else if (lastIdx < 0) break;
      else
      {
        lastIdx = delegate.read(buffer);
        curIdx = 0;
      }
    }
    
    // The count copied is returned even if the end was reached partway through; -1 only when
    // nothing was read and len was not 0.
    if (ret > off) return ret-off;
    if (len == 0) return 0;
    return -1;
  }

  public int read(char[] cb) throws IOException {
    return read(cb, 0, cb.length);
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset() throws IOException
  {
    internalReset();
    delegate.reset();
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  private void internalReset()
  {
    curIdx   = 0;
    lastIdx  = 0;
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public Reader reset(Reader delegateReader) throws IOException
  {
    internalReset();
    return delegate.reset(delegateReader);
  }

  // -----------------------------------------------------------------------------------------------
  // r e a d y
  // -----------------------------------------------------------------------------------------------
  public boolean ready() throws IOException
  {
    // Only the delegate is asked; chars already held in buffer are not counted.
    return delegate.ready();
  }
}
