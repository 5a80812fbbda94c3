package com.ibm.mm.xml;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;

/**
 * Provides XML transformers  used in incoming and outgoing content produced such that 
 * the stylesheet used in different transformation steps comes from a central place
 */
public interface TemplatesProvider {

    /**
     * Implementations may return a cached instance, so the returned Templates can be shared.
     */
    public Templates getTemplates(Source source)
            throws TransformerConfigurationException;

}
