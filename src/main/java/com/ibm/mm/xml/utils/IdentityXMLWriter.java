package com.ibm.mm.xml.utils;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.xml.XMLWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML writer that just leaves buffers and writers untouched.
 **/
public class IdentityXMLWriter
    extends DefaultHandler
    implements XMLWriter {


  // --------------------------------------------------------
  //
  // Constructor
  //
  // --------------------------------------------------------

  /** Default constructor. **/
  public IdentityXMLWriter() {
    super();
  }


  // --------------------------------------------------------
  //
  // Implementation of the 'XMLWriter' interface
  //
  // --------------------------------------------------------

  /**
   * Change the underlying output stream. {@inheritDoc}
   **/
  public ResettableWriter setWriter(ResettableWriter wrs)
      throws IOException {
    // The writer is returned unchanged; no wrapping takes place.
    return wrs;
  }

  /**
   * Change the target writer. {@inheritDoc}
   **/
  public Writer reset(Writer w)
      throws IOException {
    // The target writer is passed back as given, so output goes straight to it.
    return w;
  }

}
