package com.ibm.mm.xml.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Diffent SAX2 utility methods.
 **/
public final class XMLUtil {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * One factory is shared by all calls; each call still gets its own Transformer, made under the
   * class lock, as a factory need not be thread-safe.
   */
  protected static final TransformerFactory FACTORY = newDefaultFactory();


  /**
   * Helper for getting a transformer factory.
   **/
  private static final TransformerFactory newDefaultFactory() {
    return TransformerFactory.newInstance();
  }

  /**
   * Get an identity transformer.
   *
   * @param indent Should an identity transformation that writes indented
   *               output.
   * @return the resulting {@link javax.xml.transform.Transformer}.
   **/
  public static synchronized Transformer getIdentity(boolean indent)
      throws TransformerConfigurationException {
    Transformer result = FACTORY.newTransformer();
    result.setOutputProperty(
        OutputKeys.INDENT, indent ? "yes" : "no");
    // This key is only honoured by transformers that support the Apache extension; when indent is
    // off it has no effect.
    result.setOutputProperty(
        "{http://xml.apache.org/xslt}indent-amount", "2");
    return result;
  }

  /**
   * Get a transformer to get a "prettified" output.
   * 
   * @param source The SAX2 event generator.
   * @param target The target stream.
   **/
  public static void write(XMLReader source, InputSource input, OutputStream target)
      throws TransformerConfigurationException, TransformerException {
    Transformer tf = getIdentity(true);
    // The transformer drives source.parse(input), and the resulting events are serialized to the
    // target.
    tf.transform(new SAXSource(source, input), 
        new StreamResult(target));
  }

  /**
   * Get a transformer to get a "prettified" output.
   * 
   * @param source The SAX2 event generator.
   * @param target The target stream.
   **/
  public static void write(XMLReader source, Reader input, OutputStream target)
      throws TransformerConfigurationException, TransformerException {
    write(source, new InputSource(input), target);
  }

  /**
   * Write all attributes on one single line.
   *
   * @param out Write to this output stream.
   * @param attrs The attribute list to write.
   * @return The used output stream.
   **/
  public static Writer write(Writer out, Attributes attrs)
      throws IOException {
    String name;
    String value;
    out.write("[");
    // The output has the form [ 'a' = '1', 'b' = '2' ]; a null name or value is printed as (null).
    for (int i = 0, s = attrs.getLength(); i < s; i++) {
      if (i > 0)
        out.write(", ");
      name = attrs.getLocalName(i);
      value = attrs.getValue(i);
      out.write("'"); out.write(name != null ? name : "(null)"); out.write("' = '");
      out.write(value != null ? value : "(null)"); out.write("'");
    }
    out.write("]");
    return out;
  }

  private XMLUtil() {
    super();
  }

}
