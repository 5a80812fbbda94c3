package com.ibm.mm.framework.log.util;

import com.ibm.mm.framework.util.AbstractRuntimeException;
import com.ibm.mm.xml.utils.Constants;

import java.io.StringWriter;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Renders debug dumps as XML text, for the toString() of the dumped objects.
 */
public class Helper {

	private Helper() {
	}

	public static String toString(DebugParser parser) {
		return toString(parser.getClass().getName(), parser);
	}

	/**
	 * @return the dump inside a root element named className. The parser's own toString() is never
	 *         called, since it is the caller.
	 */
	public static String toString(String className, DebugParser parser) {
		StringWriter out = new StringWriter();
		try {
			TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
			// Without the declaration, the text begins at the root element.
			handler.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			handler.setResult(new StreamResult(out));
			// Matched by identity, not equals, so two equal but distinct objects are each dumped.
			Map context = new IdentityHashMap();
			// The root goes in first, so a reference back to it writes a ref attribute instead of
			// a second dump.
			context.put(parser, Boolean.TRUE);
			XMLReader reader = parser.getDumpReader(context);
			// Fragment drops the reader's document events; the document and root element are
			// written here around the entries.
			reader.setContentHandler(new DebugParserBase.Fragment(handler));
			handler.startDocument();
			handler.startElement(Constants.DEFAULT_NAMESPACE, className, className, Constants.NULL_ATTRS);
			reader.parse(new InputSource());
			handler.endElement(Constants.DEFAULT_NAMESPACE, className, className);
			handler.endDocument();
		} catch (Exception e) {
			// Any failure gives a short text instead of an exception, since this result serves
			// toString().
			return className + ": " + e;
		}
		return out.toString();
	}

	/**
	 * Attaches cause to t.
	 */
	public static void assertCause(Throwable t, Throwable cause) {
		AbstractRuntimeException.initCause(t, cause);
	}
}
