package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.util.ByteStream;

import java.io.IOException;
import java.io.Reader;

/**
 * <p>This ResettableInputStream implementation allows access to a plain byte[].
 * After construction or reset calls to read(byte[]) and read() eventually deliver
 * the content of the given byte[]. If the end of the array is reached -1 is
 * returned to signal EOF.</p>
 */

public class ResettableByteArrayInputStream extends ResettableInputStream
{
  /**
   * The caller's array is kept as given, not copied. Later changes to it show up in reads. It
   * stays null until reset(byte[], int, int) or reset(ByteStream) is called.
   */
  protected byte[] buffer;
  protected int initialPos;
  protected int initialLen;
  /**
   * The range initialPos up to initialPos + initialLen is the readable part; pos moves within it.
   */
  protected int limit;
  protected int pos;

  // -----------------------------------------------------------------------------------------------
  // a v a i l a b l e
  // -----------------------------------------------------------------------------------------------
  public int available() throws IOException
  {
    return limit-pos;
  }

  // -----------------------------------------------------------------------------------------------
  // i n t e r n a l R e s e t
  // -----------------------------------------------------------------------------------------------
  private void internalReset()
  {
    this.pos   = initialPos;
    limit      = initialPos + initialLen;
  }

  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read() throws IOException
  {
    // The mask yields 0..255, so byte 0xFF is not read as the -1 end marker.
    return pos < limit ? buffer[pos++]&0xFF : -1 ;
  }
    
  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read(byte[] data, int off, int len) throws IOException
  {
    if (pos < limit)
    {
      // Never copies past limit. A len of 0 with data left returns 0, not -1.
      len = Math.min(limit-pos, len);
      System.arraycopy(buffer, pos, data, off, len);
      pos += len;
      return len;
    }
    return -1 ;
  }
    
  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset() throws IOException
  {
    internalReset();
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset(byte[] buffer, int initialPos, int initialLen)
  {
    // Set before internalReset(), which derives pos and limit from these fields.
    this.initialPos = initialPos;
    this.initialLen = initialLen;
    this.buffer = buffer;
    internalReset();
  }

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public void reset(ByteStream byteStream) throws IOException
  {
    reset(byteStream.getData(), byteStream.getBegin(), byteStream.getSize());
  }
    
  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public Reader reset(Reader delegateReader) throws IOException
  {
    // Rewinds this stream and hands back the given reader unchanged.
    internalReset();
    return delegateReader;
  }

  // -----------------------------------------------------------------------------------------------
  // s k i p
  // -----------------------------------------------------------------------------------------------
  public long skip(long len) throws IOException
  {
    // Never moves pos past limit, so the count returned may be less than the one asked for.
    len = Math.min(limit-pos, len);
    pos += len;
    return len;
  }
  
}
