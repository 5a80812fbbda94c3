/*
 * Logs a trace line for each stream call instead of passing the bytes on: a write of 10 bytes made
 * 5 ms after reset is written as "5: write: 10 bytes". The trace text goes to a PrintWriter over
 * the delegate writer. reset must run before any other call, because it creates that PrintWriter
 * and sets the start time. close sets it back to null, so another reset is needed before further
 * use.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TracingOutputStream extends ResettableOutputStream implements DebugParser
{
  public static final String COPYRIGHT = 
	  	"Licensed Materials - Property of Example Corp, " +
	  	", " +
	  	"(C) 5724-U69 Copyright Example Corp. 2008, 2010 - "+
	  	"All Rights reserved. " + 
	  	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	  	"restricted by GSA ADP Schedule Contract with Example Corp.";

	private final ResettableWriter delegate;
	private PrintWriter sink;
	private long startDate;
	
	public TracingOutputStream(ResettableWriter delegate) throws IOException
	{
		this.delegate = delegate;
	}

	/* public: interface OutputStream */

	public void close() throws IOException
	{
		// Closing the PrintWriter also closes the delegate writer under it.
		printTime();
		sink.println("close");
		sink.close();
		sink = null;
	}

	public void flush() throws IOException
	{
		printTime();
		sink.println("flush");
	}

	/* public: interface DebugParser */
	
	public XMLReader getDumpReader(Map options)
	{
		// The dump shows the delegate, the PrintWriter and the start time as a Date.
		return new DebugParserBase(this, options)
		{
			public void dump(Object object) throws SAXException, IOException {
				dumpObject(	"delegate", TracingOutputStream.this.delegate );
				dumpObject(	"printWriter", TracingOutputStream.this.sink );
				dumpObject(	"startDate", new Date( TracingOutputStream.this.startDate) );
			}
		};
	}

	/*
	 * private: logging
	 */
	
	private void printTime()
	{
		// Prints the milliseconds since the last reset, followed by ": ".
		sink.print(System.currentTimeMillis()-startDate);
		sink.print(": ");
	}
	
	/* public: interface */

	public Writer reset(Writer osIn) throws IOException
	{
		// The delegate is reset first so that the new PrintWriter and the timestamp line go to its
		// new target.
		Writer rc = delegate.reset(osIn);
		sink = new PrintWriter(delegate);
		Date rightNow = new Date();
		// Elapsed times printed by printTime are measured from this value.
		startDate = rightNow.getTime();
		sink.println(rightNow);
		return rc;
	}

	public String toString()
	{
		return Helper.toString(this);
	}

	public void write(byte[] byteArray, int off, int len)
			throws IOException
	{
		// Only the byte count is traced; the bytes themselves are not written anywhere.
		printTime();
		sink.print("write: ");
		sink.print(len);
		sink.println(" bytes");
	}

	public void write(int b) throws IOException
	{
		printTime();
		sink.println("write: 1 byte");
	}
}
