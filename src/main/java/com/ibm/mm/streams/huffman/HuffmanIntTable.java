package com.ibm.mm.streams.huffman;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.util.BitReader;
import com.ibm.mm.util.IntFactory;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Factory for huffman tables and codes.
 * This class is not thread safe!
 */
public class HuffmanIntTable implements DebugParser {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Visitor to build huffman codes to make the encoder faster.
	 */
	protected static class BuildCode implements Visitor {

		/**
		 * Holds all huffman codes of this encoder.
		 */
		protected final Code[] iCodes;

		/**
		 * Trailer huffman code, onSymbol will set that as soon as the trailer
		 * is reached.
		 */
		protected Code iTrailer;

		/**
		 * Constructor ...
		 * 
		 * @param codes
		 *            Set the huffman code tables.
		 */
		public BuildCode(Code codes[]) {
			iCodes = codes;
		}

		/**
		 * Returns the trailer code.
		 * 
		 * @return the trailer code.
		 */
		public Code getTrailer() {
			return iTrailer;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSymbol(Object obj, int code, int len) {
			if (obj == TRAILER) {
				iTrailer = new Code(code, len);
			} else {
				iCodes[((Integer) obj).intValue()] = new Code(code, len);
			}
		}
	}

	/**
	 * Trailer element.
	 */
	protected static final Object TRAILER = new Object();

	/**
	 * The codes of this encoder.
	 */
	protected Code[] codes;

	/**
	 * The root of the symbol tree.
	 */
	protected Symbol root;

	/**
	 * The trailer code.
	 */
	protected Code trailer;

	/**
	 * Constructor ...
	 * 
	 * @param weights
	 *            an array of weights for the codes of this encoding. Codes are
	 *            integer values which equal to the array index of the snapshot
	 *            array.
	 */
	public HuffmanIntTable(int weights[]) {
		this(weights, IntFactory.SINGLETON);
	}

	/**
	 * Constructor ...
	 * 
	 * @param weights
	 *            an array of weights for the codes of this encoding.
	 * @param factory
	 *            the Integer factory to be used to create symbol objects.
	 */
	public HuffmanIntTable(int weights[], IntFactory factory) {
		//
		// build huffman tree
		//

		final Heap heap = new Heap(weights.length, SymbolComparator.SINGLETON);

		// add all known codes
		for (int i = 0; i < weights.length; i++) {
			heap.insert(new LeafSymbol(factory.get(i), weights[i]));
		}

		// add trailer
		heap.insert(new LeafSymbol(TRAILER, 1));

		// merge two min heaps until one is left
		while (heap.size() > 1) {
			final Symbol left = (Symbol) heap.extract();
			final Symbol right = (Symbol) heap.extract();
			heap.insert(new MergedSymbol(left, right));
		}
		// At least the trailer leaf is always present, so root is never null, even for empty
		// weights.
		root = (Symbol) heap.extract();

		//
		// build code lookup table
		//

		codes = new Code[weights.length];
		final BuildCode visitor = new BuildCode(codes);
		root.visit(visitor, 0, 0);
		trailer = visitor.getTrailer();
	}

	/**
	 * Decode a value from the delegate input stream.
	 * 
	 * @param delegate
	 *            the input stream to read compressed values from.
	 * @return the decoded value.
	 * @throws IOException
	 *             if an IO error occures.
	 */
	public Object decode(BitReader delegate) throws IOException {
		final Object res = root.decode(delegate);
		if (res == TRAILER)
			return null;
		else
			return res;
	}

	/**
	 * Fetches the huffman code for a given key.
	 * 
	 * @param key
	 *            the key to find the entry for.
	 * @return the entry for the key specified.
	 */
	public Code getCode(int key) {
		// Keys outside 0 to weights.length-1 throw ArrayIndexOutOfBoundsException.
		return codes[key];
	}

	/**
	 * Returns a reader to dump the content of this object.
	 * The resource manager will register an XMLReader to a leading tag in the
	 * returned xml dump.
	 * The controller then will perform a read() and transform the SAX stream
	 * with an xsl transformation into the file.
	 * 
	 * @param properties
	 *            additional properties to be set.
	 * @return an xml reader.
	 */
	@Override
	public XMLReader getDumpReader(final Map properties) {
		return new DebugParserBase(this, properties) {
			@Override
			public void dump(Object obj) throws SAXException, IOException {
			}
		};
	}

	/**
	 * Returns the trailer code.
	 * 
	 * @return the trailer code.
	 */
	public Code getTrailer() {
		return trailer;
	}
}
