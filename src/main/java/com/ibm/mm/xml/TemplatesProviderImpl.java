/*
 * Compiles XSLT sources into Templates through a TransformerFactory and caches each result under
 * the source's system ID, so later requests with the same ID reuse the compiled object instead of
 * compiling again. A source without a system ID is compiled on every call and never cached. The
 * class itself never removes entries from the map, so each distinct system ID keeps its Templates
 * for the life of the provider.
 */
package com.ibm.mm.xml;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * The class TemplatesProviderImpl implements a TemplatesProvider that caches
 * Templates objects by system ID.
 */
public class TemplatesProviderImpl implements TemplatesProvider {

	private static final String COPYRIGHT =

			"Licensed Materials - Property of Example Vendor, " +
			", " +
			"(C) 5724-U69 Copyright Example Vendor Inc. 2008, 2010 - " +
			"All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with Example Vendor Inc.";

	private static final LogMgr LOGGER = Log.get(TemplatesProviderImpl.class);

    /** templatesMap field. */
    protected final Map templatesMap = new HashMap();

    /** The transformer factory. */
    protected final TransformerFactory transformerFactory;

    /**
     * Instantiates a new templates provider impl.
     */
    public TemplatesProviderImpl() {
        // Uses the factory chosen by the standard JAXP lookup of TransformerFactory.newInstance.
        this(TransformerFactory.newInstance());
    }

    /**
     * Constructor
     * @param transformerFactory
     */
    public TemplatesProviderImpl(TransformerFactory transformerFactory) {
        super();
        this.transformerFactory = transformerFactory;
    }

    public Templates getTemplates(Source source) throws TransformerConfigurationException {

        if (LOGGER.isTraceDebugEnabled())
            LOGGER.traceEntry("getTemplates", new Object[] {source, source.getSystemId()});

        final Templates templates;
        final String systemId = source.getSystemId();

        // The system ID is the only cache key; two sources with the same ID share the Templates
        // compiled from whichever one arrived first, even if their content differs.
        if (systemId != null) {

            Templates templates_ = (Templates) templatesMap.get(systemId);
            if (templates_ != null) {

                if (LOGGER.isTraceDebugEnabled())
                	LOGGER.traceDebug("getTemplates", "Templates object found in internal map.");
                templates = templates_;
            } else {

                if (LOGGER.isTraceDebugEnabled())
                	LOGGER.traceDebug("getTemplates", "Creating a new Templates object.");
                // If newTemplates throws, nothing is put into the map, so the next call with that
                // ID tries to compile again.
                templates = transformerFactory.newTemplates(source);
                templatesMap.put(systemId, templates);
            }
        } else {

            if (LOGGER.isTraceDebugEnabled())
            	LOGGER.traceDebug("getTemplates", "Creating a new Templates object as no system ID is available.");
            // Without an ID there is no key to cache under, so the compiled object goes back to
            // the caller only.
            templates = transformerFactory.newTemplates(source);
        }

        if (LOGGER.isTraceDebugEnabled())
            LOGGER.traceExit("getTemplates", templates);

        return templates;
    }
}
