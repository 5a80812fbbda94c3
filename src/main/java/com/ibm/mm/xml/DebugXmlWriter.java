/*
 * Wraps another XMLWriter and forwards every SAX callback and writer operation to it unchanged,
 * adding only a line on standard output with the local name of each element start and end. The
 * start line is printed before the delegate sees the element and the end line after the delegate
 * has handled it, so for nested elements the printed lines bracket the delegate's work in document
 * order. The equals, hashCode and toString methods also forward to the delegate.
 */
package com.ibm.mm.xml;

import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Delegating XMLWriter that prints element starts and ends to standard output.
 */
public class DebugXmlWriter implements XMLWriter {

	private static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	/** The delegate field. */
	protected final XMLWriter delegate;

	/**
	 * Instantiates a new debug xml writer.
	 * 
	 * @param delegate the delegate
	 */
	public DebugXmlWriter(XMLWriter delegate) {

		super();
		// The delegate is stored as given and is never replaced. Every method dereferences it, so
		// a null delegate is only noticed at the first forwarded call.
		this.delegate = delegate;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {

		delegate.characters(ch, start, length);
	}

	public void endDocument() throws SAXException {

		delegate.endDocument();
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		delegate.endElement(uri, localName, qName);
		// Printed only after the delegate returns. If the delegate throws, no end line appears for
		// that element.
		System.out.println("endElement: " + localName);
	}

	public void endPrefixMapping(String prefix) throws SAXException {

		delegate.endPrefixMapping(prefix);
	}

	public boolean equals(Object obj) {

		// The answer comes from the delegate's equals, with the argument passed on as it is.
		return delegate.equals(obj);
	}

	public int hashCode() {

		return delegate.hashCode();
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

		delegate.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException {

		delegate.processingInstruction(target, data);
	}

	public Writer reset(Writer out) throws IOException {

		// Returns whatever the delegate returns, so callers see the delegate's own reset result.
		return delegate.reset(out);
	}

	public void setDocumentLocator(Locator locator) {

		delegate.setDocumentLocator(locator);
	}

	public ResettableWriter setWriter(ResettableWriter w) throws IOException {

		return delegate.setWriter(w);
	}

	public void skippedEntity(String name) throws SAXException {

		delegate.skippedEntity(name);
	}

	public void startDocument() throws SAXException {

		delegate.startDocument();
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

		// Printed before delegating, so the start line appears even when the delegate then throws.
		System.out.println("startElement: " + localName);
		delegate.startElement(uri, localName, qName, atts);
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {

		delegate.startPrefixMapping(prefix, uri);
	}

	public String toString() {

		return delegate.toString();
	}
}
