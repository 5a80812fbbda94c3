package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;

/**
 * <p>This ResettableWriter class allows for unescaping passed in text for writing.
 * <p/>
 * One of delegate's write methods must be called for completing the Writer interface.
 * <p/>
 * ResettableWriter provides resettability via calls to ResettableWriter.reset().
 *
 *
 */

public class ResettableAsciiUnescapeWriter extends ResettableWriterAdapter
{
  /**
   * Held only as a constant; nothing in this class reads it.
   */
  private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

  public static final char CHAR_AMP = '&';
  public static final char CHAR_DOUBLE_QUOTE = '"';
  public static final char  CHAR_GT = '>';
  public static final char CHAR_LT = '<';
  public static final char CHAR_QUOTE = '\'';
  public static final char CHAR_PERCENTAGE = '%';
  public static final String ENTITY_AMP = "%26"; //$NON-NLS-1$
  public static final String ENTITY_DOUBLE_QUOTE = "%22"; //$NON-NLS-1$
  public static final String ENTITY_GT = "%3E"; //$NON-NLS-1$
  public static final String ENTITY_LT = "%3C"; //$NON-NLS-1$
  public static final String ENTITY_QUOTE = "%27"; //$NON-NLS-1$
  public static final String ENTITY_PERCENTAGE = "%25"; //$NON-NLS-1$

  /**
   * Holds the escape being collected: a '%' and up to two more characters. It is cleared only when
   * a '%' arrives or a three-character escape completes, so it can still hold text from an earlier
   * call.
   */
  private String  entityBuffer = ""; //$NON-NLS-1$
  /**
   * True from a '%' until two more characters have been read. write keeps it, so an escape goes on
   * with the next call; writeReturnFragment clears it and returns the open escape instead.
   */
  private boolean readingEntity = false;


  // -----------------------------------------------------------------------------------------------
  // c o n s t r u c t o r
  // -----------------------------------------------------------------------------------------------
  public ResettableAsciiUnescapeWriter(ResettableWriter delegate)
  {
    super(delegate);
  }
  // -----------------------------------------------------------------------------------------------
  // w r i t e
  // -----------------------------------------------------------------------------------------------

  public void write(char[] cbuf, int off, int len) throws IOException{
    // The escape left open by the last write is scanned again, in front of this text.
    if (readingEntity) {
      cbuf = (entityBuffer + new String(cbuf, off, len)).toCharArray();
      off = 0;
      len = cbuf.length;
    }
    // Index of the first character read but not yet written to the delegate.
    int start2copy = off;
    final int MAX = off+len;

    for (int i = off; i < MAX; ++i) {
        String str = null;

        // A '%' always starts a new escape, even in the middle of one. The text before it is
        // flushed by the else branch below, and the '%' stays pending.
        if (cbuf[i] == CHAR_PERCENTAGE) {
            readingEntity = true;
            entityBuffer = ""; //$NON-NLS-1$
            entityBuffer = entityBuffer + cbuf[i];
        } else if (readingEntity && (entityBuffer.length() >= 2)) {
            readingEntity = false;
            entityBuffer = entityBuffer + cbuf[i];

            if(entityBuffer.equalsIgnoreCase(ENTITY_AMP)) {
              str = "" + CHAR_AMP; //$NON-NLS-1$
            } else if (entityBuffer.equalsIgnoreCase(ENTITY_DOUBLE_QUOTE)) {
              str = "" + CHAR_DOUBLE_QUOTE; //$NON-NLS-1$
            } else if (entityBuffer.equalsIgnoreCase(ENTITY_QUOTE)) {
              str = "" + CHAR_QUOTE; //$NON-NLS-1$
            } else if (entityBuffer.equalsIgnoreCase(ENTITY_GT)) {
              str = "" + CHAR_GT; //$NON-NLS-1$
            } else if (entityBuffer.equalsIgnoreCase(ENTITY_LT)) {
              str = "" + CHAR_LT; //$NON-NLS-1$
            } else if (entityBuffer.equalsIgnoreCase(ENTITY_PERCENTAGE)) {
              str = "" + CHAR_PERCENTAGE; //$NON-NLS-1$ 
            }
            entityBuffer = ""; //$NON-NLS-1$

        } else if (readingEntity) {
            entityBuffer = entityBuffer + cbuf[i];
            continue;
        } else {
            continue;
        }

      // A matched escape replaces its three input characters, so copying resumes after them.
      if (str != null) {
        delegate.write(str);
        start2copy = i+1;
      } else {
        if (i > start2copy) delegate.write(cbuf, start2copy, i-start2copy);
        // the current character stays pending for the next copy
        start2copy = i;
      }
    }
    // Text that is pending while an escape is still open stays in entityBuffer for the next write
    // or close.
    if (MAX > start2copy && !readingEntity) delegate.write(cbuf, start2copy, MAX-start2copy);
  }

  /**
   * Writes the text of an escape still open as it stands, then closes the delegate.
   */
  public void close() throws IOException {
    if (readingEntity) {
      delegate.write(entityBuffer);
      readingEntity = false;
    }
    super.close();
  }
  
  // -----------------------------------------------------------------------------------------------
  // w r i t e R e t u r n F r a g m e n t
  // -----------------------------------------------------------------------------------------------
  /**
   * Write characters from this writer to delegate
   * substituting entity references from input.
   */
  public String writeReturnFragment(char[] cbuf, int off, int len) throws IOException{
    int start2copy = off;
    final int MAX = off+len;

    for (int i = off; i < MAX; ++i) {
        String str = null;

        if (cbuf[i] == CHAR_PERCENTAGE) {
          readingEntity = true;
          entityBuffer = ""; //$NON-NLS-1$
          entityBuffer = entityBuffer + cbuf[i];
        } else if (readingEntity && (entityBuffer.length() >= 2)) {
          readingEntity = false;
          entityBuffer = entityBuffer + cbuf[i];

          if(entityBuffer.equalsIgnoreCase(ENTITY_AMP)) {
            str = "" + CHAR_AMP; //$NON-NLS-1$
          } else if (entityBuffer.equalsIgnoreCase(ENTITY_DOUBLE_QUOTE)) {
            str = "" + CHAR_DOUBLE_QUOTE; //$NON-NLS-1$
          } else if (entityBuffer.equalsIgnoreCase(ENTITY_QUOTE)) {
            str = "" + CHAR_QUOTE; //$NON-NLS-1$
          } else if (entityBuffer.equalsIgnoreCase(ENTITY_GT)) {
            str = "" + CHAR_GT; //$NON-NLS-1$
          } else if (entityBuffer.equalsIgnoreCase(ENTITY_LT)) {
            str = "" + CHAR_LT; //$NON-NLS-1$
          } else if (entityBuffer.equalsIgnoreCase(ENTITY_PERCENTAGE)) {
            str = "" + CHAR_PERCENTAGE; //$NON-NLS-1$ 
          }
          entityBuffer = ""; //$NON-NLS-1$
        } else if (readingEntity) {
          entityBuffer = entityBuffer + cbuf[i];
          continue;
        } else {
          continue;
        }

        if (str != null) {
          delegate.write(str);
          start2copy = i+1;
        } else {
          if (i > start2copy) delegate.write(cbuf, start2copy, i-start2copy);
          // the current character stays pending for the next copy
          start2copy = i;
        }
    }
    if (MAX > start2copy && !readingEntity) {
      delegate.write(cbuf, start2copy, MAX-start2copy);
    }
    readingEntity = false;
    return entityBuffer;
  }

  // -----------------------------------------------------------------------------------------------
  // w r i t e
  // -----------------------------------------------------------------------------------------------

  public void write(String str, int off, int len) throws IOException {
    write(str.toCharArray(), off, len);
  }
}
