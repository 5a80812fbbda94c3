package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An adapter that normally passes chracters to this.delegate, but may
 * override various methods to buffer the data.
 * 
 * @see BufferedWriterProxy
 *  
 */
public class BufferedWriterAdapter extends ResettableWriter implements DebugParser {

  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Subclasses can access the "inner" Writer. 
   */
  protected final ResettableWriter delegate;
  
  /**
   * Subclasses can access the "inner" buffer.
   */
  protected final BufferedWriterProxy proxy;
  
  /**
   * @param delegate continue writing to this stream
   * @param proxy write using this proxy 
   */
  public BufferedWriterAdapter( ResettableWriter delegate, BufferedWriterProxy proxy ) {
    this.delegate = delegate;
    this.proxy = proxy;
  } /* **end BufferedWriterAdapter constructor */

  /**
   * {@inheritDoc}
   */
  public void close() throws IOException {
    // Buffered characters reach the delegate only if the proxy closes first.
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
  public Writer reset( Writer out ) throws IOException {
    // Pending characters are discarded before the delegate switches targets.
    proxy.reset();
    return delegate.reset( out );
  }
  
  /**
   * Flush existing data to the delegate, then stuff characters directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public void write( char[] cbuf, int off, int len )
  throws IOException {
    proxy.write( cbuf, off, len );
  }
  
  /**
   * Flush existing data to the delegate, then stuff characters directly to the
   * delegate.
   * 
   * {@inheritDoc}
   */
  public void write( String str, int off, int len )
  throws IOException {
    // Goes through the proxy so that String and array writes share one ordered buffer.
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
