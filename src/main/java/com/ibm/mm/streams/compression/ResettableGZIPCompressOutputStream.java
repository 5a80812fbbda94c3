/*
 * Offers the parent gzip output stream under another name and adds no behavior of its own; each
 * constructor passes its arguments on unchanged.
 */
package com.ibm.mm.streams.compression;

import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;

public class ResettableGZIPCompressOutputStream extends ResettableGZIPOutputStream {
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor, , (C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    /**
     * Runs the parent's no-argument constructor implicitly, while the other three call super
     * explicitly.
     */
    public ResettableGZIPCompressOutputStream() throws IOException {};
    public ResettableGZIPCompressOutputStream(final int size) throws IOException { super(size); }
    public ResettableGZIPCompressOutputStream(final ResettableOutputStream delegate, final int size) throws IOException { super(delegate, size); }
    public ResettableGZIPCompressOutputStream(final ResettableOutputStream delegate) throws IOException { super(delegate); }
}
