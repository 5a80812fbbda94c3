package com.ibm.mm.framework;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The host's part, as the README's start command runs it: starts Equinox in-process, installs and
 * starts the runtime bundles of the class path and this bundle from the build output, and runs
 * BuiltInCommands' ss against a CommandInterpreter that prints to standard output. The bundle
 * tests start their hosts the same way.
 */
public final class EquinoxHost {

    /** A CommandInterpreter that prints to a stream and hands out the given arguments. */
    public static class PrintingInterpreter implements CommandInterpreter {
        private final PrintStream out;
        private final Iterator<String> arguments;

        public PrintingInterpreter(PrintStream out, String... arguments) {
            this.out = out;
            this.arguments = Arrays.asList(arguments).iterator();
        }

        public String nextArgument() {
            // Null once the arguments run out, the end marker a command reads.
            return arguments.hasNext() ? arguments.next() : null;
        }

        public Object execute(String cmd) {
            // This interpreter runs no nested commands.
            throw new UnsupportedOperationException(cmd);
        }

        public void print(Object o) {
            out.print(o);
        }

        public void println() {
            out.println();
        }

        public void println(Object o) {
            out.println(o);
        }

        public void printStackTrace(Throwable t) {
            t.printStackTrace(out);
        }

        public void printDictionary(Dictionary<?, ?> dic, String title) {
            out.println(title + ": " + dic);
        }

        public void printBundleResource(Bundle bundle, String resource) {
            out.println(bundle.getEntry(resource));
        }
    }

    public final Framework framework;
    /** This bundle, com.ibm.mm. */
    public final Bundle bundle;

    /**
     * @param configuration framework properties added to the storage settings
     */
    public EquinoxHost(Map<String, String> configuration) throws Exception {
        // Copied, so the caller's map is untouched; storage keys the caller set are overwritten.
        Map<String, String> config = new HashMap<String, String>(configuration);
        // A new temporary storage area per host, so hosts in one JVM share no bundle state.
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("equinox").toString());
        // Cleaned at first init, so nothing already in that area is kept.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Takes the first FrameworkFactory on the class path; with none, next() throws
        // NoSuchElementException.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        List<Bundle> installed = new ArrayList<Bundle>();
        // Each runtime bundle jar is installed by reference, so it is used in place rather than
        // copied into storage.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (isRuntimeBundle(entry))
                installed.add(context.installBundle("reference:file:" + new File(entry).getAbsolutePath()));
        }
        // This bundle comes from the build output, so the classes must be compiled before a host
        // starts.
        bundle = context.installBundle("reference:file:" + new File("target/classes").getAbsolutePath());
        installed.add(bundle);
        // Started only after all are installed, so each resolves against the others whatever the
        // class path order.
        for (Bundle b : installed)
            b.start();
    }

    /** A bundle jar of the class path other than the framework itself and the test's Jetty. */
    private static boolean isRuntimeBundle(String entry) throws IOException {
        if (!entry.endsWith(".jar"))
            return false;
        try (JarFile jar = new JarFile(entry)) {
            // A jar without a manifest or symbolic name is a plain library and is skipped.
            Manifest manifest = jar.getManifest();
            String name = manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
            // The ';' matches the framework's name with its directives, so bundles such as
            // org.eclipse.osgi.services still count; Jetty stays on the class path.
            return name != null && !name.startsWith("org.eclipse.osgi;") && !name.startsWith("org.eclipse.jetty.");
        }
    }

    /**
     * Installs a bundle made of the given files, each a path followed by its content, a String or
     * the bytes.
     */
    public Bundle install(Object... pathsAndContents) throws Exception {
        File directory = Files.createTempDirectory("bundle").toFile();
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            File file = new File(directory, (String) pathsAndContents[i]);
            // Parent directories are made first, so paths like META-INF/MANIFEST.MF can be
            // written.
            file.getParentFile().mkdirs();
            Object content = pathsAndContents[i + 1];
            // Strings are stored as UTF-8; any other content must be a byte array.
            Files.write(file.toPath(), content instanceof String ? ((String) content).getBytes("UTF-8") : (byte[]) content);
        }
        // Installed by reference to the directory and not started; the caller starts it if needed.
        return framework.getBundleContext().installBundle("reference:file:" + directory.getAbsolutePath());
    }

    /** Calls a static method of a class of this bundle, as loaded by the host. */
    public Object call(String className, String method, Class<?>[] types, Object... args) throws Exception {
        // Loaded through the bundle, so the class and its static state are the host's, not the
        // test class path's.
        Method m = bundle.loadClass(className).getMethod(method, types);
        // Null receiver, so only static methods can be called.
        return m.invoke(null, args);
    }

    public void stop() throws Exception {
        framework.stop();
        // Waits at most ten seconds, then returns whether or not the framework has stopped.
        framework.waitForStop(10000);
    }

    public static void main(String[] args) throws Exception {
        EquinoxHost host = new EquinoxHost(new HashMap<String, String>());
        try {
            host.call("com.ibm.mm.framework.internal.commands.BuiltInCommands", "_ss",
                new Class<?>[] {CommandInterpreter.class}, new PrintingInterpreter(System.out));
        } finally {
            // The framework is stopped even when the command fails.
            host.stop();
        }
    }
}
