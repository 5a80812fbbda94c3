/*
 * Collects every character written between reset and close in memory. Reset clears a CharWriter
 * and makes it this writer's target. Close hands the whole collected text, together with the
 * writer given at reset, to the subclass write, which decides what reaches that writer.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.util.CharWriter;
import com.ibm.mm.util.LeafWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class ResettableStringWriter
    extends LeafWriter
    implements DebugParser
{
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  protected final CharWriter buffer = new CharWriter();
  /**
   * The target passed to the latest reset; null after close.
   */
  protected Writer iDelegate;

  public void close() throws IOException {
    try {
      // The text is taken only after this writer and the buffer have both been closed.
      super.close();

      buffer.close();
      write(iDelegate, buffer.toString());
    } finally {
      // Cleared even when the subclass write fails, so another reset is needed before reuse.
      iDelegate = null;
    }
  }

  public Writer reset(final Writer aDelegate) throws IOException {
    buffer.reset();

    super.reset(buffer);

    // Returns the target of the previous reset, or null if the writer was closed since then.
    final Writer rv = this.iDelegate;
    this.iDelegate = aDelegate;
    return rv;
  }

  protected abstract void write(
      Writer writer,
      String pending) throws IOException;

  /**
   * Adds the buffered text to the debug dump under the name buffer.
   */
  public XMLReader getDumpReader(final Map properties) {
    return new DebugParserBase(this, properties, super.getDumpReader(properties)) {
      public void dump(final Object target) throws SAXException, IOException {
        dumpObject("buffer", buffer);
      }
    };
  }
}
