/*
 * Serves a string, or a slice of one, as a resettable character reader. It copies the characters
 * into its own CharWriter and passes that buffer's array and range to the inherited char-array
 * reset.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.util.CharWriter;

import java.io.IOException;

public class ResettableStringReader
    extends ResettableCharReader
{
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  protected final CharWriter buffer = new CharWriter();

  public void reset(final String value) throws IOException {
    this.reset(value, 0, value.length());
  }

  public void reset(final String value, final int off) throws IOException {
    // Reads from off to the end: for "hello" and off 2 this becomes reset("hello", 2, 3), which
    // serves "llo".
    this.reset(value, off, value.length() - off);
  }

  public void reset(
      final String value,
      final int off,
      final int len) throws IOException
  {
    // Clearing first makes each reset replace the earlier content rather than append to it.
    buffer.reset();
    buffer.write(value, off, len);
    super.reset(buffer.getData(), buffer.getBegin(), buffer.getSize());
  }

  /**
   * Passes the CharWriter's array and range straight to the inherited reset, bypassing the
   * internal buffer.
   */
  public void reset(final CharWriter value) throws IOException {
    this.reset(value.getData(), value.getBegin(), value.getSize());
  }
}
