/*
 * Starts Equinox with an osgi.debug options file that turns on info and warning for the com.ibm.mm
 * bundle. It then gets a manager from EclipseLogMgrFactory, loaded inside the framework, and
 * drives it by reflection. The tests check the level the options produce, which calls reach the
 * log, how keys resolve against the message bundle, and PlatformClassLoader's lookup by package.
 * Records are caught by a RecordingHandler on the logger of the logged class's package. stop()
 * removes the handler and restores parent handlers and the inherited level, so the logger leaves
 * as it was found.
 */
package com.ibm.mm.framework.log.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.mm.framework.EquinoxHost;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.log.RecordingHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EclipseLogMgrTest {

    private static final String BUNDLE = "com.ibm.mm.framework.resources.Messages";
    /** The package of the class logged for; its Logger is the one the manager sets up. */
    private static final String PACKAGE = "com.ibm.mm.framework.utils";

    private static EquinoxHost host;
    private static final RecordingHandler handler = new RecordingHandler();
    /**
     * The same list the handler appends to, so clearing it here empties the handler's records.
     */
    private static final List<LogRecord> records = handler.records;
    /** Held here so the manager finds this same Logger; it keeps its records from the console. */
    private static final Logger logger = Logger.getLogger(PACKAGE);

    @BeforeClass
    public static void start() throws Exception {
        // A temporary options file holds one bundle/option=true line per enabled level.
        File options = Files.createTempFile("debug", ".options").toFile();
        Files.write(options.toPath(), "com.ibm.mm/info=true\ncom.ibm.mm/warning=true\n".getBytes("UTF-8"));
        // The options path is handed to the framework as the osgi.debug launch property, so it is
        // read when the framework starts.
        host = new EquinoxHost(Collections.singletonMap("osgi.debug", options.getAbsolutePath()));
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
    }

    @AfterClass
    public static void stop() throws Exception {
        logger.removeHandler(handler);
        logger.setUseParentHandlers(true);
        // A null level makes the logger inherit its parent's level again.
        logger.setLevel(null);
        host.stop();
    }

    /**
     * Finds a public method on the runtime class by name and argument count, then invokes it. With
     * three or more arguments, the third parameter type must also accept the third argument; this
     * tells apart overloads that differ only there, such as an Object[] of arguments or a
     * Throwable.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                && (args.length < 3 || m.getParameterTypes()[2].isInstance(args[2])))
                return m.invoke(target, args);
        throw new NoSuchMethodException(name);
    }

    @Test
    public void theBundlesDebugOptionsSetTheLevelAndItsMessagesResolve() throws Exception {
        // The factory class comes from the framework bundle, so it reads the debug options given
        // at start.
        Object factory = host.bundle.loadClass(EclipseLogMgrFactory.class.getName()).getConstructor().newInstance();
        Class<?> logged = host.bundle.loadClass(PACKAGE + ".ExtensionPointTracker");
        Object manager = factory.getClass().getMethod("getLogMgr", String.class, Class.class).invoke(factory, BUNDLE, logged);
        // The one-argument form returns the same manager already made for that class.
        assertSame(manager, factory.getClass().getMethod("getLogMgr", Class.class).invoke(factory, logged));
        // info=true comes before warning=true, and the level is set on the package's logger
        assertEquals(Level.INFO, logger.getLevel());
        assertEquals(Boolean.TRUE, call(manager, "isInfoEnabled"));
        // Trace debug stays off because the options enable only info and warning.
        assertEquals(Boolean.FALSE, call(manager, "isTraceDebugEnabled"));

        records.clear();
        // This call is dropped while trace debug is off, so only the info call below adds a
        // record.
        call(manager, "traceDebug", "m", "not logged");
        call(manager, "info", "start", "OSGI_UNKNOWN_PLUGIN_1", new Object[] {"x.y"});
        assertEquals(1, records.size());
        LogRecord record = records.get(0);
        assertEquals(Level.INFO, record.getLevel());
        assertEquals(logged.getName(), record.getSourceClassName());
        assertEquals("start", record.getSourceMethodName());
        // formatMessage fills the bundle text for the key with the argument "x.y".
        assertEquals("Unknown plug-in: x.y", new SimpleFormatter().formatMessage(record));

        // the fallback lookup of the bundle finds the class loader of the bundle holding a package
        Object loaders = host.bundle.loadClass("com.ibm.mm.framework.PlatformClassLoader").getConstructor().newInstance();
        // The loader found for the package is the one that loaded the tracker class. An unknown
        // package yields null.
        assertSame(logged.getClassLoader(), call(loaders, "getClassLoader", PACKAGE));
        assertEquals(null, call(loaders, "getClassLoader", "no.such.pkg"));

        // debug tracing with a throwable keeps the method and the throwable
        call(manager, "setLogLevel", LogMgr.LOG_TRACEDEBUG_LEVEL);
        records.clear();
        IllegalStateException thrown = new IllegalStateException();
        call(manager, "traceDebug", "trace", "d", thrown);
        assertEquals(1, records.size());
        // Trace debug maps to FINEST.
        assertEquals(Level.FINEST, records.get(0).getLevel());
        assertEquals("trace", records.get(0).getSourceMethodName());
        assertSame(thrown, records.get(0).getThrown());
    }
}
