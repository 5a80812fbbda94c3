package com.ibm.mm.xml;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.xml.utils.XMLReaderBase;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This filter adds a namespace to an XML document. It is assumed that the
 * input document is actually NOT namespace-aware and also has no namespace
 * declarations and prefixes attached to the tags. In addition to that, an
 * input document must have only one namespace.
 */
public class AddNamespaceFilter extends XMLReaderBase implements com.ibm.mm.xml.utils.Constants {

	public static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	protected static final LogMgr LOGGER = Log.get(AddNamespaceFilter.class);

	private final String nsuri;
	private boolean hasNamespace;
	private final AttributesImpl attributes;

	/**
	 * Constructor is initialized with namespace URI to be added to an XML
	 * document.
	 * 
	 * @param nsuri namespace URI
	 */
	public AddNamespaceFilter(String nsuri, XMLReader parent) {

		super(parent);

		boolean isDebugEnabled = LOGGER.isTraceDebugEnabled();

		if (isDebugEnabled)
			LOGGER.traceEntry("AddNamespaceFilter", new Object[] { nsuri, parent });

		attributes = new AttributesImpl();

		this.nsuri = nsuri;

		if (isDebugEnabled)
			LOGGER.traceExit("AddNamespaceFilter");
	}

	/**
	 * Receives notification of the end of document. Ensures that the namespace
	 * binding is closed with "".
	 */
	public void endDocument() throws SAXException {

		// Closes the default-prefix mapping opened in startDocument, so every start mapping has a
		// matching end.
		super.endPrefixMapping("");
		super.endDocument();
	}

	/**
	 * Receives notification of the end of an element. Ensures that the element
	 * will be properly namespace-qualified.
	 */
	public void endElement(String uri_, String localName, String qName) throws SAXException {

		// Input must carry no namespace; with assertions enabled, a non-empty URI fails here.
		assert uri_.length() == 0;

		super.endElement(nsuri, localName, qName);
	}

	/**
	 * Receives notification of the start of a document. Ensures that that the
	 * namespace binding will be declared before any element will be reported.
	 */
	public void startDocument() throws SAXException {

		// Cleared per document so a reused filter adds the xmlns attribute again to the next root
		// element.
		hasNamespace = false;

		super.startDocument();
		// The default prefix is bound to nsuri before any element is reported, so downstream
		// handlers see the mapping first.
		super.startPrefixMapping("", nsuri);
	}

	/**
	 * Receives notification of the start of an element.
	 */
	public void startElement(String uri_, String localName, String qName,
			Attributes atts) throws SAXException {

		assert uri_.length() == 0;

		// Only the root element gets the xmlns attribute; descendants inherit the default
		// namespace and just get the URI.
		if (hasNamespace) {

			super.startElement(nsuri, localName, qName, atts);
			return;
		}

		hasNamespace = true;

		// The shared AttributesImpl is overwritten per root element, so handlers must not keep the
		// attributes after the call returns.
		attributes.setAttributes(atts);
		attributes.addAttribute("", "", ATTR_XMLNS,
				DEFAULT_ATTRIBUTE_TYPE, nsuri);

		super.startElement(nsuri, localName, qName, attributes);
	}

	/**
	 * Receives notification that the namespace prefixes may be encountered in
	 * an input document.
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

		// Any prefix mapping in the input is rejected, since the input must be free of namespace
		// declarations.
		throw new SAXException("Illegal NS declaration.");
	}
}
