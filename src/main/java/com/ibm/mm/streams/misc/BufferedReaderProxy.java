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
 * @see BufferedInputStreamAdapter
 *
 */
public abstract class BufferedReaderProxy implements DebugParser {

  private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp, , " +
      "(C) 5724-U69 Copyright Example Corp. 2008, 2010 - All Rights reserved. U" +
      "S Government Users Restricted Rights - Use, duplication or disclosure r" +
      "estricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Characters at positions pos..limit-1 have been loaded but not yet handed out.
   */
  protected final char[] buffer;
  /**
   * Next character that will be read. If this equals limit, a new batch of data
   * will be obtained from the "inner" reader.
   */
  protected int pos;
  /**
   * Cannot read from buffer at index >= limit.
   */
  protected int limit;

  /**
   * @param bufferSize construct an internal buffer of this many characters
   */
  public BufferedReaderProxy( final int bufferSize ) {
    buffer = new char[bufferSize];
    pos = 0;
  }
  
  /**
   * Nothing to do here... 
   */
  public void close() throws IOException {
    // Nothing to do here
  }

  /**
   * End of the line - move the chars
   * 
   * @param cbuf buffer to read from
   * @param off get data from here
   * @param len number of characters to copy
   * @return number of characters moved to the buffer or a negative number indicating closed.
   * @throws IOException if unable to read more data
   */
  protected abstract int copy( char[] cbuf, int off, int len ) throws IOException;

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
        addAttribute( "limit", limit );
        addAttribute( "size", buffer.length );
        push( "buffer", attributes );
        clearAttributes();
        dumpString( "remaining", buffer, pos, limit-pos );
        dumpString( "complete", buffer );
        pop();
      }
    };
  }

  /**
   * Read all data from the buffer (the internal buffer, not our parameter). If
   * necessary, read data directly from the underlying stream, but handle smaller
   * amounts of data through the internal buffer.
   * 
   * {@inheritDoc}
   */
  public int read( char[] cbuf, int off, int len ) throws IOException {
    // A zero or negative length returns that value unchanged and never touches the underlying
    // source.
    if ( len <= 0 )
      return len;
    
    int offset = off, length = len;

    /*
     * There may be data waiting to be processed as the position has
     * not reached the whole length recorded by the previous read.
     */
    readLoop : while ( length > 0 ) {
      // The buffer is empty here. This is also the case before the first load, when limit is still
      // 0.
      if ( limit <= 0 || pos >= limit ) {
        
        /*
         * We don't want a bunch of small reads from the bytestream when we
         * could instead outsource that to the inherited parameter to perform
         * the work.
         */
        if ( length >= buffer.length ) {
          // Requests at least as large as the buffer are filled directly in the caller's array,
          // which saves an extra copy. Existing buffered data was drained first, so order is kept.
          int added = copy( cbuf, offset, buffer.length );
          if ( added <= 0 )
            break readLoop;
          offset += added;
          length -= added;
        } else {
          /*
           * Load all of the data on the stream, then let the while loop
           * translate that into the parameter.
           */
          pos = 0;
          // A non-positive count from copy() means no more data. It also leaves the buffer marked
          // empty for the next call.
          limit = copy( buffer, pos, buffer.length );
          /*
           * Stop when no more data is available.
           */
          if ( limit <= 0 )
            break readLoop;
        }

      } else {
        /*
         * Copy all of the buffer and go back for another round.
         */
        int moveCount = Math.min( limit - pos, length );
        System.arraycopy( buffer, pos, cbuf, offset, moveCount );
        offset += moveCount;
        length -= moveCount;
        pos += moveCount;
      }
    } /* **end of while active data found */
    
    // Returns -1 only if nothing at all was transferred. Otherwise it returns the count, which may
    // be short if the source ran dry partway through.
    int requested = (len - length);
    return requested == 0 ? -1 : requested;
  }

  /**
   * Discard any buffered characters.
   */
  public void reset() throws IOException {
    // Setting both to 0 marks the buffer empty, so the next read refills it.
    pos = limit = 0;
  }

  /**
   * Logging convenience method.
   * 
   * {@inheritDoc}
   */
  public String toString() {
    return Helper.toString( this );
  }

}
