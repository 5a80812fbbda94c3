package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableReader;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An adapter to provide the effect of an arbitrary sized input buffer when
 * switching between a character interface and the inner buffer's byte interface.
 */
public class BufferedInputStreamAdapter extends ResettableReader implements DebugParser {
  
  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Subclasses can access the "inner" stream. 
   */
  protected final ResettableInputStream delegate;
  
  /**
   * Subclasses can access the "inner" buffer.
   */
  protected final BufferedReaderProxy proxy;

  /**
   * Close the buffer, then the underlying stream.
   */
  @Override
  public void close() throws IOException {
    // The proxy is closed first so that its cleanup runs while the delegate is still open.
    proxy.close();
    delegate.close();
  }

  /**
   * @param stream continue reading from here.
   * @param buffer my parent will process this buffer on reads and reset operations.
   */
  public BufferedInputStreamAdapter( ResettableInputStream stream, BufferedReaderProxy buffer ) {
    delegate = stream;
    proxy = buffer;
  } /* ** end BufferedInputStreamAdapter constructor */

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
  public int read( char[] cbuf, int off, int len ) throws IOException {
    // All character reads go through the proxy, which decides whether to use its own buffer or
    // fill the caller's array directly.
    return proxy.read( cbuf, off, len );
  }

  /**
   * {@inheritDoc}
   */
  public Reader reset( Reader in ) throws IOException {
    // Any characters the proxy still holds belong to the old input, so they are discarded before
    // the delegate switches to the new reader.
    proxy.reset();
    return delegate.reset( in );
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( getClass().getName(), this );
  }
}
