/*
 * Wraps an XMLWriter so that the time spent in the delegate's document, element and character
 * callbacks is added to a Profiler, while prefix mappings, whitespace, processing instructions,
 * the locator, skipped entities and writer swaps pass straight through untimed. Each timed
 * callback fires the profiler once before and once after the delegate call, so one callback counts
 * as one run and its wall time in ms lands in the profiler's totals.
 */
package com.ibm.mm.util.profiling;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.xml.XMLWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ProfilerXmlWriter implements XMLWriter {
	private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
			+ ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.";

	//
	// data
	//
	protected final XMLWriter delegate;
	/**
	 * May be shared with other wrappers, for example one handed out by ProfilerManager under a
	 * key, so their times add into the same counters.
	 */
	protected final Profiler profiler;

	/**
	 * wrap delagate stream to timeProfile
	 */
	public ProfilerXmlWriter(Profiler profiler, XMLWriter delegate) {
		super();
		this.delegate = delegate;
		this.profiler = profiler;
	}

	//
	// XMLWriter methods
	//

	public void characters(char[] ch, int start, int length) throws SAXException {
		// The closing fire sits in finally so the profiler's start/stop alternation stays paired
		// when the delegate throws; without it the next callback's first fire would be taken as a
		// stop.
		try {
			profiler.fire();
			delegate.characters(ch, start, length);
		} finally {
			profiler.fire();
		}
	}

	public void endDocument() throws SAXException {
		try {
			profiler.fire();
			delegate.endDocument();
		} finally {
			profiler.fire();
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			profiler.fire();
			delegate.endElement(namespaceURI, localName, qName);
		} finally {
			profiler.fire();
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		// not timed
		delegate.endPrefixMapping(prefix);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		// not timed
		delegate.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException {
		// not timed
		delegate.processingInstruction(target, data);
	}

	public Writer reset(Writer delegateWriter) throws IOException {
		// not timed
		return delegate.reset(delegateWriter);
	}

	public void setDocumentLocator(Locator locator) {
		// not timed
		delegate.setDocumentLocator(locator);
	}

	public ResettableWriter setWriter(ResettableWriter writer) throws IOException {
		// not timed
		return delegate.setWriter(writer);
	}

	public void skippedEntity(String name) throws SAXException {
		// not timed
		delegate.skippedEntity(name);
	}

	public void startDocument() throws SAXException {
		try {
			profiler.fire();
			delegate.startDocument();
		} finally {
			profiler.fire();
		}
	}

	/**
	 * Only the delegate's handling of the start tag is timed here; child content arrives later as
	 * separate timed callbacks.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		try {
			profiler.fire();
			delegate.startElement(namespaceURI, localName, qName, atts);
		} finally {
			profiler.fire();
		}
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		// not timed
		delegate.startPrefixMapping(prefix, uri);
	}

}
