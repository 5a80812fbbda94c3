package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A MultiplexingReader is simple mux interface that reads the data
 * in order from multiple inputs.
 * <p>
 * Note that this is <i>not</i> a resettable reader. A MultiplexingReader
 * will close the delegates as soon as it reaches the end of the stream.
 * In case the data from one of the reader returns an IOException, the reading
 * will abort with the exception immediately.
 */
public class MultiplexingReader
extends Reader
implements DebugParser {

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Sample Vendor, , " +
      "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
      "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Sample Vendor.";

   /**
    * The current stream.
    */
   protected int current;

   /**
    * The streams to read from.
    */
   protected Reader[] sources;

   /*
    * (non-Javadoc)
    * @see java.io.Reader#close()
    */
   @Override
   public void close()
   throws IOException {
      // Closes only the sources not yet consumed, skipping null slots. It leaves current at
      // sources.length, so later reads return -1.
      while (current < sources.length) {
         final Reader reader = sources [current++];
         if (reader != null) {
            reader.close();
            // The slot is nulled only after close returns; if close throws, current has already
            // moved past it.
            sources [current - 1] = null;
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {

      return new DebugParserBase(this, options) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            // One "source" entry is dumped per slot, including the slots of finished sources,
            // which are null.
            for (int i = 0; i < sources.length; ++i) {
               dumpObject("source", sources [i]);
            }
         }
      };
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#read(char[], int, int)
    */
   @Override
   public int read(char[] cbuf, int off, int len)
   throws IOException {

      // Each call reads from a single source. A short read is returned as it is and is not topped
      // up from the next source.
      while (current < sources.length) {
         final Reader reader = sources [current];
         final int result = reader.read(cbuf, off, len);
         // A zero result counts as data and is returned; only a negative result moves on to the
         // next source.
         if (result >= 0) {
            return result;
         }
         // An exhausted source is closed and its slot cleared before the next one is tried.
         reader.close();
         sources [current++] = null;
      }
      return -1;
   }

   /*
    * (non-Javadoc)
    * @see java.io.Reader#ready()
    */
   @Override
   public boolean ready()
   throws IOException {
      // True while any source remains, even if that source itself would block.
      if (current < sources.length) {
         return true;
      }
      return false;
   }

   /**
    * Reset the multiplexing stream.
    * @param sources The new set of sources.
    */
   public void reset(Reader[] sources) {
      // Must be called before any read or close, because sources starts out null. The caller's
      // array is kept as it is, and its entries are set to null as each source finishes.
      this.sources = sources;
      this.current = 0;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return Helper.toString(getClass().getName(), this);
   }

}
