package com.ibm.mm.framework.log.util;

import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * An object that can dump its state as SAX events.
 */
public interface DebugParser {

	/**
	 * @param context the objects already dumped in this run, so a shared or cyclic reference is
	 *            dumped once
	 * @return a reader whose parse emits the entries of this object's dump
	 */
	public XMLReader getDumpReader(Map context);
}
