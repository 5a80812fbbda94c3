package com.ibm.mm.xml.utils;

import org.xml.sax.Attributes;

/**
 * Some SAX2-related constants.
 **/
public interface Constants {

  /** An empty attributes list. **/
  public static final Attributes NULL_ATTRS
      = new AttributesImpl();

  /** Default name space. **/
  public static final String DEFAULT_NAMESPACE       = "";

  /** Default attribute type. **/
  public static final String DEFAULT_ATTRIBUTE_TYPE  = "NMTOKEN";

  /** Name of the namespace declaration attribute. **/
  public static final String ATTR_XMLNS = "xmlns";

}
