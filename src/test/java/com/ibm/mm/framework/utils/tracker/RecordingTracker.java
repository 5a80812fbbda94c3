/*
 * Subclass of ExtensionPointTracker that turns each callback into a line in a list the test holds.
 * An added element gives its name and its size (default "small"). A removed element gives its
 * name, and a removed extension gives a fixed line. Each added element also asks for the attribute
 * "missing"; when the element lacks it, the MissingAttributeException message is recorded after
 * the "added" line.
 */
package com.ibm.mm.framework.utils.tracker;

import com.ibm.mm.framework.utils.ExtensionPointTracker;
import com.ibm.mm.framework.utils.MissingAttributeException;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * A caller's tracker, installed by the test in a bundle of its own: it records each callback.
 */
public class RecordingTracker extends ExtensionPointTracker {

    private final List<String> events;

    public RecordingTracker(IExtensionRegistry registry, String extensionPointId, List<String> events) {
        super(registry, extensionPointId);
        this.events = events;
    }

    protected void elementAdded(IConfigurationElement element) {
        try {
            events.add("added " + getAttribute(element, "name") + " " + getAttribute(element, "size", "small"));
            // Asked only to record the error; the "added" line is already in the list by then.
            getAttribute(element, "missing");
        } catch (MissingAttributeException e) {
            events.add(e.getMessage());
        }
    }

    protected void elementRemoved(IConfigurationElement element) {
        // Reads the attribute straight from the element, so no missing-attribute check runs on
        // removal.
        events.add("removed " + element.getAttribute("name"));
    }

    protected void onExtensionRemoved(IExtension extension) {
        events.add("extension removed");
    }
}
