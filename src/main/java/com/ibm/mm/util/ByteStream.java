/*
 * Appends bytes to a growable in-memory array and offers helpers that fill it from an InputStream
 * and copy it back out. pos is both the count of valid bytes and the next write index. close and
 * flush do nothing, so the data stays available after close.
 */
package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ByteStream extends ResettableOutputStream
  implements Constants, DebugParser
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor - All Rights reserved.";
  public static final int DEFAULT_SIZE = 64;

  protected byte [] buffer;
  protected int pos;
  protected byte [] singleBuffer = new byte [1];

  public ByteStream()
  {
    this (DEFAULT_SIZE);
  }

  public ByteStream(int capacity)
  {
    buffer = new byte [capacity];
    pos    = 0;
  }

  /**
   * Grows only when fewer than capacity bytes remain free, copying the pos valid bytes into the
   * new array. For example, length 64, pos 60 and a 10-byte write give a new length of 2 * 64 + 10
   * = 138.
   */
  private final void assertSize (int capacity) throws IOException
  {
    int leftover = buffer.length - pos;
    if (leftover < capacity)
    {
      byte [] newBuffer = new byte [getGrowthSize (leftover, buffer.length, capacity)];
      System.arraycopy (buffer, 0, newBuffer, 0, pos);
      buffer = newBuffer;
    }
  }

  public void close() throws IOException
  {
  }

  public void flush() throws IOException
  {
  }

  public int getBegin ()
  {
    return 0;
  }

  public int getCapacity()
  {
    return buffer.length;
  }

  /**
   * Returns the live internal array, which is usually longer than the data. Only the first getSize
   * bytes are valid, and a later growth replaces the array.
   */
  public byte [] getData()
  {
    return buffer;
  }

  public XMLReader getDumpReader(Map context)
  {
    return new DebugParserBase (this, context)
    {
      public void dump(Object aObject) throws SAXException, IOException
      {
        dumpInt ("size", pos);
        dumpInt ("capacity", buffer.length);
        dumpBytes("buffer", buffer, 0, pos);
      }

    };
  }

  /**
   * Subclasses can override this to choose a different length for the grown array.
   */
  protected int getGrowthSize (int leftover, int capacity, int newCapacity) throws IOException
  {
    return 2 * capacity + newCapacity;
  }

  public int getSize()
  {
    return pos;
  }

  private void internalReset ()
  {
    pos = 0;
  }

  public boolean isEmpty ()
  {
    return pos <= 0;
  }

  public void read (InputStream stream) throws IOException
  {
    for (;;)
    {
      // Keeping at least one byte free avoids calling read with length 0, which returns 0 and
      // would make this loop spin forever.
      assertSize (1);

      int nRead = stream.read (buffer, pos, buffer.length - pos);
      if (nRead >= 0)
        pos += nRead;
      else
        return;
    }

  }

  /**
   * Reads exactly size bytes after the current data and returns size. If the stream ends first it
   * returns -1, and pos still counts the bytes that did arrive.
   */
  public int read (int size, InputStream stream) throws IOException
  {
    if (size > 0)
    {
      assertSize(size);

      int nLeft = size;
      while (nLeft > 0)
      {
        int nRead = stream.read (getData (), pos + size - nLeft, nLeft);

        if (nRead >= 0)
          nLeft -= nRead;
        else
        {
          pos += size - nLeft;
          return -1;
        }
      }
    }

    pos += size;
    return size;
  }

  public void reset ()
  {
    internalReset ();
  }

  public Writer reset (Writer target) throws IOException
  {
    // Like reset(), this keeps the array and its capacity, and target is returned unchanged.
    internalReset ();
    return target;
  }

  public byte[] toArray ()
  {
    int size = getSize ();
    byte [] result = new byte [size];
    System.arraycopy (buffer, getBegin (), result, 0, size);
    return result;
  }

  public String toString ()
  {
    return Helper.toString (this);
  }

  public void write (byte[] b)
    throws IOException
  {
    write (b, 0, b.length);
  }

  public void write (byte[] b, int off, int len)
    throws IOException
  {
    assertSize (len);
    System.arraycopy (b, off, buffer, pos, len);
    pos += len;
  }

  public void write (int b)
    throws IOException
  {
    singleBuffer [0] = (byte)b;
    write (singleBuffer, 0, 1);
  }

  public void write (OutputStream stream) throws IOException
  {
    stream.write (getData (), getBegin (), getSize ());
  }
}
