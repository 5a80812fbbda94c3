package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;

/**
 * Turns the five XML entities below back into their characters before passing text to the
 * delegate; other text is forwarded in segments.
 */
public class ResettableXmlUnescapeWriter extends ResettableWriterAdapter {

 private static final String COPYRIGHT = 
 	"Licensed Materials - Property of Example Corp, " +
 	", " +
 	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
 	"All Rights reserved. " + 
 	"US Government Users Restricted Rights - Use, duplication or disclosure " +
 	"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static final char CHAR_AMP         = '&';
	public static final char CHAR_GT          = '>';
	public static final char CHAR_LT          = '<';
	public static final char CHAR_DOUBLE_QUOTE = '\"';
	public static final char CHAR_QUOTE       = '\'';
	
	public static final String ENTITY_GT = "&gt;";
	public static final String ENTITY_LT = "&lt;";
	public static final String ENTITY_AMP = "&amp;";
	/**
	 * Quotes are recognised only in these numeric forms, and matching ignores case, so "&AMP;"
	 * also decodes.
	 */
	public static final String ENTITY_DOUBLE_QUOTE ="&#034;";
	public static final String ENTITY_QUOTE = "&#039;";
	
	/**
	 * Holds the entity collected since the last '&', including the '&'; it is cleared when a ';'
	 * ends it. An entity still open when write returns goes on with the next write.
	 */
	private String entityBuffer = "";
	private boolean readingEntity = false;

	public ResettableXmlUnescapeWriter(ResettableWriter delegate) {
		super(delegate);
	}
	
	/**
	 * Example: "a&lt;b" is forwarded as "a", "<", "b". Text before each '&' is flushed first, so
	 * the entity stays in cbuf until ';' decides whether it is replaced.
	 */
	public void write(char[] cbuf, int off, int len) throws IOException {
		
		// The entity left open by the last write is scanned again, in front of this text.
		if (readingEntity) {
			cbuf = (entityBuffer + new String(cbuf, off, len)).toCharArray();
			off = 0;
			len = cbuf.length;
		}
		// don't assume that off = 0
		final int maxOffset = off + len;
		
		int beginSegment = off;
		int currentOff = off;
		for (int i = off; i < maxOffset; i++,currentOff++) {
			
			char c = cbuf[i];
			String escString = null;
			
			switch (c) {
				case CHAR_AMP:
					//start of an entity
					readingEntity = true;
					// A new '&' discards any entity started earlier, so "&x&amp;" is written as
					// "&x&".
					entityBuffer = "";
					entityBuffer += cbuf[i];
					break;
				case ';':
					// end of an entity
					readingEntity = false;
					entityBuffer += cbuf[i];
					
					// Unmatched names, such as "&quot;", are not replaced; their text goes out
					// with the next segment.
					if(entityBuffer.equalsIgnoreCase(ENTITY_AMP)) {
						escString = "&";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_DOUBLE_QUOTE)) {
						escString = "\"";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_QUOTE)) {
						escString = "'";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_GT)) {
						escString = ">";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_LT)) {
						escString = "<";
					}
					entityBuffer = "";
					break;
				// Ordinary characters only extend the pending segment; continue skips the flush
				// below.
				default:
					if (readingEntity) {
						entityBuffer += cbuf[i];
					}
					continue;
			}

			if (escString != null) {
				// if we find an escape, write the substitute string
				delegate.write(escString);
				// Skips the ';' so none of the entity's source text is written.
				beginSegment = currentOff + 1;

			}else if (currentOff > beginSegment) {
				// if there's something to write we'll need to write it before the next escape
				delegate.write(cbuf, beginSegment, currentOff - beginSegment);
				// The current '&' or ';' stays at the start of the next segment.
				beginSegment = currentOff;
			}
		}

		// if there's something to write we'll need to write it all in one write
		if (maxOffset > beginSegment){
			// An entity still open when the call ends is not written here; its text stays in
			// entityBuffer for the next write or close.
			if(!readingEntity ){
				delegate.write(cbuf, beginSegment, maxOffset - beginSegment);
			}
		}
	}

	/**
	 * Writes the text of an entity still open as it stands, then closes the delegate.
	 */
	public void close() throws IOException {
		if (readingEntity) {
			delegate.write(entityBuffer);
			readingEntity = false;
		}
		super.close();
	}

	
	
	/**
	 * Same scan as write(char[], int, int), but returns entityBuffer: the open entity's text when
	 * the call ends inside one, or "" when the last entity was closed by ';'.
	 */
	public String writeReturnFragment(char[] cbuf, int off, int len) throws IOException {

		
		// don't assume that off = 0
		final int maxOffset = off + len;
		
		int beginSegment = off;
		int currentOff = off;
		for (int i = off; i < maxOffset; i++,currentOff++) {
			
			char c = cbuf[i];
			String escString = null;
			
			switch (c) {
				case CHAR_AMP:
					//start of an entity
					readingEntity = true;
					entityBuffer = "";
					entityBuffer += cbuf[i];
					break;
				case ';':
					// end of an entity
					readingEntity = false;
					entityBuffer += cbuf[i];
					
					if(entityBuffer.equalsIgnoreCase(ENTITY_AMP)) {
						escString = "&";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_DOUBLE_QUOTE)) {
						escString = "\"";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_QUOTE)) {
						escString = "'";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_GT)) {
						escString = ">";
					}
					else if(entityBuffer.equalsIgnoreCase(ENTITY_LT)) {
						escString = "<";
					}
					entityBuffer = "";
					break;
				default:
					if (readingEntity) {
						entityBuffer += cbuf[i];
					}
					continue;
			}

			if (escString != null) {
				// if we find an escape, write the substitute string
				delegate.write(escString);
				beginSegment = currentOff + 1;

			}else if (currentOff > beginSegment) {
				// if there's something to write we'll need to write it before the next escape
				delegate.write(cbuf, beginSegment, currentOff - beginSegment);
				beginSegment = currentOff;
			}
		}

		// if there's something to write we'll need to write it all in one write
		if (maxOffset > beginSegment){
			if(!readingEntity ){
				delegate.write(cbuf, beginSegment, maxOffset - beginSegment);
			}
		}
		readingEntity = false;
		return entityBuffer;
	}
	
	public void write(String s, int off, int len) throws IOException {
		// off and len index into s, and the char-array copy keeps the same positions.
		write(s.toCharArray(), off, len);
	}

}
