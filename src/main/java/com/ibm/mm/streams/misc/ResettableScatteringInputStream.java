/*
 * Undoes a length-byte framing. A proxy reads the current delegate as chunks, each led by a length
 * byte; a zero byte or end of data ends the segment, and later reads return -1. Close drains what
 * is left of the segment, closes that delegate and resets the next one with the same reader,
 * marking the proxy exhausted after the last. The outer buffered stream reads the proxy through a
 * 255-byte buffer.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableInputStream;

import java.io.IOException;
import java.io.Reader;

public class ResettableScatteringInputStream
    extends ResettableBufferedInputStream
{
  /**
   * 0xFF is the largest chunk a single length byte can announce, so the outer buffer and the drain
   * buffer can each hold any one chunk.
   */
  protected static final int MAX_BUFFER_LEN = 0xFF;

  protected static class ResettableInputStreamProxy
      extends ResettableInputStream
  {
    protected final byte[] buffer = new byte[MAX_BUFFER_LEN];
    protected final ResettableInputStream[] streams;

    protected ResettableInputStream delegate;
    protected Reader oldReader;

    /**
     * Set once the current segment has ended; reads then return -1 until close moves to the next
     * delegate or reset starts over.
     */
    protected boolean isExhaused;

    protected int idx;

    public ResettableInputStreamProxy(
        final ResettableInputStream[] delegates)
    {
      streams = new ResettableInputStream[delegates.length];

      System.arraycopy(delegates, 0, streams, 0, streams.length);
    }

    public void close() throws IOException {
      readToEndOfStream();

      delegate.close();
      if(idx < streams.length) {
        delegate = streams[idx++];
        delegate.reset(oldReader);

        isExhaused = false;
      } else {
        oldReader = null;
        delegate = null;

        isExhaused = true;
      }
    }

    private int internalRead(
        final byte[] b,
        final int off,
        final int len)
    throws IOException
    {
      if(isExhaused) {
        return -1;
      }

      // each chunk is prefixed with its length byte; zero ends the stream
      int chunkLeft = delegate.read();
      if(chunkLeft <= 0) {
        isExhaused = true;
        return -1;
      } else {
        int total = 0;
        // Loops because a delegate may return fewer bytes than asked: a prefix of 90 answered with
        // 60 and then 30 returns 90.
        do {
          int delta = delegate.read(b, off + total, chunkLeft);
          // Data ending inside a chunk ends the segment, but the bytes already read are still
          // returned.
          if(delta <= 0) {
            isExhaused = true;
            if(total > 0) {
              return total;
            } else {
              return -1;
            }
          }

          total += delta;
          chunkLeft -= delta;
        } while(chunkLeft > 0);

        return total;
      }
    }

    public int read() throws IOException {
      // Single-byte reads are not supported; callers must use the array reads.
      throw new IllegalStateException();
    }

    public int read(final byte[] buf) throws IOException {
      return internalRead(buf, 0, buf.length);
    }

    public int read(final byte[] buf, final int off, final int len)
        throws IOException
    {
      return internalRead(buf, off, len);
    }

    /**
     * Discards the rest of the segment so that close leaves the delegate only after its terminator
     * or end of data.
     */
    private void readToEndOfStream() throws IOException {
      while(!isExhaused) {
        // drain
        internalRead(buffer, 0, buffer.length);
      }
    }

    /**
     * Restarts at the first delegate, clears the exhausted flag and returns the reader from the
     * previous reset.
     */
    public Reader reset(final Reader aDelegate) throws IOException {
      final Reader oldReader = this.oldReader;
      this.oldReader = aDelegate;

      idx = 0;
      delegate = streams[idx++];
      delegate.reset(aDelegate);

      isExhaused = false;

      return oldReader;
    }
  }


  public ResettableScatteringInputStream(
      final ResettableInputStream[] delegates)
  {
    super(new ResettableInputStreamProxy(delegates), MAX_BUFFER_LEN);
  }
}
