/*
 * Packs bit fields into a 32-bit int, filling it from its low bit upward and writing it out four
 * bytes at a time, low byte first. Each byte passes through BIT_REVERSE_TABLE, so the first bit
 * written becomes the most significant bit of the first byte, which is the order BitReader reads
 * bits in. close writes any partly filled bytes, while reset discards them.
 */
package com.ibm.mm.util;

import com.ibm.mm.streams.ResettableOutput;
import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;
import java.io.Writer;

public class BitWriter implements ResettableOutput
{

  public static final int BITS_IN_BYTE = 8;
  public static final int BYTES_IN_DWORD = 4;
  public static final int BITS_IN_DWORD = BYTES_IN_DWORD * BITS_IN_BYTE;
  public static final int BYTE_MASK = (1 << BITS_IN_BYTE) - 1;

  private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor - All Rights reserved.";
  private static final boolean DEBUG = false;
  protected static final int[] BIT_REVERSE_TABLE = calcBitReverseTable();
  protected static final boolean MODE_32_BIT = true;

  /**
   * Maps each byte value to the same bits in reverse order, for example 0x01 to 0x80 and 0x0F to
   * 0xF0.
   */
  protected static final int[] calcBitReverseTable()
  {
    int[] result = new int[BYTE_MASK + 1];
    for (int i = 0; i <= BYTE_MASK; ++i) {
      int value = 0;
      int n = i;
      for (int j = BITS_IN_BYTE; j > 0; --j) {
        value = (value << 1) | (n & 1);
        n >>>= 1;
      }
      result[i] = value;
    }
    return result;
  }

  protected final byte[] buffer = new byte[BYTES_IN_DWORD];
  protected int current;
  protected final ResettableOutputStream delegate;
  protected int pos;

  public BitWriter(ResettableOutputStream delegate)
  {
    this.delegate = delegate;
  }

  public void close() throws IOException
  {
    if (pos > 0) {
      // nbytes is the index of the last byte that holds bits, so pos 10 writes two bytes. pos
      // never reaches 32 here because a full int is flushed at once.
      int nbytes = (pos - 1) >> 3;
      for (int i = 0; i <= nbytes; ++i) {
        buffer [i] = (byte)BIT_REVERSE_TABLE[current >> (i << 3) & BYTE_MASK];
      }
      delegate.write(buffer, 0, nbytes + 1);
    }
    delegate.close();
  }

  private void flush() throws IOException
  {
    buffer[0] = (byte)BIT_REVERSE_TABLE[current & BYTE_MASK];
    buffer[1] = (byte)BIT_REVERSE_TABLE[current >> 8 & BYTE_MASK];
    buffer[2] = (byte)BIT_REVERSE_TABLE[current >> 16 & BYTE_MASK];
    buffer[3] = (byte)BIT_REVERSE_TABLE[current >> 24 & BYTE_MASK];
    delegate.write(buffer, 0, BYTES_IN_DWORD);
    pos = 0;
    current = 0;
  }

  private void flushByte() throws IOException
  {
    delegate.write(current);
    pos = BITS_IN_BYTE;
  }

  public Writer reset(Writer target) throws IOException
  {
    pos = 0;
    current = 0;
    return delegate.reset(target);
  }

  public void write(int value, int numBits) throws IOException
  {
    write32BitMode(value, numBits);
  }

  private void write32BitMode(int value, int numBits) throws IOException
  {
    // value is ORed in without masking, so only its low numBits bits should be set.
    int numBitsFree = BITS_IN_DWORD - pos; // bits free in current int
    if (numBitsFree <= numBits) {
      // fill current int with high-end part of value
      current |= value << pos;
      flush();
      // now in position to append what's left
      value >>>= numBitsFree;
      numBits -= numBitsFree;
    }
    // append remaining bits to current int
    if (numBits > 0) {
      current |= value << pos;
      pos += numBits;
    }
  }

  private void writeNon32BitMode(int value, int numBits) throws IOException
  {
    int bits = value;
    int bitsN = numBits;
    while (bitsN > 0) {
      if (pos == bitsN)                 // one byte is filled by bits
      {
        switch (pos) {
          case 1:
            current = (current << 1) | (bits);
            break;
          case BITS_IN_BYTE:
            current = BIT_REVERSE_TABLE[bits];
            break;
          default:
            current = (current << bitsN) | (BIT_REVERSE_TABLE[bits] >>> (BITS_IN_BYTE - bitsN));
            break;
        }
        flushByte();
        return;
      }
      if (pos > bitsN)       // bits completely placed without end processing
      {
        if (pos == BITS_IN_BYTE) {
          if (bitsN == 1) {
            current = bits;
          } else {
            current = BIT_REVERSE_TABLE[bits] >>> (BITS_IN_BYTE - bitsN);
          }
        } else {
          if (bitsN == 1) {
            current = (current << 1) | (bits);
          } else {
            current = (current << bitsN) | (BIT_REVERSE_TABLE[bits] >>> (BITS_IN_BYTE - bitsN));
          }
        }
        pos -= bitsN;
        return;
      }
      int skip = (BITS_IN_BYTE - pos);                        // skip already processed bits
      current = (current << pos) | (BIT_REVERSE_TABLE[bits & (BYTE_MASK >>> skip)] >>> skip); // add (skip) bits starting from free part of a byte (pos)
      bitsN -= pos;
      bits >>>= pos;
      flushByte();                                            // bits handling continues
    }
  }

}
