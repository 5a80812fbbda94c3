package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableReaderAdapter;

import java.io.IOException;

/**
 * A ResettableReader filter that extracts some characters from the input
 * reader. All accepted characters are returned in the same order as they were
 * returned from the underlying reader.
 */
public abstract class AbstractSieveReader
  extends ResettableReaderAdapter
  implements DebugParser {

  public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * @param delegate a ResettableReader to translat the data 
   * @throws IOException if unable to wrap the given delegate reader
   */
  protected AbstractSieveReader( ResettableReader delegate ) throws IOException { super( delegate ); }
  
  /**
   * {@inheritDoc}
   */
  public int read() throws IOException {
    // Single-character path: skip rejected characters until one is accepted or the delegate
    // reports end of stream.
    int c = delegate.read();
    while ( c >= 0 && !accept( (char)c ) )
      c = delegate.read();
    return c;
  }
  
  /**
   * {@inheritDoc}
   */
  public int read( char[] buffer, int offset, int length )
      throws IOException {
    // Read a block of data from the stream
    for (;;) {
      // Filtering happens in place, in the caller's array, within offset..offset+readCount.
      int readCount = delegate.read( buffer, offset, length );
      // EOF, done
      if ( readCount < 0 )
        return readCount;
      
      // Accumulate any accepted characters at the beginning of the buffer
      int range = offset + readCount;
      int writeOffset = offset;
      // Compacts accepted characters toward offset, keeping their order. For example "aXbYc" with
      // X and Y rejected becomes "abc" and range drops from 5 to 3.
      for ( int left = offset; left < range; ) {
        // Skip ahead to the next unacceptable character.
        while ( left < range && accept( buffer[left] ) ) left++;
        // Is there a rejected character?
        if ( left < range ) {
          writeOffset = left + 1;
          // Seek the next acceptable character.
          while ( writeOffset < range && !accept( buffer[writeOffset] ) )
            writeOffset++;
          // Copy to the last known accepted block.
          System.arraycopy( buffer, writeOffset, buffer, left, range-writeOffset );
          // Adjust the end of the buffer, after shifting.
          range += left - writeOffset;
        }
      }
      
      // Zero means every character in the block was rejected. The loop then reads another block,
      // so 0 is never returned for a request with a positive length.
      int written = range - offset;
      // If at least one acceptable character was found, we are done.
      if ( written != 0 )
        return written;
    }
  }
  
  /**
   * @param c The next candidate character from the input reader.
   * @return true iff this char should be returned from the read() methods,
   * false otherwise
   */
  protected abstract boolean accept( final char c );
  
}
