/*
 * Replaces System.out around each test and checks the lines SystemOutLogMgr prints. Each level has
 * its own prefix, braces are formatted only when arguments are given, and trace lines name the
 * class and method. The second test shows that a logger takes its enable flags from the factory at
 * the moment it is made.
 */
package com.ibm.mm.framework.log.sysout;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.framework.log.LogMgr;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SystemOutLogMgrTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void capture() {
        // Keeps the real stream so the @After method can put it back.
        out = System.out;
        // Autoflush sends each line into the buffer at once.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    /**
     * Normalizes line separators and empties the buffer, so each call returns only what was
     * printed since the previous call.
     */
    private String printed() {
        String text = printed.toString().replace(System.lineSeparator(), "\n");
        printed.reset();
        return text;
    }

    @Test
    public void messagesGoToThePlatformOutputStream() throws Exception {
        LogMgr logger = new SystemOutLogMgrFactory().getLogMgr("bundle", SystemOutLogMgrTest.class);
        new SystemOutLogMgrFactory().getLogMgr(SystemOutLogMgrTest.class).error("m", "by class");
        logger.error("m", "x {0}", new Object[] {Integer.valueOf(1)});
        // Without arguments, "{0}" is printed as written.
        logger.warn("m", "plain {0}");
        logger.info("m", "i {0} {1}", new Object[] {"a", "b"});
        // Trace debug is off on a fresh factory, so this prints nothing.
        logger.traceDebug("m", "hidden");
        assertEquals("ERR: by class\nERR: x 1\nWRN: plain {0}\nINF: i a b\n", printed());
    }

    @Test
    public void theFactorysFlagsDecideWhatIsWritten() throws Exception {
        SystemOutLogMgrFactory factory = new SystemOutLogMgrFactory();
        // Error is off when the logger is made. Turning it back on afterwards does not change that
        // logger, so the error call below prints nothing.
        factory.setErrorEnabled(false);
        factory.setTraceEntryExitEnabled(true);
        factory.setTraceDebugEnabled(true);
        LogMgr logger = factory.getLogMgr(null, SystemOutLogMgrTest.class);
        // the flags are copied when the logger is made
        factory.setErrorEnabled(true);
        logger.error("m", "x");
        // Fatal still prints, with the throwable's text on the next line.
        logger.fatal("m", "f", null, new IllegalStateException("boom"));
        logger.traceEntry("m", "a");
        logger.traceExit("m", 5);
        logger.traceExit("m");
        logger.traceDebug("m", "d", new Object[] {"p"});
        String name = SystemOutLogMgrTest.class.getName();
        String text = printed();
        String[] lines = text.split("\n");
        assertEquals("FATAL: f", lines[0]);
        // The throwable's stack frames follow this line, so the trace lines are compared from the
        // first "IN : " onward.
        assertEquals("java.lang.IllegalStateException: boom", lines[1]);
        // Entry shows the arguments, exit shows "return: " and the value when one is given, and
        // debug trace shows the parameters and then the message.
        assertEquals("IN : " + name + ".m(a)\nOUT: " + name + ".m() return: 5\nOUT: " + name + ".m()\nTRC: " + name
            + ".m(p): d\n", text.substring(text.indexOf("IN : ")));
    }
}
