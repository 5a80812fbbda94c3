/*
 * Passes on only characters the given base64 alphabet knows, padding included, so line breaks and
 * other text never reach the decoder.
 */
package com.ibm.mm.streams.base64;

import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.misc.AbstractSieveReader;

import java.io.IOException;

public class Base64AlphabetSieveReader extends AbstractSieveReader {

  private final Base64Alphabet alphabet;

  public Base64AlphabetSieveReader(ResettableReader delegate, Base64Alphabet alphabet) throws IOException {
    super(delegate);
    this.alphabet = alphabet;
  }

  protected boolean accept(char c) {
    // The range check keeps the lookup inside the 256-entry table.
    return c >= 0 && c < 0x100 && alphabet.char2index[c] != -1;
  }

}
