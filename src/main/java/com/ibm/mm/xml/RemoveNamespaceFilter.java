package com.ibm.mm.xml;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.xml.utils.XMLReaderBase;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The Class RemoveNamespaceFilter.
 */
public class RemoveNamespaceFilter extends XMLReaderBase implements com.ibm.mm.xml.utils.Constants {

	public static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	protected static final LogMgr LOGGER = Log.get(RemoveNamespaceFilter.class);

	/** The attributes field. */
	private final AttributesImpl attributes = new AttributesImpl();

	/** The has namespace field. */
	private boolean hasNamespace;

	/** The ns field. */
	private final String ns;

	/**
	 * Instantiates a new removes the namespace filter.
	 * 
	 * @param ns the ns
	 * @param parent the parent
	 */
	public RemoveNamespaceFilter(String ns, ContentHandler parent) {

		boolean isDebugEnabled = LOGGER.isTraceDebugEnabled();
		if (isDebugEnabled)
			LOGGER.traceEntry("RemoveNamespaceFilter", new Object[] { ns });

		this.ns = ns;
		setContentHandler(parent);

		if (isDebugEnabled)
			LOGGER.traceExit("RemoveNamespaceFilter");
	}

	/**
	 * Instantiates a new removes the namespace filter.
	 * 
	 * @param ns the ns
	 * @param parent the parent
	 */
	public RemoveNamespaceFilter(String ns, XMLReader parent) {

		super(parent);

		boolean isDebugEnabled = LOGGER.isTraceDebugEnabled();
		if (isDebugEnabled)
			LOGGER.traceEntry("RemoveNamespaceFilter\n", new Object[] { ns, parent });

		this.ns = ns;

		if (isDebugEnabled)
			LOGGER.traceExit("RemoveNamespaceFilter\n");
	}

	/**
	 * End element.
	 * 
	 * @param uri the uri
	 * @param localName the local name
	 * @param qName the q name
	 * 
	 * @throws SAXException the SAX exception
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Elements are reported with an empty URI and the local name as qName, dropping any
		// prefix.
		super.endElement("", localName, localName);
	}

	public void endPrefixMapping(String prefix)
			throws SAXException {

		// Ending any mapping clears the flag, so a later declaration for ns is accepted again.
		hasNamespace = false;
	}

	public void startDocument() throws SAXException {

		// Cleared per document so a reused filter does not carry state over.
		hasNamespace = false;

		super.startDocument();
	}

	/**
	 * Start element.
	 * 
	 * @param uri the uri
	 * @param localName the local name
	 * @param qName the q name
	 * @param atts the atts
	 * 
	 * @throws SAXException the SAX exception
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		if (hasNamespace) {
			// delete xmlns attribute from the element attributes
			int index = atts.getIndex(ATTR_XMLNS);
			if (index >= 0) {
				// When xmlns is the only attribute the shared empty set is used instead of
				// copying.
				if (atts.getLength() == 1) {
					atts = NULL_ATTRS; // no attributes left
				} else {
					// Copied into the shared instance because the incoming Attributes may be
					// read-only; reused for every element.
					attributes.setAttributes(atts);
					attributes.removeAttribute(index);
					atts = attributes;
				}
			}
		}
		// report the element with its local name only
		super.startElement("", localName, localName, atts);
	}

	/**
	 * Start prefix mapping.
	 * 
	 * @param prefix the prefix
	 * @param uri the uri
	 * 
	 * @throws SAXException the SAX exception
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

		// Only one mapping, to the configured ns, is allowed while one is open; anything else
		// aborts parsing.
		if (hasNamespace || !ns.equals(uri)) {
			throw new SAXException("Illegal NS declaration");
		}
		hasNamespace = true;
	}

}
