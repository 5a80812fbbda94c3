/*
 * Collects characters in a growable array used as a Writer, where pos marks the end of the valid
 * text and the start is always 0. Every write calls assertSize first, then copies the characters
 * and advances pos. equals, hashCode, toString and toArray only look at the range from 0 to pos.
 */
package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CharWriter extends Writer implements CharData, Constants, DebugParser {

public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

public static final int DEFAULT_SIZE = 64;

protected char[] buffer;

protected int pos;

/**
 * Grows to twice the old length plus the room asked for: with 64 slots and pos 60, writing 10
 * characters gives a new array of 138.
 */
private static int getGrowthSize(int cur,int req){
	return 2*cur+req;
}

public CharWriter(){
	this(DEFAULT_SIZE);
}

public CharWriter(int size){
	this.buffer = new char[size];
	this.pos = 0;
}

/**
 * Grows only when the free room (length minus pos) is smaller than size, and keeps only the first
 * pos characters.
 */
private void assertSize(int size){
	if ( (buffer.length-pos) < size){
		int bsize = getGrowthSize(buffer.length,size);
		char[] tmp = new char[bsize];
		System.arraycopy(buffer,0,tmp,0,pos);
		buffer=tmp;
	}
}

public void close(){
}

/**
 * Advances pos over characters the caller has already put into the array returned by getData.
 */
public void consume(int length){
	assertSize(length);
	pos += length;
}

public void ensureCapacity(int capacity){
	if ( buffer.length < capacity){
		// Asks for capacity-pos free slots, so that pos plus the free room reaches at least
		// capacity.
		assertSize(capacity-pos);
	}
}

public boolean equals(Object o){
	return Hash.equals(this,o);
}

public void flush(){
}

public int getBegin(){
	return 0;
}

/**
 * Gets the capacity.
 * @return Returns a int
 */
public int getCapacity() {
	return buffer.length;
}

/**
 * Returns the live array, not a copy; characters at or after getEnd() are leftovers from earlier
 * content.
 */
public char[] getData(){
	return buffer;
}

public XMLReader getDumpReader(final Map config){
	return new DebugParserBase(this,config){
		public void dump(Object obj) throws SAXException,IOException{
			addAttribute("size",CharWriter.this.getEnd());
			addAttribute("capacity",CharWriter.this.getCapacity());
			dumpString("buffer",CharWriter.this.getData(),CharWriter.this.getBegin(),CharWriter.this.getEnd());
		}    
	};
}

public int getEnd(){
	return pos;
}

public int getSize(){
	return pos;
}

public int hashCode(){
	// Hash.hashCode folds 31*h + c over the valid characters, the same formula as String.hashCode.
	return Hash.hashCode(getData(),getBegin(),getSize());
}

public int indexOf( StringMatcher matcher ) {
  return matcher.indexOf( buffer, 0, pos );
}

public boolean isEmpty(){
	return pos <= 0;
}

public void read(Reader reader) throws IOException{
	while (true){
		// Keeps at least one slot free, so the reader is never asked for zero characters. The loop
		// ends only when read returns -1.
		assertSize(1);
		int read_cnt = reader.read(getData(),getEnd(),buffer.length-getSize());
		if (read_cnt < 0) break;
		pos += read_cnt;
	}
}

public void reset(){
	pos = 0;
}

public void reset(int size){
	pos = 0;
	if(buffer.length != size) buffer = new char[size];
}

public void seek(int p){
	// Moves the end marker without clearing anything, so it can shorten or re-extend the valid
	// range.
	pos = p;
}

public String toString(){
	return String.valueOf(getData(),getBegin(),getSize());
}

public void write(char[] data){
	write(data,0,data.length);
}

public void write(char[] data, int off, int len){
	assertSize(len);
	System.arraycopy(data,off,buffer,pos,len);
	pos += len;
}

public void write(String s){
	// A null string is ignored rather than written.
	if(s==null) return;
	write(s,0,s.length());
}

public void write(String s,int off,int len){
	assertSize(len);
	s.getChars(off,off+len,buffer,pos);
	pos += len;
}

public void write(Writer out) throws IOException{
	out.write(getData(),getBegin(),getSize());
}

public char[] toArray() {
	char[] array = new char[getSize()];
	System.arraycopy(buffer, getBegin(), array, 0, array.length);
	return array;
}

}
