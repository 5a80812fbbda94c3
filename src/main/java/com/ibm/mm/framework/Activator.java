package com.ibm.mm.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The bundle's activator: the OSGi host starts it and it keeps the bundle context while the
 * bundle is active.
 */
public class Activator implements BundleActivator
{
    /**
     * Volatile so a thread calling getInstalledBundles sees the context that the host's start or
     * stop thread last set or cleared.
     */
    private static volatile BundleContext context;

    public void start(BundleContext bundleContext)
    {
        context = bundleContext;
    }

    public void stop(BundleContext bundleContext)
    {
        context = null;
    }

    /**
     * @return the bundles installed in the host, or null while this bundle is not active
     */
    public static Bundle[] getInstalledBundles()
    {
        // Read once into a local, so a stop between the null check and the call cannot cause a
        // NullPointerException.
        BundleContext bundleContext = context;
        return bundleContext == null ? null : bundleContext.getBundles();
    }
}
