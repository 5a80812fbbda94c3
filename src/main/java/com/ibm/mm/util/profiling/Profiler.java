package com.ibm.mm.util.profiling;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * records number of fires and combines them. Uses System.currentTimeMillis() to
 * measure fires.
 * 
 */
public final class Profiler implements DebugParser {
	private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
			+ ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.";

	protected static final long MICROS_PER_MS = 1000;

	//
	// data
	//
	protected boolean bIsStart = true; // alternate between start and stop
										// profile
	protected long count;
	protected final String name; // profiler name
	protected long start; // sum of start timestamps in ms since last reset
	protected long stop; // sum of stop timestamps in ms since last reset

	protected Profiler(String name) {
		super();
		this.name = name;
	}

	//
	// methods
	//

	/**
	 * alternately start or end a timing run. don't need a timeStart() and
	 * timeEnd()
	 */
	public synchronized void fire() {
		// Each call adds the current time to one of two running sums, and each pair of calls makes
		// one run. Synchronized, so callers sharing the profiler lose no update.
		long now = System.currentTimeMillis();
		if (bIsStart) {
			// Summing timestamps works because every start is later matched by a stop: runs
			// 100→130 and 200→210 give (130+210)-(100+200)=40 ms.
			start += now;
			// Runs are counted when they start, so an unfinished run is already counted.
			++count;
		} else {
			stop += now;
		}
		bIsStart = !bIsStart; // alternate start/stop
	}

	public long getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		// Average per run, in the same units as getTotalTime; callers must check getCount() > 0
		// first, as the dump does.
		return getTotalTime() / getCount();
	}

	public long getTotalTime() {
		// Elapsed ms times MICROS_PER_MS, so 40 ms gives 40000. Only meaningful between runs, when
		// start and stop hold the same number of timestamps.
		return (stop - start) * MICROS_PER_MS;
	}

	protected synchronized void reset() {
		start = 0;
		stop = 0;
		count = 0;
		// The next fire must open a run again, or starts and stops would pair the wrong way round.
		bIsStart = true;
	}

	//
	// DebugParser methods
	//

	public XMLReader getDumpReader(Map dumpProperties) {
		return new DebugParserBase(this, dumpProperties) {
			public void dump(Object obj) throws SAXException, IOException {
				addAttribute("total", String.valueOf(Profiler.this.getTotalTime()));
				// The per-run figures are skipped when nothing has run, since getTime divides by
				// the count.
				if (Profiler.this.count > 0) {
					addAttribute("perRun", String.valueOf(Profiler.this.getTime()));
					addAttribute("runs", (int)Profiler.this.getCount());
				}
				dumpString("profiler", Profiler.this.getName());
			}
		};
	}

	public String toString() {
		return Helper.toString(getClass().getName(), this);
	}
}
