package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>This abstract class is used to allow for dynamic chunking of writes done to
 * a delegate ResettableWriter. By implementing the abstract methods startChunks,
 * endChunks and nextChunk, these methods get called to implement different chunking
 * strategies.</p>
 * <p>By implementing startChunks the size of the first chunk is returned.</p>
 * <p>By implementing nextChunk a new chunk is started, writing of data to the old chunk is
 * stopped. The size of the new chunk is returned.</p>
 * <p>By implementing endChunks the current Writer object is used to write all unwritten
 * chunking information.</p>
 */

public abstract class ResettableChunkWriter extends ResettableWriterAdapter
{
  /**
   * Space left in the current chunk. 0 means a new chunk is opened before the next char is
   * written.
   */
  private int chunk;

  // c o n s t r u c t o r -----------------------------------------------------------------------
  public ResettableChunkWriter(final ResettableWriter delegate)
  {
    super(delegate);
  }
  // -----------------------------------------------------------------------------------------------
  // c l o s e
  // -----------------------------------------------------------------------------------------------
  public void close() throws IOException
  {
    // True when the current chunk has no space left, either because it was filled exactly or
    // because startChunks returned 0.
    endChunks(delegate, chunk == 0);
    super.close();
  }
  // -----------------------------------------------------------------------------------------------
  // e n d C h u n k s
  // -----------------------------------------------------------------------------------------------
  /**
   * This method is invoked when this Writer is closed. It is called with
   * the Writer used to write the data. An implementing class may decide
   * to finish the last chunk. The flag is true if no space is left in the current chunk.
   */
  protected abstract void endChunks(Writer writer, boolean noChunkWritten) throws IOException;

  // -----------------------------------------------------------------------------------------------
  // n e x t C h u n k
  // -----------------------------------------------------------------------------------------------
  /**
   * This method is invoked when a new chunk needs to be started. It is called with
   * the Writer used to write the data.
   * An implementing class may wish to complete the last chunk. It must return the
   * size of the new chunk.
   */
  protected abstract int nextChunk(Writer writer) throws IOException;

  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public Writer reset(final Writer delegateWriter) throws IOException
  {
    // The delegate is reset first, so startChunks writes to the new writer.
    final Writer retWriter = super.reset(delegateWriter);
    chunk = startChunks(delegate);
    return retWriter;
  }
  // -----------------------------------------------------------------------------------------------
  // s t a r t C h u n k s
  // -----------------------------------------------------------------------------------------------
  /**
   * This method is invoked when the first chunk needs to be started. It is called with
   * the Writer used to write the data.
   * It must return the size of the new chunk.
   */
  protected abstract int startChunks(Writer writer) throws IOException;

  // -----------------------------------------------------------------------------------------------
  // w r i t e
  // -----------------------------------------------------------------------------------------------
  public void write(char[] cbuf, final int off, int len) throws IOException
  {
    int remaining = len;
    while (remaining > 0)
    {
      if (chunk == 0) chunk = nextChunk(delegate);
      final int size = Math.min(remaining, chunk);
      // off + len - remaining is the first char not yet written.
      delegate.write(cbuf, off + len - remaining, size);
      remaining -= size;
      chunk -= size;
    }
  }

  // -----------------------------------------------------------------------------------------------
  // w r i t e
  // -----------------------------------------------------------------------------------------------
  public void write(String str, final int off, int len) throws IOException
  {
    int remaining = len;
    while (remaining > 0)
    {
      if (chunk == 0) chunk = nextChunk(delegate);
      final int size = Math.min(remaining, chunk);
      delegate.write(str, off + len - remaining, size);
      remaining -= size;
      chunk -= size;
    }
  }
}
