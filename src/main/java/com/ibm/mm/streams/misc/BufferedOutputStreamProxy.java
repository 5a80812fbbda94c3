package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A class to buffer data between a Streams and Writers. Concrete instances may
 * designate an alternative delegate.
 * 
 * 
 * @see BufferedOutputStreamAdapter
 */
public abstract class BufferedOutputStreamProxy implements DebugParser {

  protected static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Holds pending bytes at positions 0..pos-1. After any write, pos stays strictly below
   * buffer.length.
   */
  private final byte[] buffer;
  /**
   * Next position that will receive a byte.
   */
  private int pos;

  /**
   * @param bufferSize construct an internal buffer of this many bytes
   */
  public BufferedOutputStreamProxy( final int bufferSize ) {
    buffer = new byte[bufferSize];
    pos = 0;
  }
  
  /**
   * Pass any buffered bytes on to copy() and empty the buffer.
   * A later write could start it up again.
   * 
   * Subclasses should call internalFlush and then super.close()!
   * @throws IOException if internally implemented method fails or the parent fails
   */
  public void close() throws IOException {
    internalFlush();
  }

  /**
   * End of the line - move the bytes
   * 
   * @param cbuf buffer to read from
   * @param off get data from here
   * @param len number of bytes to copy
   * @throws IOException if unable to write out the buffered data
   */
  protected abstract void copy( byte[] cbuf, int off, int len ) throws IOException;

  /**
   * Nothing to do here.
   * Subclasses should call internalFlush and then super.flush()!
   * @throws IOException if internally implemented method fails or the parent fails
   */
  public void flush() throws IOException {
    // place for model to hang
  }
  
  /**
   * Most use XMLDumpParser. Subclasses can override, but must call this method.
   * 
   * {@inheritDoc}
   */
  public XMLReader getDumpReader( final Map params ) {
    return new DebugParserBase( this, params ) {
      @Override
      public void dump( final Object contextNode ) throws SAXException, IOException {
        addAttribute( "pos", pos );
        addAttribute( "size", buffer.length );
        dumpBytes( "buffer", buffer, 0, pos );
      }
    };
  }
  
  /**
   * Does nothing when the buffer is empty, so copy() is never called with a zero length from here.
   */
  private void internalFlush() throws IOException {
    if ( pos > 0 ) {
      copy( buffer, 0, pos );
      pos = 0;
    }
  }
  
  /**
   * Discard any buffered bytes.
   */
  public void reset() throws IOException {
    pos = 0;
  }
  
  /**
   * Logging convenience method.
   * 
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( this );
  }
  
  /**
   * Flush existing data to the delegate, then stuff bytes directly to the delegate.
   * 
   * {@inheritDoc}
   */
  public final void write( byte[] cbuf, int off, int len )
  throws IOException {

    // Example with an 8-byte buffer, pos 3 and a 20-byte write: 5 bytes fill the buffer and all 8
    // are copied, one direct chunk of 8 is copied, and the remaining 7 are buffered with pos
    // ending at 7.
    int offset = off, length = len;
    
    int spaceLeft = buffer.length - pos;
    // Uses >= so that a write which exactly fills the buffer is shipped at once and the buffer
    // never stays full.
    if ( length >= spaceLeft ) {
      
      System.arraycopy( cbuf, offset, buffer, pos, spaceLeft );
      copy( buffer, 0, buffer.length );
      offset += spaceLeft;
      length -= spaceLeft;
      pos = 0;
      
      // Whole chunks bypass the buffer and go to copy() straight from the caller's array, always
      // in buffer-sized pieces.
      int copySize = buffer.length;
      while ( length >= copySize ) {
        copy( cbuf, offset, copySize );
        offset += copySize;
        length -= copySize;
      } /* **end of while in which we ship out large chunks */
    } /* **end of if there is enough data for a bulk move */
    
    // The remainder is always smaller than the free space, so it fits without overflowing.
    if ( length > 0 ) {
      System.arraycopy( cbuf, offset, buffer, pos, length );
      pos += length;
    }

  } /* **end write method */
  
}
