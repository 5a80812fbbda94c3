package com.ibm.mm.xml.utils;

import com.ibm.mm.util.CharWriter;
import com.ibm.mm.util.Stack;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;


/**
 * An abstract class that can be used to simply generate SAX2 events. As we
 * subclassed from {@link XMLReaderBase} it may also be used as event filter.
 **/
public abstract class SAXGenerator
    extends XMLReaderBase
    implements Constants {

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Element name triple kept on the stack; instances are reused via freeStack to avoid allocating
   * one per element.
   */
  private static class Name {

    protected String qName;
    protected String namespaceURI;
    protected String localName;

    protected Name() {
      super();
    }
    
    public String getLocalName() {
      return localName;
    }
    
    public String getNamespaceURI() {
      return namespaceURI;
    }
    
    public String getQName() {
      return qName;
    }

    protected Name reset(
        String aNamespaceURI, String aLocalName, String aQName) {
      namespaceURI = aNamespaceURI;
      localName = aLocalName;
      qName = aQName;
      return this;
    }

  };

  /**
   * Shared, reused attribute list; push passes it by reference, so it must not be changed until
   * startElement has returned.
   */
  protected final AttributesImpl attributes = new AttributesImpl();
  /**
   * Collects text from the write methods; it is emitted as one characters event before the next
   * element boundary.
   */
  protected final CharWriter buffer = new CharWriter();

  private final Stack elementStack = new Stack();
  private final Stack freeStack = new Stack();


  /**
   * Add a single attribute to the current list of attributes.
   *
   * @param aName  The attribute name.
   * @param aValue  The new value.
   * @return the attributes object itself.
   **/
  protected Attributes addAttribute(
      String aName, int aValue) {
    return addAttribute(aName, String.valueOf(aValue));
  }

  /**
   * Add a single attribute to the current list of attributes.
   *
   * @param aName  The attribute name.
   * @param aValue  The new value.
   * @return the attributes object itself.
   **/
  protected Attributes addAttribute(
      String aName, String aValue) {
    attributes.addAttribute(aName, aValue);
    return attributes;
  }

  /**
   * Clears the 'attributes' from a previous run.
   *
   * @return The cleaned attributes object itself.
   **/
  protected Attributes clearAttributes() {
    attributes.clear();
    return attributes;
  }

  /**
   * Dispose name.
   *
   * @param  aName  dispose this name.
   **/
  private void disposeName(Name aName) {
    freeStack.push(aName);
  }

  /**
   * Pushes an element onto the stack, and directly removes it with a
   * 'startElement'/'endElement' sequence.
   *
   * @param aQName  String denoting the qualified element name.
   * @exception  SAXException
   **/
  public void element(String aQName)
      throws SAXException {
    // The element has no attributes unless one of the other overloads is used.
    push(aQName);
    pop();
  }

  /**
   * Pushes an element onto the stack, and directly removes it with a
   * 'startElement'/'endElement' sequence.
   *
   * @param  aQName   String denoting the qualified element name.
   * @param  aAttributes  An attribute list, either {@link #NULL_ATTRS} or
   *                     the current set {@link #addAttribute(String,int)} has
   *                     been set to.
   * @exception  SAXException
   **/
  public void element(String aQName, Attributes aAttributes)
      throws SAXException {
    push(aQName, aAttributes);
    pop();
  }

  /**
   * Pushes an element onto the stack, and directly removes it with a
   * 'startElement'/'endElement' sequence.
   *
   * @param  aNamespaceURI  URI to qualified element.
   * @param  aLocalName  String denoting the non-qualified element name.
   * @param  aQName   String denoting the qualified element name.
   * @param  aAttributes The element's attributes.
   * @exception  SAXException
   **/
  public void element(
      String aNamespaceURI, String aLocalName, String aQName, 
      Attributes aAttributes)
      throws SAXException {
    push(aNamespaceURI, aLocalName, aQName, aAttributes);
    pop();
  }

  /**
   * End of document event; closes all elements still open.
   *
   * @exception SAXException
   **/
  @Override
  public void endDocument()
      throws SAXException {
    // Elements left open are closed innermost first, so endDocument always sees a balanced tree.
    while (!elementStack.isEmpty())
      pop();
    super.endDocument();
  }

  public abstract void parse()
      throws SAXException, IOException;

  /**
   * Parse an XML document from an input source.
   *
   * @throws java.io.IOException An IO exception from the parser, possibly
   *            from a byte stream or character stream supplied by the
   *            application.
   * @throws org.xml.sax.SAXException Any SAX exception, possibly wrapping
   *            another exception.
   * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
   **/
  @Override
  public void parse(InputSource input)
      throws SAXException, IOException {
    parse();
  }

  /**
   * Parse an XML document from a system identifier (URI).
   *
   * @throws java.io.IOException An IO exception from the parser, possibly
   *            from a byte stream or character stream supplied by the
   *            application.
   * @throws org.xml.sax.SAXException Any SAX exception, possibly wrapping
   *            another exception.
   * @see org.xml.sax.XMLReader#parse(java.lang.String)
   **/
  @Override
  public void parse(String systemId)
      throws SAXException, IOException {
    parse();
  }

  /**
   * Pops an element from the stack, and terminates it with an
   * 'endElement' event.
   *
   * @exception  SAXException
   **/
  public void pop()
      throws SAXException {
    // Throws if there is no open element, so pops must match earlier pushes.
    Name n = (Name) elementStack.pop();
    endElement(n.getNamespaceURI(), n.getLocalName(), n.getQName());
    // The Name is recycled only after endElement has read its fields.
    disposeName(n);
  }

  /**
   * Pushes an element onto the stack.
   *
   * @param aQName  String denoting the qualified element name.
   * @exception  SAXException
   **/
  public void push(String aQName)
      throws SAXException {
    push(aQName, NULL_ATTRS);
  }

  /**
   * Pushes an element onto the stack.
   *
   * @param aQName String denoting the qualified element name.
   * @param aAttributes  An attribute list, either <code>NULL_ATTRS</code> or
   *                     the current set 'addAttribute' has been set to.
   * @exception SAXException
   **/
  public void push(
      String aQName, Attributes aAttributes)
      throws SAXException {
    push(DEFAULT_NAMESPACE, aQName, aQName, aAttributes);
  }

  /**
   * Pushes an element onto the stack.
   *
   * @param  aNamespaceURI  URI to qualified element.
   * @param  aLocalName  String denoting the non-qualified element name.
   * @param  aQName   String denoting the qualified element name.
   * @param  aAttributes  An attribute list, either <code>NULL_ATTRS</code> or
   *                     the current set 'addAttribute' has been set to.
   * @exception SAXException
   **/
  public void push(
      String aNamespaceURI, String aLocalName, String aQName, 
      Attributes aAttributes)
      throws SAXException {
    // The name is stacked before startElement, so a pop issued from inside the handler still finds
    // it.
    elementStack.push(getName(aNamespaceURI, aLocalName, aQName));
    startElement(aNamespaceURI, aLocalName, aQName, aAttributes);
  }

  /**
   * Start of document event.
   *
   * @exception SAXException
   **/
  public void startDocument()
      throws SAXException {
    super.startDocument();
    // Names left open by an earlier, interrupted run are recycled, and that run's pending text is
    // discarded.
    freeStack.pushAll(elementStack);
    elementStack.clear();
    buffer.reset();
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
    // Buffered text belongs to the enclosing element, so it must be emitted before the new start
    // tag.
    flush();
    super.startElement(uri, localName, qName, attributes);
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
    // Flushing first places pending text inside this element rather than after it.
    flush();
    super.endElement(uri, localName, qName);
  }

  /**
   * Ensure all buffers are flushed.
   *
   * @exception SAXException
   **/
  public void flush()
      throws SAXException {
    if (!buffer.isEmpty()) {
      // The buffer is reset only after characters returns, so the handler may read the array
      // during the call.
      characters(buffer.getData(), buffer.getBegin(), buffer.getSize());
      buffer.reset();
    }
  }

  /**
   * Access the attribute list.
   *
   * @return a List where external functions might change it, i.e.
   *         <code>setAttribute()</code> or <code>clear()</code>.
   **/
  protected Attributes getAttributes() {
    return attributes;
  }

  /**
   * Get a name from the free stack.
   *
   * @param  aNamespaceURI  URI to qualified element.
   * @param  aLocalName  String denoting the non-qualified element name.
   * @param  aQName   String denoting the qualified element name.
   * @return  the next name to use.
   **/
  private Name getName(
      String aNamespaceURI, String aLocalName, String aQName) {
    Name n = null;
    if (freeStack.isEmpty())
      n = new Name();
    else
      n = (Name) freeStack.pop();
    // A recycled Name is fully overwritten, so no field survives from its previous use.
    return n.reset(aNamespaceURI, aLocalName, aQName);
  }

  /**
   * Implements a writer.
   * 
   * @param c Put this away.
   * @throws IOException
   **/
  public void write(char[] c)
      throws IOException {
    buffer.write(c);
  }

  /**
   * Implements a writer.
   *
   * @param c Put this away.
   * @param off Start at offset position.
   * @param len Lenght.
   * @throws IOException
   **/
  public void write(char[] c, int off, int len)
      throws IOException {
    buffer.write(c, off, len);
  }

  /**
   * Implements a writer.
   *
   * @param str Put this away.
   * @throws IOException
   **/
  public void write(String str)
      throws IOException {
    buffer.write(str);
  }

  /**
   * Implements a writer.
   *
   * @param str Put this away.
   * @param off Start at offset position.
   * @param len Lenght.
   * @throws IOException
   **/
  public void write(String str, int off, int len)
      throws IOException {
    buffer.write(str, off, len);
  }

}
