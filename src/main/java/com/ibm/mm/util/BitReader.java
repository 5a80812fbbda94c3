/*
 * Reads bit fields of a chosen width from a byte stream, taking the most significant bit of each
 * byte first and pulling one byte at a time.
 */
package com.ibm.mm.util;

import com.ibm.mm.streams.ResettableInput;
import com.ibm.mm.streams.ResettableInputStream;

import java.io.IOException;
import java.io.Reader;

/**
 * keeper of the bits (kind of)
 */
public class BitReader implements ResettableInput
{
  private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor - All Rights reserved.";

  public final static int BYTES_IN_DWORD = 4;
  public final static int BITS_IN_BYTE = 8;
  public final static int BITS_IN_DWORD = BYTES_IN_DWORD * BITS_IN_BYTE;  
  public final static int HI_BIT = (1 << (BITS_IN_DWORD - 1)); 

  protected final byte [] buffer = new byte [1];

  private int current;
  protected final ResettableInputStream delegate;
  private int pos = 0;

  public BitReader(ResettableInputStream delegate)
  {
    this.delegate = delegate;
  }

  /**
   * @param numbits number of bits to get
   * @return bits
   * @throws java.io.IOException
   */
  public int read(int numbits) throws IOException
  {
    int result = 0;
    for (int i = 0; i < numbits; ++i) {
      if (pos == 0) {
        if (delegate.read (buffer) > 0)
        {
          // The byte sits in the top 8 bits of current, and pos counts how many of those bits are
          // still unread.
          current = buffer [0] << BITS_IN_DWORD - BITS_IN_BYTE;
          pos = BITS_IN_BYTE;
        }
        else
          return -1;
      }
      // Each bit enters at bit 31 while earlier bits shift down, so the first bit read ends up
      // highest. For byte 0xA0 and numbits 3, result becomes 0xA0000000, and the final shift by 29
      // returns 5.
      result = (result >>> 1) | (current & HI_BIT);
      --pos;
      current = current << 1;
    }
    return result >>> (BITS_IN_DWORD - numbits);
  }


  public Reader reset (Reader target) throws IOException
  {
    pos = 0;
    return delegate.reset (target);
  }
}
