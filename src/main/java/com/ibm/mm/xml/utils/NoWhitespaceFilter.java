/*
 * Passes SAX events on to the handler given at construction, but trims leading and trailing
 * whitespace from each character chunk and drops chunks that are whitespace only.
 */
package com.ibm.mm.xml.utils;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class NoWhitespaceFilter
    extends XMLReaderBase {

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String WHITESPACES = "\n\r\t ";

  public NoWhitespaceFilter(ContentHandler c) {
    super();

    // -- intialize --
    setContentHandler(c);
  }

  @Override
  public void characters(
      char[] ch, int startIndex, int length)
      throws SAXException {

    // Left and right move inward past characters found in WHITESPACES; for "  ab " at offset 0,
    // left stops at 2 and right at 3, so length 2 is forwarded.
    int left = startIndex;
    int right = startIndex + length-1;
    while ((left <= right) && (WHITESPACES.indexOf(ch[left]) >= 0)) left++;
    while ((left <= right) && (WHITESPACES.indexOf(ch[right]) >= 0)) right--;
    if (right >= left)
      super.characters(ch, left, right-left+1);
  }

}
