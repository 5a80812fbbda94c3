package com.ibm.mm.framework.log.util;

import com.ibm.mm.xml.utils.SAXGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Base of the dump readers: a subclass writes its entries in {@link #dump(Object)}, one element
 * each. The attributes added before a dump call go on the element it writes. The entries of the
 * parent reader, if any, come first; the root element is written by whoever asked for the dump,
 * {@link Helper} or an enclosing {@link #dumpObject(String, Object)}.
 */
public abstract class DebugParserBase extends SAXGenerator {

	private final DebugParser parser;
	private final Map context;
	private final XMLReader parent;

	/**
	 * Hex text of dumpBytes. Being private, it also hides SAXGenerator's buffer, so the dump bodies
	 * of anonymous subclasses see the buffer of their own enclosing class.
	 */
	private final StringBuilder buffer = new StringBuilder();

	public DebugParserBase(DebugParser parser, Map context) {
		this(parser, context, null);
	}

	/**
	 * @param parent reader whose entries this dump extends
	 */
	public DebugParserBase(DebugParser parser, Map context, XMLReader parent) {
		this.parser = parser;
		this.context = context;
		this.parent = parent;
	}

	/**
	 * Writes the entries of the object's dump.
	 */
	public abstract void dump(Object o) throws SAXException, IOException;

	/**
	 * Attributes are cleared first so none left from earlier use land on the first element; the
	 * parent's entries precede this object's.
	 */
	public void parse() throws SAXException, IOException {
		startDocument();
		clearAttributes();
		if (parent != null)
			nest(parent);
		// Dumps the DebugParser given at construction, not this reader.
		dump(parser);
		endDocument();
	}

	/**
	 * A DebugParser value nests its own dump, or only a ref attribute when it was already dumped in
	 * this run; any other value is written as its text.
	 */
	protected void dumpObject(String name, Object value) throws SAXException, IOException {
		if (value == null) {
			addAttribute("null", "true");
			element(name, attributes);
		} else if (value instanceof DebugParser) {
			addAttribute("class", value.getClass().getName());
			if (context.containsKey(value)) {
				addAttribute("ref", "true");
				element(name, attributes);
			} else {
				// Marked before nesting, so a path back to this value during its own dump writes a
				// ref instead of recursing without end.
				context.put(value, Boolean.TRUE);
				push(name, attributes);
				// The attributes went on the pushed element; clearing them keeps them off the
				// first nested entry.
				clearAttributes();
				nest(((DebugParser) value).getDumpReader(context));
				pop();
			}
		} else {
			dumpString(name, String.valueOf(value));
		}
		// Cleared on every path, so attributes meant for this element never carry over to the
		// next.
		clearAttributes();
	}

	protected void dumpString(String name, String value) throws SAXException, IOException {
		push(name, attributes);
		clearAttributes();
		if (value != null)
			write(value);
		pop();
	}

	protected void dumpString(String name, char[] value) throws SAXException, IOException {
		// A null array writes an empty element, the same as length 0.
		dumpString(name, value, 0, value == null ? 0 : value.length);
	}

	protected void dumpString(String name, char[] value, int offset, int length) throws SAXException, IOException {
		push(name, attributes);
		clearAttributes();
		if (value != null)
			write(value, offset, length);
		pop();
	}

	/**
	 * Writes the bytes as two hex digits each.
	 */
	protected void dumpBytes(String name, byte[] value, int offset, int length) throws SAXException, IOException {
		// The buffer is reused by every call, so it is reset first.
		buffer.setLength(0);
		// The mask drops sign extension: byte -1 gives 0xF twice, "ff"; byte 0x0A gives "0a".
		// Digits are lower case.
		for (int i = offset; i < offset + length; i++)
			buffer.append(Character.forDigit((value[i] >> 4) & 0xF, 16)).append(Character.forDigit(value[i] & 0xF, 16));
		dumpString(name, buffer.toString());
	}

	protected void dumpInt(String name, int value) throws SAXException, IOException {
		dumpString(name, String.valueOf(value));
	}

	protected void dumpList(String name, Collection list) throws SAXException, IOException {
		push(name, attributes);
		clearAttributes();
		// Items go through dumpObject, so nested parsers, refs and nulls are handled inside lists
		// as well.
		for (Iterator i = list.iterator(); i.hasNext();)
			dumpObject("item", i.next());
		pop();
	}

	protected void dumpList(String name, Object[] list, int offset, int length) throws SAXException, IOException {
		push(name, attributes);
		clearAttributes();
		// Reads list[offset] through list[offset + length - 1]; the caller keeps that range inside
		// the array.
		for (int i = offset; i < offset + length; i++)
			dumpObject("item", list[i]);
		pop();
	}

	/**
	 * Sends the entries of another dump reader into this one's output.
	 */
	private void nest(XMLReader reader) throws SAXException, IOException {
		flush();
		// The nested events go to this reader's handler; Fragment drops their document start and
		// end, so one document surrounds the whole dump.
		reader.setContentHandler(new Fragment(getContentHandler()));
		reader.parse(new InputSource());
	}

	/**
	 * Passes every event on but the document's start and end, so a dump can sit inside another.
	 */
	static class Fragment extends XMLFilterImpl {

		Fragment(ContentHandler target) {
			setContentHandler(target);
		}

		public void startDocument() {
		}

		public void endDocument() {
		}
	}
}
