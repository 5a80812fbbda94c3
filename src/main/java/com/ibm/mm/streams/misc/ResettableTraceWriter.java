/*
 * Logs each write, flush and close to the wrapped writer as XML-like elements that carry the
 * calling thread's toString text. The written characters are placed unchanged between the open and
 * close tags.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;

/**
 * Instrumentation helper. Traces all writes to destination.
 */
public class ResettableTraceWriter extends ResettableWriterAdapter {
  public ResettableTraceWriter(final ResettableWriter delegate) {
    super(delegate);
  }

  /**
   * For "ab" on a thread whose toString is T, this writes <write-char thread='T'>ab</write-char>.
   */
  public void write(
      final char[] buf,
      final int off,
      final int len) throws IOException
  {
    delegate.write("<write-char thread='");
    delegate.write(Thread.currentThread().toString());
    delegate.write("'>");
    delegate.write(buf, off, len);
    delegate.write("</write-char>");
  }

  public void write(
      final String str,
      final int off,
      final int len) throws IOException
  {
    delegate.write("<write-str thread='");
    delegate.write(Thread.currentThread().toString());
    delegate.write("'>");
    delegate.write(str, off, len);
    delegate.write("</write-str>");
  }

  /**
   * The marker goes out before super.close so it reaches the delegate while that is still open.
   */
  public void close() throws IOException {
    delegate.write("<close thread='");
    delegate.write(Thread.currentThread().toString());
    delegate.write("'/>");
    super.close();
  }

  /**
   * The marker is written before the flush is passed on, so it is flushed along with it.
   */
  public void flush() throws IOException {
    delegate.write("<flush thread='");
    delegate.write(Thread.currentThread().toString());
    delegate.write("'/>");
    super.flush();
  }
}
