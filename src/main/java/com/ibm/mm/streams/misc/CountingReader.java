/*
 * Wraps a resettable reader and counts the characters that pass through any of its three read
 * overloads. Only non-negative results are added, so an end-of-stream result of -1 never changes
 * the count. reset(Reader) zeroes the count before handing the new source to the adapter, so
 * getCount reports the characters read since construction or the last reset.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A CountingReader counts the characters passed through.
 */
public class CountingReader
extends ResettableReaderAdapter {

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor, , " +
      "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
      "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Sample Vendor.";

   protected int count;

   /**
    * Creates a CountingReader.
    */
   public CountingReader(ResettableReader delegate)
   throws IOException {
      super(delegate);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableReaderAdapter#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {

      // The anonymous parser reads the fields when dump runs, so each dump shows the count and
      // delegate at that moment.
      return new DebugParserBase(this, options) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            dumpInt("count", CountingReader.this.count);
            dumpObject("delegate", CountingReader.this.delegate);
         }
      };
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read()
    */
   @Override
   public int read()
   throws IOException {
      final int result = delegate.read();

      // A single-character read returns the character code (0 to 65535) or -1, so each successful
      // call adds exactly one.
      if (result >= 0) {
         ++count;
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read(char[])
    */
   @Override
   public int read(char[] cbuf)
   throws IOException {
      final int result = delegate.read(cbuf);
      // Reading 5 characters into an 8-slot buffer adds 5, a result of 0 adds nothing, and -1 is
      // skipped.
      if (result >= 0) {
         count += result;
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read(char[], int, int)
    */
   @Override
   public int read(char[] cbuf, int off, int len)
   throws IOException {
      final int result = delegate.read(cbuf, off, len);
      if (result >= 0) {
         count += result;
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableReader#reset(java.io.Reader)
    */
   @Override
   public Reader reset(Reader reader) throws IOException {
      // The count is cleared first, so it is already zero even if the adapter's reset throws.
      count = 0;
      return super.reset(reader);
   }

   /**
    * Retrieve the count of characters read.
    * @return Returns the count.
    */
   public int getCount() {
      return count;
   }

}
