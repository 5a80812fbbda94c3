package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.charset.CharsetWriter;
import com.ibm.mm.streams.charset.Charsets;
import com.ibm.mm.util.Constants;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * <p>This class wraps a delegate ResettableReader and encodes all
 * read characters with the given charset and computes the CRC value for
 * all read characters.</p>
 */

public class ResettableCrcReader extends ResettableReaderAdapter implements Constants
{
  // member data --------------------------------------------------------------------------------
  protected final CrcOutputStream crcStream;
  /**
   * Receives every char read. It encodes them with the charset into crcStream, which computes the
   * CRC.
   */
  protected final ResettableWriter crcWriter;

  // c o n s t r u c t o r -----------------------------------------------------------------------
  public ResettableCrcReader(final ResettableReader delegate)
  throws IOException
  {
    // Defaults to UTF-8 and a 64-char encoding buffer.
    this(delegate, Charsets.UTF8, 64);
  }

  // c o n s t r u c t o r -----------------------------------------------------------------------
  public ResettableCrcReader(final ResettableReader delegate, final Charset charset, final int bufferSize)
  throws IOException
  {
    // Goes through the private constructor, so the one CrcOutputStream is both wrapped by
    // crcWriter and kept for getValue().
    this(delegate, new CrcOutputStream(), charset, bufferSize);
  }

  // c o n s t r u c t o r -----------------------------------------------------------------------
  private ResettableCrcReader(final ResettableReader delegate, final CrcOutputStream crcStream, final Charset charset, final int bufferSize)
  throws IOException
  {
    super(delegate);
    this.crcWriter = CharsetWriter.newInstance(crcStream, charset, bufferSize);
    this.crcStream = crcStream;
  }

  // g e t V a l u e -----------------------------------------------------------------------
  public long getValue()
  {
    return crcStream.getValue();
  }

  // -----------------------------------------------------------------------------------------------
  // r e a d
  // -----------------------------------------------------------------------------------------------
  public int read(final char[] cBuf, final int off, final int len) throws IOException
  {
    final int ret = delegate.read(cBuf, off, len);
    // Only chars actually delivered count. End of stream (-1) and empty reads add nothing.
    if (ret > 0) crcWriter.write(cBuf, off, ret);
    return ret;
  }
  
  // -----------------------------------------------------------------------------------------------
  // r e s e t
  // -----------------------------------------------------------------------------------------------
  public Reader reset(final Reader delegateReader) throws IOException
  {
    // The CRC writer is reset along with the delegate.
    crcWriter.reset(null);
    return super.reset(delegateReader);
  }

  // -----------------------------------------------------------------------------------------------
  // c l o s e
  // -----------------------------------------------------------------------------------------------
  public void close() throws IOException
  {
    // The CRC writer is closed before the delegate.
    crcWriter.close();
    super.close();
  }
}
