/*
 * Splits a byte stream into framed segments. Writes pass through a buffered stream of maxBufferLen
 * into a proxy that sends each write to the current delegate as chunks of at most 255 bytes, each
 * led by a length byte. Each proxy close ends the segment with a zero byte, closes that delegate
 * and resets the next one with the same writer; after the last delegate it drops both. Reset must
 * run before any write, since it picks the first delegate.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;
import java.io.Writer;

public class ResettableGatheringOutputStream
    extends ResettableBufferedOutputStream
{
  /**
   * 255 is the largest length one unsigned byte can hold; (byte)255 is stored as -1 but reads back
   * as 255 when treated as unsigned.
   */
  protected static final int MAX_BUFFER_LEN = 255;

  protected static class ResettableOutputStreamProxy
      extends ResettableOutputStream
  {
    protected final byte[] buffer;
    protected final ResettableOutputStream[] streams;

    protected ResettableOutputStream delegate;
    protected Writer oldWriter;

    protected int idx;

    public ResettableOutputStreamProxy(
        final ResettableOutputStream[] aDelegates)
    {
      // Slot 0 holds the data byte for write(int) and slot 1 holds the length prefix, so writing
      // the prefix never overwrites the pending data byte.
      buffer = new byte[2];
      streams = new ResettableOutputStream[aDelegates.length];

      // Copies the array so later changes to the caller's array do not alter the delegate order.
      System.arraycopy(aDelegates, 0, streams, 0, this.streams.length);
    }

    public void close() throws IOException {
      if(delegate != null) {
        // A zero length byte marks the end of the segment; internalWrite never emits one, because
        // it writes no prefix at all for an empty write.
        buffer[1] = (byte)0;
        delegate.write(buffer, 1, 1);
        delegate.close();

        if(idx < streams.length) {
          delegate = streams[idx++];
          delegate.reset(oldWriter);
        } else {
          oldWriter = null;
          delegate = null;
        }
      }
    }

    /**
     * Flush is not forwarded to the delegate.
     */
    public void flush() throws IOException {
      // ignored
    }

    private void internalWrite(
        final byte[] buf,
        final int off,
        final int len) throws IOException
    {
      // each chunk is prefixed with its length byte
      int left = len;
      // For len 600 this writes chunks of 255, 255 and 90, taken from off, off+255 and off+510.
      while(left > 0) {
        final int chunk = Math.min(left, MAX_BUFFER_LEN);

        buffer[1] = (byte)chunk;
        delegate.write(buffer, 1, 1);

        delegate.write(buf, off + len - left, chunk);
        left -= chunk;
      }
    }

    /**
     * Starts again at the first delegate and returns the writer from the previous reset; the new
     * writer is kept so close can reset each following delegate with it.
     */
    public Writer reset(final Writer aDelegate) throws IOException {
      final Writer oldWriter = this.oldWriter;
      this.oldWriter = aDelegate;

      idx = 0;
      delegate = streams[idx++];
      delegate.reset(aDelegate);

      return oldWriter;
    }

    public void write(final byte[] b) throws IOException {
      internalWrite(b, 0, b.length);
    }

    public void write(final byte[] b, final int off, final int len)
    throws IOException
    {
      internalWrite(b, off, len);
    }

    public void write(final int b) throws IOException {
      buffer[0] = (byte)b;
      internalWrite(buffer, 0, 1);
    }
  }


  public ResettableGatheringOutputStream(
      final ResettableOutputStream[] delegates)
  throws IOException
  {
    this(delegates, MAX_BUFFER_LEN);
  }

  public ResettableGatheringOutputStream(
      final ResettableOutputStream[] delegates,
      final int maxBufferLen)
  throws IOException
  {
    super(new ResettableOutputStreamProxy(delegates), maxBufferLen);
  }
}
