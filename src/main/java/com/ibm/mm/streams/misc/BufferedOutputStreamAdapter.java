package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableOutputStreamAdapter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An adapter that normally passes bytes to this.delegate, but may override
 * various methods to buffer the data.
 * 
 * @see BufferedOutputStreamProxy
 *  
 */
public class BufferedOutputStreamAdapter
  extends ResettableOutputStreamAdapter
  implements DebugParser {

  protected static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Save a step by making this a field so I don't have to reallocate on every single byte. 
   */
  private final byte[] buffer = new byte[1];
  /**
   * The "inner" buffer.
   */
  private final BufferedOutputStreamProxy proxy;
  
  /**
   * Create a buffering adapter around a stream.
   * 
   * @param delegate continue writing to this stream
   * @param proxy write using this proxy 
   * @throws IOException if unable to create a super implementation
   */  
  public BufferedOutputStreamAdapter( ResettableOutputStream delegate, BufferedOutputStreamProxy proxy ) throws IOException {
    // Writes do not go straight to the delegate; the byte write methods send every byte through
    // the proxy, whose copy() decides where the bytes go.
    super( delegate );
    this.proxy = proxy;
  } /* **end BufferedOutputStreamAdapter constructor */

  /**
   * {@inheritdoc}
   * 
   * Finish the "inner" stream, then ths super.close()
   */
  public void close() throws IOException {
    // The proxy's close pushes out any buffered bytes, so it must run before the delegate closes.
    proxy.close();
    super.close();
  }
  
  /**
   * Create a reader that also dumps the proxy.
   * 
   * {@inheritDoc}
   */
  public XMLReader getDumpReader( final Map params ) {
    return new DebugParserBase( this, params, super.getDumpReader( params ) ) {
      @Override
      public void dump( final Object context ) throws SAXException, IOException {
        dumpObject( "proxy", proxy );
      }
    };
  }

  /**
   * Reset the inherited proxy, then call the super's same method.
   * 
   * {@inheritDoc}
   */
  public Writer reset( Writer out ) throws IOException {
    // Buffered bytes are dropped, not flushed, before the delegate is reset to the new writer.
    proxy.reset();
    return super.reset( out );
  }
  
  /**
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( this );
  }
  
  /**
   * Pre-process "write" requests to the proxy.
   * 
   * {@inheritDoc}
   */
  public void write( byte[] buffer, int offset, int length )
      throws IOException {
    proxy.write( buffer, offset, length );
  } /* **end of write method */

  /**
   * Pre-process a byte write request to the proxy.
   * 
   * {@inheritDoc}
   */
  public void write( final int byteToWrite ) throws IOException {
    buffer[0] = (byte) byteToWrite;
    // Routed through the array form so that single bytes are buffered exactly like block writes.
    write( buffer, 0, 1 );
  } /* **end of write method */

}
