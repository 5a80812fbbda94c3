package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableInputStreamAdapter;
import com.ibm.mm.util.ByteStream;

import java.io.IOException;
import java.io.Reader;

/**
 * Whenever an ExhaustingInputStream is reset it reads until it
 * encounters an end of file.
 */
public class ExhaustingInputStream
extends ResettableInputStreamAdapter {

   @SuppressWarnings("hiding")
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor, , " +
      "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
      "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Sample Vendor.";

   /**
    * Holds the delegate's full content after each reset(Reader); every read is served from this
    * copy through proxyStream.
    */
   private final ByteStream buffer = new ByteStream();
   private final ResettableByteArrayInputStream proxyStream = new ResettableByteArrayInputStream();

   /**
    * Creates a new ExhaustingInputStream with the specified delegate.
    * @param delegate The delegate.
    */
   public ExhaustingInputStream(ResettableInputStream delegate)
   throws IOException {
      super(delegate);
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#close()
    */
   @Override
   public void close()
   throws IOException {
      // The buffered copy is closed before the delegate.
      proxyStream.close();
      super.close();
   }

   /* (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableInputStream#reset(java.io.Reader)
    */
   @Override
   public Reader reset(Reader reader)
   throws IOException {
      // The delegate is reset first so that the bytes drained next come from the new input.
      final Reader result = super.reset(reader);
      // Emptied before refilling, so no bytes from the previous input remain.
      buffer.reset();
      // Drains the delegate into the buffer; later reads never touch the delegate directly.
      buffer.read(delegate);
      // Points the proxy at the refilled buffer, starting at its beginning.
      proxyStream.reset(buffer);
      return result;
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#available()
    */
   @Override
   public int available()
   throws IOException {
      return proxyStream.available();
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#mark(int)
    */
   @Override
   public void mark(int readlimit) {
      proxyStream.mark(readlimit);
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#markSupported()
    */
   @Override
   public boolean markSupported() {
      return proxyStream.markSupported();
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#read()
    */
   @Override
   public int read()
   throws IOException {
      return proxyStream.read();
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#read(byte[], int, int)
    */
   @Override
   public int read(byte[] b, int off, int len)
   throws IOException {
      return proxyStream.read(b, off, len);
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#read(byte[])
    */
   @Override
   public int read(byte[] b)
   throws IOException {
      return proxyStream.read(b);
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#reset()
    */
   @Override
   public void reset()
   throws IOException {
      // The no-argument reset is the mark/reset of the buffered copy; it does not re-read the
      // delegate.
      proxyStream.reset();
   }

   /*
    * (non-Javadoc)
    * @see java.io.InputStream#skip(long)
    */
   @Override
   public long skip(long n)
   throws IOException {
      return proxyStream.skip(n);
   }
}
