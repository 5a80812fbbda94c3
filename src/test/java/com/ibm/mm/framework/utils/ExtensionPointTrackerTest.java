/*
 * Installs bundles into an embedded Equinox framework while it runs. One bundle declares the
 * extension point test.point.things. A caller bundle carries RecordingTracker's compiled class,
 * and a contributor is added later whose extension brings two elements. Trackers are built and
 * started by reflection through the caller bundle's loader, so they extend the framework's own
 * ExtensionPointTracker. Registry changes reach them on other threads, so the test polls the event
 * list before comparing. The second test checks that an unknown point is logged once and triggers
 * no callback.
 */
package com.ibm.mm.framework.utils;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.framework.EquinoxHost;
import com.ibm.mm.framework.log.RecordingHandler;
import com.ibm.mm.framework.utils.tracker.RecordingTracker;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class ExtensionPointTrackerTest {

    private static EquinoxHost host;
    /**
     * The framework's extension registry, passed to every tracker.
     */
    private static Object registry;
    private static Bundle caller;

    /**
     * Builds a manifest for a singleton bundle that requires the given bundles.
     */
    private static String manifest(String name, String requires) {
        return "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: " + name
            + ";singleton:=true\nRequire-Bundle: " + requires + "\n";
    }

    @BeforeClass
    public static void start() throws Exception {
        host = new EquinoxHost(Collections.<String, String>emptyMap());
        registry = host.call("org.eclipse.core.runtime.Platform", "getExtensionRegistry", new Class<?>[0]);
        host.install("META-INF/MANIFEST.MF", manifest("test.point", "org.eclipse.core.runtime"),
            "plugin.xml", "<plugin><extension-point id=\"things\" name=\"Things\"/></plugin>").start();
        // Copies the compiled tracker class from the test output into the caller bundle, so the
        // bundle loads it itself and links it against com.ibm.mm.
        String path = RecordingTracker.class.getName().replace('.', '/') + ".class";
        caller = host.install("META-INF/MANIFEST.MF", manifest("test.caller", "org.eclipse.core.runtime,com.ibm.mm"),
            path, Files.readAllBytes(Paths.get("target/test-classes", path)));
        caller.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    /**
     * The constructor's registry type is loaded through the caller bundle, so it matches the
     * registry object's interface inside the framework.
     */
    private static Object tracker(String pointId, List<String> events) throws Exception {
        return caller.loadClass(RecordingTracker.class.getName())
            .getConstructor(caller.loadClass("org.eclipse.core.runtime.IExtensionRegistry"), String.class, List.class)
            .newInstance(registry, pointId, events);
    }

    /**
     * Polls every 50 ms for up to 100 rounds (about 5 s) and returns as soon as the list has the
     * given size. It never fails by itself; the assertion that follows does.
     */
    private static void await(List<String> events, int size) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < size; i++)
            Thread.sleep(50);
    }

    @Test
    public void contributedElementsReachTheCallbacksUntilTheExtensionGoes() throws Exception {
        // Synchronized because the registry calls back on its own threads.
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        Object tracker = tracker("test.point.things", events);
        tracker.getClass().getMethod("start").invoke(tracker);
        Bundle contributor = host.install("META-INF/MANIFEST.MF", manifest("test.contributor", "org.eclipse.core.runtime"),
            "plugin.xml", "<plugin><extension point=\"test.point.things\"><thing name=\"one\"/><thing name=\"two\" size=\"big\"/></extension></plugin>");
        contributor.start();
        // Two elements give four events: each adds an "added" line followed by the
        // missing-attribute message.
        await(events, 4);
        String missing = "An extension of test.point.things has no attribute missing.";
        // Element one has no size attribute, so the default "small" is used.
        assertEquals(Arrays.asList("added one small", missing, "added two big", missing), new ArrayList<String>(events));

        // a second tracker sees the extension that exists when it starts
        List<String> late = new ArrayList<String>();
        // The list is compared right after start without waiting, so elements that already exist
        // are expected during start itself.
        Object second = tracker("test.point.things", late);
        second.getClass().getMethod("start").invoke(second);
        assertEquals(events.subList(0, 4), late);
        second.getClass().getMethod("stop").invoke(second);

        events.clear();
        // Uninstalling removes the extension: one line per element, then one for the extension.
        contributor.uninstall();
        await(events, 3);
        assertEquals(Arrays.asList("removed one", "removed two", "extension removed"), new ArrayList<String>(events));
        // the stopped tracker hears nothing of the removal
        assertEquals(4, late.size());
        tracker.getClass().getMethod("stop").invoke(tracker);
    }

    @Test
    public void anUnknownPointIsLoggedAndNothingFires() throws Exception {
        RecordingHandler handler = new RecordingHandler();
        // The tracker logs on the logger of its own package, where the handler listens.
        Logger logger = Logger.getLogger(ExtensionPointTracker.class.getPackage().getName());
        logger.addHandler(handler);
        List<String> events = new ArrayList<String>();
        try {
            Object tracker = tracker("no.such.point", events);
            tracker.getClass().getMethod("start").invoke(tracker);
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(Collections.emptyList(), events);
        // The unknown point gives exactly one record and no events.
        assertEquals(1, handler.records.size());
        assertEquals("Extension point no.such.point was not found.", new SimpleFormatter().formatMessage(handler.records.get(0)));
    }
}
