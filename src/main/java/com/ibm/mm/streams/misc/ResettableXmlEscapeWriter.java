/*
 * Escapes text for XML as it passes to the wrapped writer. Both write methods scan their range and
 * replace each &, ", ', > and < with an entity. Runs of other characters go out as single slices,
 * so plain text costs one delegate call. pivot marks the start of the run not yet written.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;

public class ResettableXmlEscapeWriter
    extends ResettableWriterAdapter
{
  private static final String COPYRIGHT =
    "Licensed Materials - Property of Acme, , " +
    "(C) 5724-U69 Copyright Acme Works 2008, 2010 - " +
    "All Rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Acme Works";

  /**
   * Both quote characters use numeric references rather than named entities.
   */
  public static final String ENTITY_AMP = "&amp;";
  public static final String ENTITY_DOUBLE_QUOTE = "&#034;";
  public static final String ENTITY_QUOTE = "&#039;";
  public static final String ENTITY_GT = "&gt;";
  public static final String ENTITY_LT = "&lt;";

  /**
   * These characters drive the switch cases below; each maps to the entity with the same suffix.
   */
  public static final char CHAR_AMP = '&';
  public static final char CHAR_DOUBLE_QUOTE = '"';
  public static final char CHAR_QUOTE = '\'';
  public static final char CHAR_GT = '>';
  public static final char CHAR_LT = '<';

  public ResettableXmlEscapeWriter(final ResettableWriter aDelegate) {
    super(aDelegate);
  }

  public void write(
      final char[] buf,
      final int off,
      final int len) throws IOException
  {
    final int limit = off + len;
    int pivot = off;
    int idx = off;

    // For "a<b" with off 0 and len 3: idx 1 hits '<', so "a" is written, then "&lt;", pivot moves
    // to 2, and the final slice writes "b".
    while(idx < limit) {
      final char chr = buf[idx];

      final String sTemp;
      switch(chr) {
        case CHAR_AMP:
          sTemp = ENTITY_AMP;
          break;
        case CHAR_DOUBLE_QUOTE:
          sTemp = ENTITY_DOUBLE_QUOTE;
          break;
        case CHAR_QUOTE:
          sTemp = ENTITY_QUOTE;
          break;
        case CHAR_GT:
          sTemp = ENTITY_GT;
          break;
        case CHAR_LT:
          sTemp = ENTITY_LT;
          break;
        default:
          ++idx;
          continue;
      }

      // Skips the slice when two special characters are adjacent, as in "<<".
      if(idx > pivot) {
        delegate.write(buf, pivot, idx - pivot);
      }

      delegate.write(sTemp);

      // Both pivot and idx move past the replaced character, so it is never written raw.
      pivot = ++idx;
    }

    // Writes the trailing plain run; with len 0 the loop never runs and nothing is written.
    if(limit > pivot) {
      delegate.write(buf, pivot, limit - pivot);
    }
  }

  public void write(
      final String str,
      final int off,
      final int len) throws IOException
  {
    final int limit = off + len;
    int pivot = off;
    int idx = off;

    // Same scan as the char-array write, using charAt over the string range.
    while(idx < limit) {
      final char chr = str.charAt(idx);

      final String sTemp;
      switch(chr) {
        case CHAR_AMP:
          sTemp = ENTITY_AMP;
          break;
        case CHAR_DOUBLE_QUOTE:
          sTemp = ENTITY_DOUBLE_QUOTE;
          break;
        case CHAR_QUOTE:
          sTemp = ENTITY_QUOTE;
          break;
        case CHAR_GT:
          sTemp = ENTITY_GT;
          break;
        case CHAR_LT:
          sTemp = ENTITY_LT;
          break;
        default:
          ++idx;
          continue;
      }

      if(idx > pivot) {
        delegate.write(str, pivot, idx - pivot);
      }

      delegate.write(sTemp);

      pivot = ++idx;
    }

    if(limit > pivot) {
      delegate.write(str, pivot, limit - pivot);
    }
  }
}
