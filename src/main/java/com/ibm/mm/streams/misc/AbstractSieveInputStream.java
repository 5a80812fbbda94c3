package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableInputStream;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A ResettableInputStream filter that extracts some bytes from the input
 * stream. All accepted bytes are returned in the same order they were read from
 * the underlying stream.
 */
public abstract class AbstractSieveInputStream
  extends ResettableInputStream
  implements DebugParser {

  public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";


  /**
   * Construct the sieve.
   * @param delegate read data to accept from this stream 
   */
  protected AbstractSieveInputStream( ResettableInputStream delegate ) { this.delegate = delegate; }
  
  // The underlying stream to read from
  private final ResettableInputStream delegate;
  
  /**
   * {@inheritDoc}
   */
  public int read() throws IOException {
    // Single-byte path: skip rejected values until one is accepted or the delegate reports end of
    // stream, so a negative result is only ever returned at end of stream.
    int b = delegate.read();
    while ( b >= 0 && !accept( (byte) b ) )
      b = delegate.read();
    return b;
  }
  
  /**
   * {@inheritDoc}
   */
  public int read( byte[] buffer, int offset, int length )
      throws IOException {
    // Read a block of data from the stream
    for (;;) {
      // Filtering happens in place, in the caller's buffer, within offset..offset+readCount.
      int readCount = delegate.read( buffer, offset, length );
      // EOF, done
      if ( readCount < 0 )
        return readCount;
      
      // Accumulate any accepted bytes at the beginning of the buffer
      int range = offset + readCount;
      int writeOffset = offset;
      // Compacts accepted bytes toward offset, keeping their order. For example "aXbYc" with X and
      // Y rejected becomes "abc" with range 3. Each pass finds the first rejected byte at left,
      // skips the run of rejected bytes after it, and shifts the tail down over that run.
      for ( int left = offset; left < range; ) {
        // Skip ahead to the next unacceptable byte.
        while ( left < range && accept( buffer[left] ) ) left++;
        // Is there a rejected byte?
        if ( left < range ) {
          // The tail may also begin with rejected bytes; those are removed on later passes,
          // because left stays put and is tested again.
          writeOffset = left + 1;
          // Seek the next acceptable byte.
          while ( writeOffset < range && !accept( buffer[writeOffset] ) )
            writeOffset++;
          // Copy to the last known accepted block.
          System.arraycopy( buffer, writeOffset, buffer, left, range-writeOffset );
          // Adjust the end of the buffer, after shifting.
          range += left - writeOffset;
        }
      }
      
      // A block that was entirely rejected counts as zero bytes written. In that case the loop
      // reads again rather than returning 0, so the caller sees either at least one byte or end of
      // stream.
      int written = range - offset;
      // If at least one acceptable byte was found, we are done.
      if ( written != 0 )
        return written;
    }
  }
  
  /**
   * @param b The next candidate byte from the input stream.
   * @return true iff this byte should be returned from the read() methods,
   * false otherwise
   */
  protected abstract boolean accept( final byte b );
  
  /**
   * {@inheritDoc}
   */
  public void close() throws IOException { delegate.close(); }

  /**
   * {@inheritDoc}
   */
  public void reset() throws IOException { delegate.reset(); }

  /**
   * {@inheritDoc}
   */
  public Reader reset( Reader in ) throws IOException { return delegate.reset(in); }
  
  /**
   * {@inheritDoc}
   */
  public XMLReader getDumpReader( Map params ) {
    // The dump shows only the wrapped delegate; the sieve holds no buffered state of its own.
    return new DebugParserBase( this, params ) {
      @Override
      public void dump( final Object contextNode ) throws SAXException, IOException {
        dumpObject( "delegate", delegate );
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( this );
  }
}
