package com.ibm.mm.xml.utils;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;


/**
 * A content handler which directs each sax event twice. This may be used
 * to generate a result on-the-fly or building a dom at the same time.
 **/
public class TeeHandler
    extends DefaultHandler {

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected final ContentHandler left;
  protected final ContentHandler right;


  /**
   * Both handlers must be non-null; every event reaches left first and then right.
   */
  public TeeHandler(ContentHandler l, ContentHandler r) {
    super();

    // -- initialize --
    left = l;
    right = r;
  }

  /**
   * Forwards character data to both handlers.
   *
   * @param ch The characters from the XML document.
   * @param start The start position in the array.
   * @param length The number of characters to read from the array.
   * @exception SAXException
   */
  @Override
  public void characters(char ch[], int start, int length)
      throws SAXException {
    // If left throws, right never receives this event, and the two handlers fall out of step.
    left.characters(ch, start, length);
    right.characters(ch, start, length);
  }

  /**
   * Forwards the end of the document to both handlers.
   *
   * @exception SAXException
   **/
  @Override
  public void endDocument()
      throws SAXException {
    left.endDocument();
    right.endDocument();
  }

  /**
   * Forwards the end of an element to both handlers.
   *
   * @param uri The namespace uri, or the empty string if the element has
   *              no namespace.
   * @param localName The local name.
   * @param qName The qualified name (namespace name: localName).
   * @exception SAXException
   **/
  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    left.endElement(uri, localName, qName);
    right.endElement(uri, localName, qName);
  }

  /**
   * Forwards the end of a prefix mapping to both handlers.
   *
   * @param prefix The namespace prefix
   * @throws org.xml.sax.SAXException on failure
   */
  @Override
  public void endPrefixMapping(String prefix)
      throws SAXException {
    left.endPrefixMapping(prefix);
    right.endPrefixMapping(prefix);
  }

  /**
   * Forwards ignorable whitespace to both handlers.
   *
   * @param ch characters to ignore
   * @param start index in array ch
   * @param length number of characters to ignore from ch[start]
   * @exception SAXException
   **/
  @Override
  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException {
    left.ignorableWhitespace(ch, start, length);
    right.ignorableWhitespace(ch, start, length);
  }

  /**
   * Forwards a processing instruction to both handlers.
   *
   * @param target
   * @param data
   * @throws org.xml.sax.SAXException on any error
   **/
  @Override
  public void processingInstruction(String target, String data)
      throws SAXException {
    left.processingInstruction(target, data);
    right.processingInstruction(target, data);
  }

  /**
   * Passes the document locator to both handlers.
   *
   * @param locator A locator for all SAX document events.
   * @see org.xml.sax.Locator
   **/
  @Override
  public void setDocumentLocator(Locator locator) {
    // Both sides share the same locator instance.
    left.setDocumentLocator(locator);
    right.setDocumentLocator(locator);
  }

  /**
   * Forwards a skipped entity to both handlers.
   *
   * @param name
   * @throws org.xml.sax.SAXException on failure
   */
  @Override
  public void skippedEntity(String name)
      throws SAXException {
    left.skippedEntity(name);
    right.skippedEntity(name);
  }

  /**
   * Forwards the start of the document to both handlers.
   *
   * @exception SAXException
   **/
  @Override
  public void startDocument()
      throws SAXException {
    left.startDocument();
    right.startDocument();
  }

  /**
   * Forwards the start of an element to both handlers.
   *
   * @param uri The namespace uri, or the empty string if the element has
   *            no namespace.
   * @param localName The local name.
   * @param qName The qualified name (namespace name: localName).
   * @param attributes The specified or defaulted attributes.
   * @exception SAXException
   **/
  @Override
  public void startElement(
      String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    left.startElement(uri, localName, qName, attributes);
    right.startElement(uri, localName, qName, attributes);
  }

  /**
   * Forwards the start of a prefix mapping to both handlers.
   *
   * @param prefix The namespace prefix
   * @param uri The namespace uri
   * @throws org.xml.sax.SAXException on failure
   */
  @Override
  public void startPrefixMapping(String prefix, String uri)
      throws SAXException {
    left.startPrefixMapping(prefix, uri);
    right.startPrefixMapping(prefix, uri);
  }

}
