package com.ibm.mm.xml.utils;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.framework.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Filter base class that forwards events to its own contentHandler field rather than to the
 * XMLFilterImpl handler.
 */
public class XMLReaderBase
    extends XMLFilterImpl
    implements DebugParser {


  protected static final LogMgr LOGGER = Log.get(XMLReaderBase.class);

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected ContentHandler contentHandler;


  /**
   * Instance construction helper.
   *
   * @see org.xml.sax.helpers.XMLFilterImpl#XMLFilterImpl()
   **/
  public XMLReaderBase() {
    super();
  }

  /**
   * Instance construction helper.
   *
   * @param xmlReader the parent XMLReader
   * @see org.xml.sax.helpers.XMLFilterImpl#XMLFilterImpl(XMLReader)
   **/
  public XMLReaderBase(XMLReader xmlReader) {
    super(xmlReader);
  }


  /**
   * Process character data.
   *
   * @param ch List of characters.
   * @param start Start offset in list of characters.
   * @param length Length of character sequence.
   * @exception SAXException Pass on errors.
   **/
  @Override
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    // Throws NullPointerException if no content handler has been set.
    this.contentHandler.characters(ch, start, length);
  }

  /**
   * Forwards the end of the document to the content handler.
   *
   * @exception SAXException
   **/
  @Override
  public void endDocument()
      throws SAXException {
    this.contentHandler.endDocument();
  }

  /**
   * Descendant of [node:element/]. 
   *
   * @param uri The namespace uri, or the empty string if the element has
   *              no namespace.
   * @param localName The local name.
   * @param qName The qualified name (namespace name: localName).
   * @throws org.xml.sax.SAXException pass on errors.
   **/
  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    this.contentHandler.endElement(uri, localName, qName);
  }

  /**
   * @see org.xml.sax.XMLReader#getContentHandler()
   **/
  @Override
  public ContentHandler getContentHandler() {
    return this.contentHandler;
  }

  /**
   * @param elements The variable DebugParser.DUMP_ELEMENTS.
   * @see com.ibm.mm.framework.log.util.DebugParserBase
   * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
   **/
  public XMLReader getDumpReader(Map elements) {
    return new DebugParserBase(this, elements) {
      @Override
      public void dump(Object parent)
          throws SAXException, IOException {
        // Only the current content handler is dumped.
        dumpObject("contenthandler", XMLReaderBase.this.internalGetContentHandler());
      }
    };
  }

  /**
   * Get feature of the parent XMLReader.
   *
   * @param name Name of the feature.
   * @return the parent's feature value, or false without a parent.
   **/
  public boolean getFeature(String name)
      throws SAXNotRecognizedException, SAXNotSupportedException {
    XMLReader xmlReader = getParent();
    if (xmlReader != null)
      return xmlReader.getFeature(name);
    else {
      // Without a parent, features cannot be read, so every feature reports false instead of
      // throwing.
      if (LOGGER.isTraceDebugEnabled())
        LOGGER.traceDebug("getFeature(name)", 
            StringUtil.format("name = {0}",
            new Object[] {name}));
      // Callers cannot tell an unset feature from the case of having no parent.
      return false;
    }
  }

  /**
   * Get property of the parent XMLReader.
   *
   * @param name Name of the property.
   * @return the parent's property value, or null without a parent.
   **/
  public Object getProperty(String name)
      throws SAXNotRecognizedException, SAXNotSupportedException {
    XMLReader xmlReader = getParent();
    if (xmlReader != null)
      return xmlReader.getProperty(name);
    else {
      if (LOGGER.isTraceDebugEnabled())
        LOGGER.traceDebug("getProperty(name)", 
            StringUtil.format("name = {0}",
            new Object[] {name}));
      // Without a parent, null is returned for every property name.
      return null;
    }
  }

  /**
   * Returns the current handler.
   *
   * @return the current handler.
   **/
  protected ContentHandler internalGetContentHandler() {
    return this.getContentHandler();
  }

  /**
   * @param handler The new SAX2 ContentHandler.
   * @see org.xml.sax.XMLReader#setContentHandler(org.xml.sax.ContentHandler)
   **/
  @Override
  public void setContentHandler(ContentHandler handler) {
    // Both copies are kept in step: this field drives the forwarding here, and the superclass copy
    // serves the inherited XMLFilterImpl methods.
    this.contentHandler = handler;
    super.setContentHandler(handler);
  }

  /**
   * Set feature on the parent XMLReader.
   *
   * @param name Name of feature.
   * @param value Vale of feature.
   **/
  public void setFeature(String name, boolean value)
      throws SAXNotRecognizedException, SAXNotSupportedException {
    XMLReader xmlReader = getParent();
    // Without a parent, the setting is dropped and only traced, not rejected.
    if (xmlReader != null)
      xmlReader.setFeature(name, value);
    else if (LOGGER.isTraceDebugEnabled())
      LOGGER.traceDebug("setFeature(name, value)", 
          StringUtil.format("name = {0}, value = {1}",
          new Object[] {name, Boolean.valueOf(value)}));
  }

  /**
   * Set property on the parent XMLReader.
   *
   * @param name Name of property.
   * @param value Value of property.
   **/
  public void setProperty(String name, Object value)
      throws SAXNotRecognizedException, SAXNotSupportedException {
    XMLReader xmlReader = getParent();
    // Without a parent, the property is ignored and only traced.
    if (xmlReader != null)
      xmlReader.setProperty(name, value);
    else if (LOGGER.isTraceDebugEnabled())
      LOGGER.traceDebug("setProperty(name, value)", 
          StringUtil.format("name = {0}, value = {1}",
          new Object[] {name, value}));
  }

  /**
   * Forwards the start of the document to the content handler.
   *
   * @exception SAXException
   **/
  @Override
  public void startDocument()
      throws SAXException {
    this.contentHandler.startDocument();
  }

  /**
   * Descendant of [node:element/]. 
   *
   * @param uri The namespace uri, or the empty string if the element has
   *              no namespace.
   * @param localName The local name.
   * @param qName The qualified name (namespace name: localName).
   * @param attributes The specified or default attributes.
   * @throws org.xml.sax.SAXException pass on errors.
   **/
  @Override
  public void startElement(String uri, String localName, String qName, 
      Attributes attributes)
      throws SAXException {
    this.contentHandler.startElement(uri, localName, qName, attributes);
  }

  /** @see java.lang.Object#toString() **/
  @Override
  public String toString() {
    return Helper.toString(this);
  }

}
