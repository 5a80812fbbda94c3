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
 * switching between a character interface and the inner stream's byte
 * interface.
 * 
 */
public class BufferedStreamAdapter extends ResettableWriter implements DebugParser {
  
  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Subclasses can access the "inner" stream. 
   */
  protected final ResettableOutputStream delegate;
  
  /**
   * Subclasses can access the "inner" buffer.
   */
  protected final BufferedWriterProxy proxy;

  /**
   * @param stream continue writing to here.
   * @param buffer my parent will process this buffer on writes and reset operations.
   */
  public BufferedStreamAdapter( ResettableOutputStream stream, BufferedWriterProxy buffer ) {
    delegate = stream;
    proxy = buffer;
  } /* ** end BufferedStreamAdapter constructor */

  /**
   * Close the buffer, then the underlying stream.
   * 
   * {@inheritDoc}
   */
  public void close() throws IOException {
    // The proxy writes out its buffered characters during close, before the stream beneath it
    // closes.
    proxy.close();
    delegate.close();
  }

  /**
   * Nothing to do here.
   * 
   * {@inheritDoc}
   */
  public void flush() throws IOException {
  }
  
  /**
   * Reset the inherited proxy. The write(char[]cbuf,int off,int len) method
   * implicitly flushes the buffer when necessary.
   * 
   * {@inheritDoc}
   */
  public Writer reset( Writer in ) throws IOException {
    // Characters still pending for the old target are discarded, not flushed.
    proxy.reset();
    return delegate.reset( in );
  }
  
  /**
   * Flush existing data to the delegate, then stuff bytes directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public void write( char[] cbuf, int off, int len ) throws IOException {
    proxy.write( cbuf, off, len );
  }
  
  /**
   * Flush existing data to the delegate, then stuff bytes directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public void write( String str, int off, int len ) throws IOException {
    // The String form is also buffered, so output written with the String and array forms stays in
    // order.
    proxy.write( str, off, len );
  }
  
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
   * Logging convenience method.
   * 
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( getClass().getName(), this );
  }

}
