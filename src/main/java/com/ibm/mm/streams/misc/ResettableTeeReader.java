/*
 * Copies each block of characters read through it to a second writer. Read passes the request to
 * the delegate and, when characters arrive, writes exactly those to out. The writer is set with
 * reset(Reader, Writer) or setOut, and close drops it without closing it.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ResettableTeeReader
    extends ResettableReaderAdapter
{
  public static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  /**
   * Must be non-null whenever a read returns characters.
   */
  private Writer out;

  public ResettableTeeReader(final ResettableReader delegate)
      throws IOException
  {
    super(delegate);
  }

  public void close() throws IOException {
    // Dropping the writer before closing the source means the copy target stays open after this
    // reader closes.
    out = null;

    super.close();
  }

  public XMLReader getDumpReader(Map properties) {
    return new DebugParserBase(this, properties, super.getDumpReader(properties)) {
      public void dump(final Object target) throws SAXException, IOException {
        dumpObject("out", ResettableTeeReader.this.out);
      }
    };
  }

  public int read(
      final char[] buf,
      final int off,
      final int len) throws IOException
  {
    int rc = delegate.read(buf, off, len);
    // Only counts above zero are copied, so -1 at end of data and 0 copy nothing. For a read of 10
    // that returns 4, buf[off] to buf[off+3] are written.
    if(rc > 0) {
      out.write(buf, off, rc);
    }

    return rc;
  }

  public Reader reset(
      final Reader aDelegate,
      final Writer aOut) throws IOException
  {
    // The writer is set before the delegate reset so it is in place for the first read.
    this.out = aOut;

    return super.reset(aDelegate);
  }

  /**
   * Swaps the copy target without resetting the source.
   */
  public void setOut(final Writer aOut) {
    this.out = aOut;
  }
}
