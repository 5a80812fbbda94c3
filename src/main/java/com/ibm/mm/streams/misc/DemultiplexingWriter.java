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
 * A DemultiplexingWriter writes text to another writer and to one
 * delegate writer. It does <i>not</i> override the {@link #reset()}
 * method. You need to use the {@link #reset(Writer, Writer)} method to assign
 * the sink.
 */
public class DemultiplexingWriter
extends ResettableWriterAdapter {

   public static final String COPYRIGHT =
   "Licensed Materials - Property of Sample Vendor, , " +
   "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
   "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
   "Contract with Sample Vendor.";

   /**
    * Set only by reset(Writer, Writer). It is null before that call and again after close, and
    * every write requires it.
    */
   private Writer sink;

   /**
    * Creates a new DemultiplexingWriter that delegates with the specified
    * delegate.
    * @param delegate The not-null delegate.
    */
   public DemultiplexingWriter(ResettableWriter delegate) {
      // The delegate must be non-null, because every write and close calls it.
      super(delegate);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#close()
    */
   @Override
   public void close()
   throws IOException {
      // The sink is closed before the delegate. If sink.close throws, the delegate stays open and
      // the sink field is not cleared.
      sink.close();
      sink = null;
      delegate.close();
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {
      // The dump shows both targets, sink first, which is the order in which they receive text.
      return new DebugParserBase(this, options) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            dumpObject("sink", DemultiplexingWriter.this.sink);
            dumpObject("delegate", DemultiplexingWriter.this.delegate);
         }
      };
   }

   /**
    * Establishes the specified sink and delegate.
    * @param sink The not-null sink.
    * @param delegate The not-null delegate.
    * @return The result of resetting the delegate.
    */
   public Writer reset(Writer sink, Writer delegate)
   throws IOException {
      // Store the sink.
      this.sink = sink;

      // Reset the delegate.
      return this.delegate.reset(delegate);
   }

   /* (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#write(char[])
    */
   @Override
   public void write(char[] cbuf)
   throws IOException {
      // The sink is written first; if it throws, the delegate does not receive the text.
      sink.write(cbuf);
      delegate.write(cbuf);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#write(char[], int, int)
    */
   @Override
   public void write(char[] cbuf, int off, int len)
   throws IOException {
      // Every write overload keeps the same order: sink first, then delegate, with the same
      // arguments.
      sink.write(cbuf, off, len);
      delegate.write(cbuf, off, len);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#write(int)
    */
   @Override
   public void write(int c)
   throws IOException {
      sink.write(c);
      delegate.write(c);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#write(java.lang.String)
    */
   @Override
   public void write(String str)
   throws IOException {
      sink.write(str);
      delegate.write(str);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableWriterAdapter#write(java.lang.String, int, int)
    */
   @Override
   public void write(String str, int off, int len)
   throws IOException {
      sink.write(str, off, len);
      delegate.write(str, off, len);
   }
}
