/*
 * A reader whose parse emits no SAX events, so the attached content handler receives nothing,
 * while features, properties and handlers behave as in XMLReaderBase.
 */
package com.ibm.mm.xml.utils;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IdentityXMLReader
    extends XMLReaderBase {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The input source is ignored and never read.
   */
  @Override
  public void parse(InputSource input)
      throws SAXException, IOException {
    
    // nothing!
    
  }

}
