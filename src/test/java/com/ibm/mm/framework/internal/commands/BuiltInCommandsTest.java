/*
 * Starts one embedded Equinox framework for the class through EquinoxHost and runs the _ss, _start
 * and _stop commands of BuiltInCommands by reflection inside it, capturing what each prints. A
 * command can run on a plain printing interpreter or on one wrapped in WebCommandInterpreter, and
 * the tests expect both paths to print the same text. All tests share the one host, so a bundle
 * stopped by a test is started again before that test ends.
 */
package com.ibm.mm.framework.internal.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.framework.EquinoxHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.FrameworkWiring;

public class BuiltInCommandsTest {

    /**
     * Created once before the tests and stopped after them.
     */
    private static EquinoxHost host;

    @BeforeClass
    public static void start() throws Exception {
        host = new EquinoxHost(Collections.<String, String>emptyMap());
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    /** Runs a command of BuiltInCommands, optionally through WebCommandInterpreter, and returns what it printed. */
    private static String run(String command, boolean web, String... arguments) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every print reach the buffer before it is read. The arguments are handed
        // to the interpreter for the command to consume.
        CommandInterpreter interpreter = new EquinoxHost.PrintingInterpreter(new PrintStream(printed, true), arguments);
        // The wrapper class is loaded through the framework bundle's loader, so the bundle's own
        // copy wraps the printing interpreter.
        if (web)
            interpreter = (CommandInterpreter) host.bundle.loadClass("com.ibm.mm.framework.commands.WebCommandInterpreter")
                .getConstructor(CommandInterpreter.class).newInstance(interpreter);
        // The command method is looked up by name with a single CommandInterpreter parameter and
        // invoked inside the framework.
        host.call(BuiltInCommands.class.getName(), command, new Class<?>[] {CommandInterpreter.class}, interpreter);
        // Platform line separators become "\n", so the expected strings hold on every system.
        return printed.toString().replace(System.lineSeparator(), "\n");
    }

    /**
     * Searches the installed bundles linearly by symbolic name. A missing name fails the test with
     * an AssertionError that carries the name.
     */
    private static Bundle bundle(String symbolicName) {
        for (Bundle b : host.framework.getBundleContext().getBundles())
            if (symbolicName.equals(b.getSymbolicName()))
                return b;
        throw new AssertionError(symbolicName);
    }

    @Test
    public void theHostStartsTheActivatorAndSsListsEveryBundle() throws Exception {
        assertEquals(Bundle.ACTIVE, host.bundle.getState());
        // The Activator's list is expected to hold exactly as many bundles as the framework
        // reports.
        Bundle[] installed = (Bundle[]) host.call("com.ibm.mm.framework.Activator", "getInstalledBundles", new Class<?>[0]);
        assertEquals(host.framework.getBundleContext().getBundles().length, installed.length);
        String listed = run("_ss", false);
        // _ss prints one line per installed bundle.
        assertEquals(installed.length, listed.split("\n").length);
        assertTrue(listed, listed.contains("com.ibm.mm : ACTIVE\n"));
        // The system bundle comes first in the listing.
        assertTrue(listed, listed.startsWith("org.eclipse.osgi : ACTIVE\n"));
        assertEquals(listed, run("_ss", true));
    }

    @Test
    public void stopAndStartChangeABundlesState() throws Exception {
        // A stopped bundle stays installed and resolved, and _ss shows the new state.
        assertEquals("Bundle stopped.\n", run("_stop", false, "org.osgi.util.function"));
        assertEquals(Bundle.RESOLVED, bundle("org.osgi.util.function").getState());
        assertTrue(run("_ss", false).contains("org.osgi.util.function : RESOLVED\n"));
        // Starting through the web interpreter puts the bundle back to ACTIVE for the other tests
        // that share the host.
        assertEquals("Bundle started.\n", run("_start", true, "org.osgi.util.function"));
        assertEquals(Bundle.ACTIVE, bundle("org.osgi.util.function").getState());
    }

    @Test
    public void missingArgumentsUnknownIdsAndFailuresPrintTheirMessages() throws Exception {
        // With no argument, both interpreters print the name of the missing parameter.
        assertEquals("Missing argument: pluginId\n", run("_start", false));
        assertEquals("Missing argument: pluginId\n", run("_stop", true));
        assertEquals("Unknown plug-in: no.such.bundle\n", run("_start", false, "no.such.bundle"));
        assertEquals("Unknown plug-in: no.such.bundle\n", run("_stop", true, "no.such.bundle"));

        // a resolved bundle whose activator class is missing fails to start
        Bundle failing = host.install("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
            + "Bundle-SymbolicName: test.failing\nBundle-Activator: test.NoSuchActivator\n");
        // The bundle is resolved first so that _start gets as far as loading the activator. The
        // printed output should then be the generic message followed by the BundleException text.
        host.framework.adapt(FrameworkWiring.class).resolveBundles(Collections.singleton(failing));
        String printed = run("_start", false, "test.failing");
        assertTrue(printed, printed.startsWith("The bundle could not be started or stopped.\norg.osgi.framework.BundleException"));
    }
}
