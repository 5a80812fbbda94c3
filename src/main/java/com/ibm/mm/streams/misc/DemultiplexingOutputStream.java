package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableOutputStreamAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A DemultiplexingOutputStream writes the data to one output stream
 * while keeping a delegate output up to date.
 */
public class DemultiplexingOutputStream
extends ResettableOutputStreamAdapter {

   public static final String COPYRIGHT =
   "Licensed Materials - Property of Sample Vendor, , " +
   "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
   "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
   "Contract with Sample Vendor.";

   /**
    * Receives every byte before the delegate does. Null until setOutputStream is called, and null
    * again after close.
    */
   private OutputStream sink;

   /**
    * Creates a new DemultiplexingOutputStream that delegates with the specified
    * delegate.
    * @param delegate The not-null delegate.
    * @throws IOException
    */
   public DemultiplexingOutputStream(ResettableOutputStream delegate)
   throws IOException {
      super(delegate);
      assert (delegate != null);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStreamAdapter#close()
    */
   @Override
   public void close()
   throws IOException {
      assert (sink != null);
      // The sink is closed and cleared before super.close runs. A new sink has to be set before
      // the next write or reset.
      sink.close();
      sink = null;
      super.close();
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStreamAdapter#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {

      // Chains the superclass dump and adds the sink.
      return new DebugParserBase(this, options, super.getDumpReader(options)) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            dumpObject("sink", DemultiplexingOutputStream.this.sink);
         }
      };
   }

   /**
    * Assigns the given sink to this DemultiplexingOutputStream.
    * @param sink The sink.
    */
   public void setOutputStream(OutputStream sink) {
      assert (sink != null);
      // A sink can be assigned only while none is set; close clears it so another one can follow.
      assert (this.sink == null);
      this.sink = sink;
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[])
    */
   @Override
   public void write(byte[] b) throws IOException {
      // Routed through the three-argument form so the sink and the delegate each get the data
      // exactly once.
      write(b, 0, b.length);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[], int, int)
    */
   @Override
   public void write(byte[] b, int off, int len)
   throws IOException {
      assert (sink != null);
      assert (delegate != null);
      // The sink is written first, so if it throws, the delegate never receives these bytes.
      sink.write(b, off, len);
      delegate.write(b, off, len);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(int)
    */
   @Override
   public void write(int b)
   throws IOException {
      assert (sink != null);
      assert (delegate != null);
      sink.write(b);
      delegate.write(b);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStreamAdapter#reset(java.io.Writer)
    */
   @Override
   public Writer reset(Writer writer)
   throws IOException
   {
      // The sink is kept across reset; only the superclass reset is applied.
      assert (sink != null);
      return super.reset(writer);
   }
}
