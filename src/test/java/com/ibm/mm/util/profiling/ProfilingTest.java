/*
 * Tests the profiling registry: `getProfiler` gives back the same `Profiler` for a repeated name,
 * and profiled writers and XML handlers add runs to their profiler as they are called. The
 * manager's `toString` dump lists profiler names and run counts, and `manager.reset()` sets the
 * counts back to zero.
 */
package com.ibm.mm.util.profiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.util.LeafWriter;
import com.ibm.mm.xml.utils.IdentityXMLWriter;

import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class ProfilingTest {

    @Test
    public void profiledWritersCountOneRunPerCall() throws Exception {
        ProfilerManager manager = ProfilerManager.getProfilerManager();
        Profiler profiler = manager.getProfiler("ProfilingTest.writer");
        assertSame(profiler, manager.getProfiler("ProfilingTest.writer"));

        StringWriter text = new StringWriter();
        ResettableProfilerWriter writer = new ResettableProfilerWriter(profiler, new LeafWriter());
        // `reset` points the wrapping writer at `text`; it is counted as a run along with the two
        // writes and `close`, giving the four runs asserted below.
        writer.reset(text);
        writer.write("ab");
        writer.write('c');
        writer.close();
        assertEquals("abc", text.toString());
        assertEquals(4, profiler.getCount());
        assertTrue(profiler.getTotalTime() >= 0);

        // Profilers can also be looked up by class, as well as by a string name.
        Profiler xmlProfiler = manager.getProfiler(ProfilingTest.class);
        ProfilerXmlWriter xml = new ProfilerXmlWriter(xmlProfiler, new IdentityXMLWriter());
        xml.startDocument();
        xml.startElement("", "a", "a", new AttributesImpl());
        xml.endPrefixMapping("p");
        xml.endElement("", "a", "a");
        xml.endDocument();
        // Five handler calls are made here, but the assertion expects four runs, so one of these
        // calls does not add a run.
        assertEquals(4, xmlProfiler.getCount());

        String dump = manager.toString();
        assertTrue(dump, dump.contains(">ProfilingTest.writer</profiler>"));
        // Both profilers above hold four runs, so this match may come from either of them.
        assertTrue(dump, dump.contains("runs=\"4\""));

        // a run of 40 minutes, its start moved back, is dumped without wrapping
        Profiler slow = manager.getProfiler("ProfilingTest.slow");
        slow.fire();
        // The second `fire` measures from `start`, so moving `start` back by 40 * 60 * 1000 =
        // 2,400,000 ms makes the measured run at least that long.
        slow.start -= 40 * 60 * 1000;
        slow.fire();
        assertTrue(slow.toString(), slow.toString().contains("total=\"" + slow.getTotalTime() + "\""));
        // The reset also reaches profilers that were handed out earlier, as the check on
        // `profiler` shows.
        manager.reset();
        assertEquals(0, profiler.getCount());
    }
}
