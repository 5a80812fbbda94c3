/*
 * Buffers characters on their way to a ResettableWriter. The adapter base gets the delegate and a
 * Proxy whose copy passes each block on to the delegate's write.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;

/**
 * <p>This ResettableWriter implementation buffers the given ResettableWriter.</p>
 */

public class ResettableBufferedWriter extends BufferedWriterAdapter implements DebugParser
{
  // static -------------------------------------------------------------------------------------
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  protected static class Proxy extends BufferedWriterProxy
  {
    protected final ResettableWriter delegate;
    public Proxy(final ResettableWriter delegate, final int buffer)
    {
      super(buffer);
      this.delegate = delegate;
    }

    protected void copy(final char[] data, final int off, final int len) throws IOException
    {
        // The offset and length reach the delegate exactly as the base gave them, with no copy.
        delegate.write(data, off, len);
    }
  }

  public ResettableBufferedWriter(final ResettableWriter delegate, final int buffer)
  throws IOException
  {
    // The same delegate is passed to both the base and the Proxy.
    super(delegate, new Proxy(delegate, buffer));
  }
}
