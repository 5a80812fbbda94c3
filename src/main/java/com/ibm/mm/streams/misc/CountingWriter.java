package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A CountingWriter counts the data passed through it.
 */
public class CountingWriter
extends ResettableWriterAdapter {

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor, , " +
      "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
      "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Sample Vendor.";

   /**
    * Characters handed to the delegate since construction or the last reset(Writer); an int that
    * wraps past Integer.MAX_VALUE.
    */
   protected int count;

   /**
    * Creates a new CountingWriter for the specified ResettableWriter.
    * @param delegate The ResettableWriter to delegate the output.
    */
   public CountingWriter(ResettableWriter delegate) {
      super(delegate);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {

      return new DebugParserBase(this, options) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            dumpInt("count", CountingWriter.this.count);
            dumpObject("delegate", CountingWriter.this.delegate);
         }
      };
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriter#reset(java.io.Writer)
    */
   @Override
   public Writer reset(Writer reader) throws IOException {
      // Cleared first, so the count covers only output to the new writer.
      count = 0;
      return super.reset(reader);
   }

   /*
    * (non-Javadoc)
    * @see java.io.Writer#write(char[], int, int)
    */
   @Override
   public void write(char[] cbuf, int off, int len)
   throws IOException {
      // The count is raised only after the delegate returns, so a write that throws is not
      // counted.
      delegate.write(cbuf, off, len);
      // Adds the requested len, not the array size; for example write(buf, 4, 10) adds 10.
      count += len;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Writer#write(char[])
    */
   @Override
   public void write(char[] cbuf)
   throws IOException {
      delegate.write(cbuf);
      // Adds the whole array length, since the entire array is passed on.
      count += cbuf.length;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Writer#write(int)
    */
   @Override
   public void write(int c)
   throws IOException {
      delegate.write(c);
      ++count;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Writer#write(java.lang.String, int, int)
    */
   @Override
   public void write(String str, int off, int len)
   throws IOException {
      delegate.write(str, off, len);
      count += len;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Writer#write(java.lang.String)
    */
   @Override
   public void write(String str)
   throws IOException {
      delegate.write(str);
      // length() counts UTF-16 code units, so a surrogate pair adds 2.
      count += str.length();
   }

   /**
    * Get the number of characters passed through so far.
    * @return Returns the count.
    */
   public int getCount() {
      return count;
   }

}
