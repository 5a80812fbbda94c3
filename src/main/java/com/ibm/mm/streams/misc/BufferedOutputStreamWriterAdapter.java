package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An adapter to provide the effect of an arbitrary sized output buffer when
 * switching between a byte interface and the inner writer's character interface.
 * 
 */
public class BufferedOutputStreamWriterAdapter extends ResettableOutputStream implements DebugParser {

  protected static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * The "inner" writer. 
   */
  private final ResettableWriter delegate;

  /**
   * Close the buffer, then the underlying writer.
   */
  public void close() throws IOException {
    // The proxy flushes its pending bytes during close, which needs the writer to still be open.
    proxy.close();
    delegate.close();
  }

  /**
   * Save a step by making this a field so I don't have to reallocate on every single byte. 
   */
  private final byte[] buffer = new byte[1];

  /**
   * The "inner" buffer.
   */
  private final BufferedOutputStreamProxy proxy;
  
  /**
   * @param stream continue writing to here.
   * @param buffer my parent will process this buffer on writes and reset operations.
   */
  public BufferedOutputStreamWriterAdapter( ResettableWriter stream, BufferedOutputStreamProxy buffer ) {
    delegate = stream;
    proxy = buffer;
  } /* ** end BufferedOutputStreamWriterAdapter constructor */

  /**
   * {@inheritDoc}
   */
  public XMLReader getDumpReader( final Map params ) {
    return new DebugParserBase( this, params ) {
      @Override
      public void dump( final Object contextNode ) throws SAXException, IOException {
        dumpObject( "delegate", delegate );
        dumpObject( "proxy", proxy );
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  public Writer reset( Writer out ) throws IOException {
    // Pending bytes are discarded, not written, before the writer is redirected.
    proxy.reset();
    return delegate.reset( out );
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( this );
  }

  /**
   * {@inheritDoc}
   */
  public void write( byte[] cbuf, int off, int len ) throws IOException {
    proxy.write( cbuf, off, len );
  }

  /**
   * {@inheritDoc}
   */
  public void write( int c ) throws IOException {
    buffer[0] = (byte) c;
    // Sending the single byte through the array form keeps it in order with bytes buffered from
    // earlier block writes.
    write( buffer, 0, 1 );
  }
  
}
