package com.ibm.mm.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Finds the class loader of the installed bundle that holds a package.
 */
public class PlatformClassLoader
{
    /**
     * @return the class loader of the first resolved bundle holding the package, or null when no
     *         installed bundle does
     */
    public ClassLoader getClassLoader(String packageName)
    {
        Bundle[] bundles = Activator.getInstalledBundles();
        // For example "a.b.c" becomes "a/b/c/", the directory entry a bundle holding the package
        // has.
        String path = packageName.replace('.', '/') + "/";
        for (int i = 0; bundles != null && i < bundles.length; i++) {
            // A bundle that is not resolved has no wiring and no class loader, so it is skipped.
            BundleWiring wiring = bundles[i].adapt(BundleWiring.class);
            if (wiring != null && bundles[i].getEntry(path) != null)
                return wiring.getClassLoader();
        }
        return null;
    }
}
