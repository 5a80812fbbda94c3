package com.ibm.mm.util.profiling;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Hands out profilers by key and keeps them for dumping and resetting.
 */
public final class ProfilerManager implements DebugParser {
	private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
			+ ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.";

	// begin static, Singleton pattern
	public static final ProfilerManager SINGLETON = new ProfilerManager();

	public static ProfilerManager getProfilerManager() {
		return SINGLETON;
	}

	// end

	//
	// data
	//

	protected final Map profilers = new HashMap(); // key is Object (typically
													// Class or String name),
													// value is profilier

	//
	// constructor
	//

	private ProfilerManager() {
		super();
	}

	//
	// methods
	//

	public Profiler getProfiler(Class klass) {
		// Keyed by the Class object, so this is a different entry from
		// getProfiler(klass.getName()).
		return getProfiler(klass.getName(), klass);
	}

	public Profiler getProfiler(String name) {
		return getProfiler(name, name);
	}

	/**
	 * Looked up by classOrName, not by name; name is used only when a new profiler is created.
	 * Synchronized so two threads asking for the same key share one profiler.
	 */
	public synchronized Profiler getProfiler(String name, Object classOrName) {
		Profiler profiler = (Profiler)profilers.get(classOrName);
		if (profiler == null) {
			profiler = new Profiler(name);
			profilers.put(classOrName, profiler);
		}
		return profiler;
	}

	/**
	 * Resets every profiler created so far; a run in progress is dropped and the next fire opens a
	 * new one.
	 */
	public synchronized void reset() {
		for (Iterator itr = profilers.values().iterator(); itr.hasNext();) {
			((Profiler)(itr.next())).reset();
		}
	}

	/**
	 * Returns a copy of the profilers, taken under the lock that guards additions.
	 */
	public synchronized Collection getProfilers() {
		return new ArrayList(profilers.values());
	}

	//
	// DebugParser methods
	//

	public XMLReader getDumpReader(Map dumpProperties) {
		return new DebugParserBase(this, dumpProperties) {
			public void dump(Object obj) throws SAXException, IOException {
				dumpList("profilers", ProfilerManager.this.getProfilers());
			}
		};
	}

	public String toString() {
		return Helper.toString(this.getClass().getName(), this);
	}
}
