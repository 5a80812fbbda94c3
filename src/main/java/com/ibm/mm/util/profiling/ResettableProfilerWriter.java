/*
 * Wraps a ResettableWriter so each write, close and reset on the delegate is timed by a Profiler
 * and counted as one run per call. Every timed method fires before the delegate call and again in
 * finally, keeping the profiler's start/stop alternation paired even when the delegate throws;
 * flush does nothing at all.
 */
package com.ibm.mm.util.profiling;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.ResettableWriterAdapter;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer that times the calls to its delegate with a profiler.
 */
public class ResettableProfilerWriter extends ResettableWriterAdapter {
	private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
			+ ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.";


	//
	// data
	//
	protected final Profiler profiler;


	/**
	 * wrap delagate stream to timeProfile
	 */
	public ResettableProfilerWriter(Profiler profiler, ResettableWriter delegate) {
		super(delegate);
		this.profiler = profiler;
	}


	//
	// Writer methods
	//

	public void close() throws IOException {
		try {
			profiler.fire();
			delegate.close();
		} finally {
			profiler.fire();
		}
	}

	/**
	 * Returns without calling the delegate, so a flush on this writer pushes nothing through to
	 * the delegate.
	 */
	public void flush() throws IOException {
		// no action, not timed
	}

	/**
	 * Timed like a write; it returns whatever Writer the delegate's reset returns, and the finally
	 * fire runs after that value is computed.
	 */
	public Writer reset(Writer delegateWriter) throws IOException {
		try {
			profiler.fire();
			return delegate.reset(delegateWriter);
		} finally {
			profiler.fire();
		}
	}


	public void write(char[] chars) throws IOException {
		try {
			profiler.fire();
			delegate.write(chars);
		} finally {
			profiler.fire();
		}
	}

	public void write(char[] chars, int offset, int length) throws IOException {
		try {
			profiler.fire();
			delegate.write(chars, offset, length);
		} finally {
			profiler.fire();
		}
	}

	public void write(int c) throws IOException {
		try {
			profiler.fire();
			delegate.write(c);
		} finally {
			profiler.fire();
		}
	}

	public void write(String str) throws IOException {
		try {
			profiler.fire();
			delegate.write(str);
		} finally {
			profiler.fire();
		}
	}

	public void write(String str, int offset, int length) throws IOException {
		try {
			profiler.fire();
			delegate.write(str, offset, length);
		} finally {
			profiler.fire();
		}
	}

}
