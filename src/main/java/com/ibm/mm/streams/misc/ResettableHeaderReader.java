/*
 * Strips a leading header from a character source. Reset reads one block into a fixed buffer and
 * asks the subclass, via skipHeader, how many leading characters to drop. It then hands the rest
 * of that block, followed by the untouched source, to a MultiplexingReader that becomes this
 * reader's delegate.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.util.LeafReader;

import java.io.IOException;
import java.io.Reader;

public abstract class ResettableHeaderReader
    extends LeafReader
    implements DebugParser
{
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  protected final char[] buffer;

  protected final Reader[] sources = new Reader[2];

  protected final ResettableCharReader charReader =
    new ResettableCharReader();

  protected final MultiplexingReader multiplexer =
    new MultiplexingReader();

  public ResettableHeaderReader(final int bufferLen) throws IOException {
    this.buffer = new char[bufferLen];
  }

  /**
   * Returns how many of the len characters at off belong to the header, a value from 0 to len. It
   * sees only what one read returned, so a header longer than that block is not seen whole.
   */
  protected abstract int skipHeader(
      char[] buf,
      final int off,
      final int len)
  throws IOException;

  public void close() throws IOException {
    super.close();
  }

  public Reader reset(final Reader reader) throws IOException {
    final int bufLen = reader.read(buffer);
    // An empty source fails with an IOException that carries no message.
    if(bufLen < 0) {
      throw new IOException();
    }

    final int skip = skipHeader(this.buffer, 0, bufLen);

    // For bufferLen 64, a read of 40 and a skip of 10, the char reader serves buffer positions 10
    // to 39, which is 30 characters.
    charReader.reset(buffer, skip, bufLen - skip);

    // The array is reused across resets, so its two slots are overwritten each time.
    sources[0] = charReader;
    sources[1] = reader;

    multiplexer.reset(sources);

    return super.reset(multiplexer);
  }
}
