package com.ibm.mm.xml;

/**
 * Defines interface for Document and Input Source providers.
 */
public interface FactoryProvider {
}
