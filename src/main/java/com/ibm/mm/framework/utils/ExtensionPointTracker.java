package com.ibm.mm.framework.utils;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.dynamichelpers.ExtensionTracker;
import org.eclipse.core.runtime.dynamichelpers.IExtensionChangeHandler;
import org.eclipse.core.runtime.dynamichelpers.IExtensionTracker;

/**
 * An extension tracker that listens to a specific extension point and performs an
 * implementation dependent operation on each defined (and undefined) extension.
 * 
 */
public abstract class ExtensionPointTracker {
    /**
     * A logger.
     */
    private static LogMgr s_logger = Log.get("com.ibm.mm.framework.resources.Messages", ExtensionPointTracker.class);

    /**
     * The extension tracker where the extension is started.
     */
    private ExtensionTracker extensionTracker;

    /**
     * The extension registry.
     */
    private IExtensionRegistry registry;

    /**
     * The extension point id this tracker is tracking/listening.
     */
    private final String extensionPointId;

    /**
     * An extension change handler that receives callbacks. See
     * ExtensionTracker javadoc for details.
     */
    private IExtensionChangeHandler extensionChangeHandler = new IExtensionChangeHandler() {
        // The objects argument is ignored. Each configuration element is reported to
        // elementRemoved first, and onExtensionRemoved runs last, so subclasses see every element
        // removal before the extension-level callback.
        public void removeExtension(IExtension extension, Object[] objects) {
            IConfigurationElement[] configurationElements = extension.getConfigurationElements();
            for (int i = 0; i < configurationElements.length; i++) {
                ExtensionPointTracker.this.elementRemoved(configurationElements[i]);
            }
            ExtensionPointTracker.this.onExtensionRemoved(extension);
        }

        // This runs both for extensions added after start() and for the existing extensions that
        // start() replays. Each configuration element is passed to elementAdded in registry order.
        public void addExtension(IExtensionTracker tracker, IExtension extension) {
            IConfigurationElement[] configurationElements = extension.getConfigurationElements();
            for (int i = 0; i < configurationElements.length; i++) {
                ExtensionPointTracker.this.elementAdded(configurationElements[i]);
            }
        }
    };

    /**
     * Constructs a tracker.
     * 
     * @param registry
     *           The extension registry.
     * @param extensionPointId
     *           The extension point id that this tracker should listen to.
     */
    public ExtensionPointTracker(IExtensionRegistry registry, String extensionPointId) {
        this.registry = registry;
        this.extensionPointId = extensionPointId;
        // The tracker is built over the same registry that start() uses to look up the extension
        // point. It stays idle until start() registers the handler.
        this.extensionTracker = new ExtensionTracker(registry);
    }

    /**
     * This callback is called when an extension was removed.
     * 
     * @param extension
     *           The extension that was removed.
     */
    protected void onExtensionRemoved(IExtension extension) {
        // do nothing
    }

    /**
     * Returns the extension point id this tracker is listening to.
     * 
     * @return The extension point id.
     */
    protected String getExtensionPointId() {
        return this.extensionPointId;
    }

    /**
     * Stops the extension tracker.
     */
    public void stop() {
        this.extensionTracker.close();
    }

    /**
     * Starts the extension tracker.
     */
    public void start() {
        IExtensionPoint extensionPoint = registry.getExtensionPoint(extensionPointId);

        // An undefined extension point is logged and start() returns without registering the
        // handler. No element callbacks ever fire in that case.
        if (extensionPoint == null) {
            if (s_logger.isErrorEnabled()) {
                s_logger.error("start", "EXTENSION_POINT_TRACKER_ERROR_1", new Object[] { extensionPointId }); // $NON-NLS-1$
            }
            return;
        }

        // The handler is registered before the current extensions are read. This ordering means an
        // extension added after registration is still reported.
        extensionTracker.registerHandler(this.extensionChangeHandler, ExtensionTracker
           .createExtensionPointFilter(extensionPoint));

        // we need to call addExtension in the handler since this tracker is only
        // called
        // for further changes
        IExtension[] extensions = extensionPoint.getExtensions();

        // The tracker only reports changes made after registration, so extensions that already
        // exist are replayed through the same handler.
        for (int i = 0; i < extensions.length; i++) {
            this.extensionChangeHandler.addExtension(this.extensionTracker, extensions[i]);
        }
    }

    /**
     * This callback is called when a configuration element is removed.
     * 
     * @param configurationElement
     *           The configuration element that was removed.
     */
    protected abstract void elementRemoved(IConfigurationElement configurationElement);

    /**
     * This callback is called when a configuration element was added.
     * 
     * @param configurationElement
     *           The configuration element that was added.
     */
    protected abstract void elementAdded(IConfigurationElement configurationElement);

    /**
     * Returns an extension attribute.
     * 
     * @param element
     *           The extension element.
     * @param attributeName
     *           The extension attribute name.
     * @return The value of the extension attribute.
     * @throws MissingAttributeException
     *            if the attribute is missing (null).
     */
    protected String getAttribute(IConfigurationElement element, String attributeName)
       throws MissingAttributeException {
        // A null default makes the attribute mandatory.
        return getAttribute(element, attributeName, null);
    }

    /**
     * Returns an extension attribute.
     * 
     * @param element
     *           The extension element.
     * @param attributeName
     *           The extension attribute name.
     * @param defaultValue
     *           If not null, a missing extension attribute is allowed.
     * @return The value of the extension attribute, or defaultValue if it is missing.
     * @throws MissingAttributeException
     *            if the attribute is missing (null) and defaultValue is null.
     */
    protected String getAttribute(IConfigurationElement element, String attributeName, String defaultValue)
       throws MissingAttributeException {
        String attributeValue = element.getAttribute(attributeName);

        // A non-null defaultValue suppresses the exception and stands in for a missing attribute.
        if (attributeValue == null && defaultValue == null) {
            // The message arguments are the extension point id and the attribute name. The message
            // is resolved with the class loader of the concrete subclass.
            throw new MissingAttributeException(new IllegalStateException(),
               "EXTENSION_TRACKER_INVALID_EXTENSION_2", new Object[] { this.getExtensionPointId(), // $NON-NLS-1$
                  attributeName }, "com.ibm.mm.framework.resources.Messages", // $NON-NLS-1$
               this.getClass().getClassLoader());
        }

        return attributeValue == null ? defaultValue : attributeValue;
    }
}
