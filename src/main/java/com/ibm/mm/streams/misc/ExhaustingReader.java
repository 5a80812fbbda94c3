package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;
import com.ibm.mm.util.CharWriter;

import java.io.IOException;
import java.io.Reader;

/**
 * A ExhaustingReader is a Reader that always exhausts all data from
 * its delegate when it is reset.
 */
public class ExhaustingReader
extends ResettableReaderAdapter {

   @SuppressWarnings("hiding")
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor, , " +
      "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
      "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Sample Vendor.";

   /**
    * Holds all characters drained from the delegate on the last reset(Reader); every read is
    * served from this copy.
    */
   private final CharWriter buffer = new CharWriter();
   private final ResettableStringReader proxyReader = new ResettableStringReader();

   /**
    * Creates an ExhaustingReader with the specified delegate.
    * @param delegate The not-null delegate.
    */
   public ExhaustingReader(ResettableReader delegate)
   throws IOException {
      super(delegate);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableReaderAdapter#close()
    */
   @Override
   public void close()
   throws IOException {
      proxyReader.close();
      super.close();
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#mark(int)
    */
   @Override
   public void mark(int readAheadLimit)
   throws IOException {
      proxyReader.mark(readAheadLimit);
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#markSupported()
    */
   @Override
   public boolean markSupported() {
      return proxyReader.markSupported();
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read()
    */
   @Override
   public int read()
   throws IOException {
      return proxyReader.read();
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read(char[])
    */
   @Override
   public int read(char[] cbuf)
   throws IOException {
      return proxyReader.read(cbuf);
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read(char[], int, int)
    */
   @Override
   public int read(char[] cbuf, int off, int len)
   throws IOException {
      return proxyReader.read(cbuf, off, len);
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#ready()
    */
   @Override
   public boolean ready()
   throws IOException {
      // Reflects the buffered copy, not the delegate.
      return proxyReader.ready();
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#reset()
    */
   @Override
   public void reset()
   throws IOException {
      // Returns to the mark within the buffered copy; the delegate is not read again.
      proxyReader.reset();
   }

   /* (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableReader#reset(java.io.Reader)
    */
   @Override
   public Reader reset(Reader reader)
   throws IOException {
      // The delegate is reset first so that the characters drained next come from the new input.
      final Reader result = super.reset(reader);
      // Cleared so that text from the previous input does not carry over.
      buffer.reset();
      // Copies the delegate's characters into the buffer; this happens once per reset.
      buffer.read(delegate);
      // Points the proxy reader at the fresh buffer from its first character.
      proxyReader.reset(buffer);
      return result;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#skip(long)
    */
   @Override
   public long skip(long n)
   throws IOException {
      return proxyReader.skip(n);
   }
}
