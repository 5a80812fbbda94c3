package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableInputStream;

import java.io.IOException;
import java.io.Reader;

/**
 * <p>This class wraps a delegate ResettableInputStream and uses a simple
 * read buffer to reduce delegate invocations to buffer.length sized blocks.</p>
 */

public class ResettableBufferedInputStream extends ResettableInputStream
{
  // static -------------------------------------------------------------------------------------
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  // member data --------------------------------------------------------------------------------
  protected final ResettableInputStream delegate;
  /**
   * Holds bytes from index 0 up to lastIdx, read by the last delegate call. A negative lastIdx
   * means the delegate reported end of stream. That state lasts until a reset or close.
   */
  protected final byte[] buffer;
  protected int curIdx;
  protected int lastIdx;

  // c o n s t r u c t o r -----------------------------------------------------------------------
  /**
   * Create a new buffered reader on top of delegate. If delegate is a non-buffered stream,
   * then this class should be used to speed up reading from the stream.
   * 
   * @param delegate Delegate for reading of bytes into this class buffer.
   * @param size Size of internal buffer for read caching.
   */
  public ResettableBufferedInputStream(final ResettableInputStream delegate, final int size)
  {
    this.delegate = delegate;
    this.buffer   = new byte[size];
    curIdx        = 0;
    lastIdx       = 0;
  }

  // c l o s e -----------------------------------------------------------------------
  public void close() throws IOException
  {
      // A delegate that goes on after a close, such as the next segment of a scattering stream,
      // is read afresh.
      internalReset();
      delegate.close();
  }
  
  public boolean markSupported()
  {
    return false;
  }
  
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read() throws IOException
  {
    // Loops because the delegate may fill nothing. When lastIdx goes negative, the stream has
    // ended.
    while(lastIdx <= curIdx)
    {
      if (lastIdx < 0) return -1;
      lastIdx = delegate.read(buffer);
      curIdx = 0;
    }
    // Maps the signed byte to 0..255, so a data byte can never be mistaken for the -1 end marker.
    return map(buffer[curIdx++]);
  }
  
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read(final byte[] cBuf, final int off, final int len) throws IOException
  {
    int ret = off;
    int count = len;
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
    
    // ret advanced from off, so the difference is the count copied. Example: off 4, 10 bytes
    // copied gives ret 14 and returns 10.
    if (ret > off) return ret-off;
    if (len == 0) return 0;
    return -1;
  }

  public int read(byte b[]) throws IOException {
    return read(b, 0, b.length);
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset() throws IOException
  {
    // Buffered bytes are discarded, so the next read goes to the reset delegate.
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
  /**
   * Reset internal variables and delegate this call to the underlying ResettableInputStream.
   */
  public Reader reset(Reader delegateReader) throws IOException
  {
    internalReset();
    return delegate.reset(delegateReader);
  }

  // -----------------------------------------------------------------------------------------------
  // a v a i l a b l e
  // -----------------------------------------------------------------------------------------------
  public int available() throws IOException
  {
    // Counts only bytes already buffered; the delegate is not asked. At the end (lastIdx -1) none are.
    return Math.max(0, lastIdx - curIdx);
  }

  // -----------------------------------------------------------------------------------------------
  // m a p
  // -----------------------------------------------------------------------------------------------
  private final int map(final byte b)
  {
    // Example: byte -1 (0xFF) gives 255, and byte 127 stays 127.
    return b < 0 ? 256 + b : b;
  }
}
