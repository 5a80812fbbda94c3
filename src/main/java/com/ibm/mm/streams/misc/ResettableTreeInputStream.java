/*
 * Copies every byte read from the wrapped stream to a sink OutputStream. Calls must come in this
 * order: setOutputStream, then reset, then reads, then close. Close shuts the sink and clears it,
 * so a new sink is needed for the next cycle. The asserts enforce this order only when Java
 * assertions are enabled.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableInputStreamAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ResettableTreeInputStream
    extends ResettableInputStreamAdapter
{
  public static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  /**
   * Set by setOutputStream and cleared by close.
   */
  private OutputStream sink;

  public ResettableTreeInputStream(final ResettableInputStream adapter) {
    super(adapter);

    assert adapter != null;
  }

  public void close() throws IOException {
    assert sink != null;

    // The sink is closed here, so it cannot be written after this stream closes.
    sink.close();
    sink = null;

    super.close();
  }

  public XMLReader getDumpReader(Map properties) {
    return new DebugParserBase(this, properties, super.getDumpReader(properties)) {
      public void dump(final Object target) throws SAXException, IOException {
        dumpObject("out", ResettableTreeInputStream.this.sink);
      }
    };
  }

  public int read() throws IOException {
    assert sink != null;
    assert delegate != null;

    int rc = delegate.read();
    // -1 marks end of data, so only real bytes, 0 to 255, go to the sink.
    if(rc >= 0) {
      sink.write(rc);
    }

    return rc;
  }

  public int read(
      final byte[] buf,
      final int off,
      final int len) throws IOException
  {
    assert sink != null;
    assert delegate != null;

    int rc = delegate.read(buf, off, len);
    // Only the rc bytes actually read from off are copied; -1 and 0 copy nothing.
    if(rc > 0) {
      sink.write(buf, off, rc);
    }

    return rc;
  }

  public void setOutputStream(final OutputStream out) {
    assert out != null;
    // Allows one sink per cycle: a second call before close trips this assert.
    assert sink == null;

    this.sink = out;
  }

  public Reader reset(final Reader aDelegate) throws IOException {
    // The sink must already be set, so every byte read after reset is copied.
    assert sink != null;

    return super.reset(aDelegate);
  }
}
