/*
 * Collects every written byte in a ByteStream instead of passing it on at once. reset(Writer)
 * starts a new ByteStream, and close writes the collected bytes to the delegate through
 * ByteStream.write, drops the buffer and then closes through the base. The order of calls matters:
 * buffer is null until the first reset(Writer) and again after close, so write, size and close
 * need a reset first.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableOutputStreamAdapter;
import com.ibm.mm.util.ByteStream;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A class that implements a resettable output stream on top of a plain byte[].
 */

public class ResettableByteArrayOutputStream extends ResettableOutputStreamAdapter
{
  // static -------------------------------------------------------------------------------------
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  private ByteStream buffer;

  public ResettableByteArrayOutputStream()
  {
    super();
  }

  public ResettableByteArrayOutputStream(final ResettableOutputStream delegate) throws IOException
  {
    super(delegate);
  }

  public void close() throws IOException
  {
    // The collected content reaches the delegate only here, in a single pass at close.
    buffer.write(delegate);
    buffer = null;
    super.close();
  }

  public ByteStream getBuffer()
  {
    return buffer;
  }

  public XMLReader getDumpReader(final Map context)
  {
    return new DebugParserBase(this, context, super.getDumpReader(context))
    {
        public void dump(final Object object) throws SAXException, IOException
        {
          dumpObject("buffer", ResettableByteArrayOutputStream.this.getBuffer()); //$NON-NLS-1$
        }
    };
  }
  
  public Writer reset(final Writer delegateWriter) throws IOException
  {
    // A fresh ByteStream per reset, so bytes written before the reset are dropped. It is created
    // before the base reset runs.
    buffer = new ByteStream();
    return super.reset(delegateWriter);
  }

  public int size()
  {
    // Counts the bytes collected since the last reset(Writer).
    return buffer.getSize();
  }

  public void write(byte[] byteBuf, final int off, final int len) throws IOException
  {
    // The bytes are only appended to the ByteStream; nothing reaches the delegate until close.
    buffer.write(byteBuf, off, len);
  }

  public void write(final int data) throws IOException
  {
    buffer.write(data);
  }

}
