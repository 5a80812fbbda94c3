/*
 * Computes a checksum over the text written through it. Reset pairs the caller's writer with an
 * internal writer that encodes characters in the chosen charset into a CrcOutputStream, and hands
 * both to the inherited two-writer reset. getValue reads the checksum from that same stream.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.charset.CharsetWriter;
import com.ibm.mm.streams.charset.Charsets;
import com.ibm.mm.util.Constants;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * CRC wrapper writer.
 */
public class ResettableCrcWriter
    extends DemultiplexingWriter
    implements Constants
{
  protected final CrcOutputStream crcStream;
  protected final ResettableWriter crcWriter;

  public ResettableCrcWriter(final ResettableWriter delegate)
      throws IOException
  {
    // Defaults to UTF-8 with buffer size 64, so the checksum covers UTF-8 bytes.
    this(delegate, Charsets.UTF8, 64);
  }

  public ResettableCrcWriter(
      final ResettableWriter delegate,
      final Charset charset,
      final int bufferSize) throws IOException
  {
    // Builds the CRC stream here so the private constructor can use one instance both as the
    // encoder's target and as the field read by getValue.
    this(delegate, new CrcOutputStream(), charset, bufferSize);
  }

  private ResettableCrcWriter(
      final ResettableWriter delegate,
      final CrcOutputStream cos,
      final Charset charset,
      final int bufferSize)
  {
    super(delegate);

    this.crcWriter = CharsetWriter.newInstance(cos, charset, bufferSize);
    this.crcStream = cos;
  }

  public Writer reset(final Writer writer) throws IOException {
    // Resets the encoder with no target of its own before each pass; its output already goes to
    // the CRC stream fixed at construction.
    crcWriter.reset(null);
    return reset(crcWriter, writer);
  }

  public long getValue() {
    return this.crcStream.getValue();
  }
}
