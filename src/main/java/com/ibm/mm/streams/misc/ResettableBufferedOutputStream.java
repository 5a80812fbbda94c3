/*
 * Buffers bytes on their way to a ResettableOutputStream. The adapter base is given both the
 * delegate and a Proxy, and the Proxy's copy hands each block it is asked to pass on straight to
 * the delegate's write. The base classes decide when copy runs and how the buffer size is used.
 * The Proxy also adds the delegate to its debug dump.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.streams.ResettableOutputStream;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>This ResettableOutputStream implementation buffers the given ResettableOutputStream.</p>
 */

public class ResettableBufferedOutputStream extends BufferedOutputStreamAdapter implements DebugParser {
    // static -------------------------------------------------------------------------------------
    protected static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, , (C) 5724-U69 Copyright Example Vendor Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; // $NON-NLS-1$

    private static class Proxy extends BufferedOutputStreamProxy implements DebugParser {
        final ResettableOutputStream delegate;

        public Proxy(final ResettableOutputStream delegate, final int buffer) {
            super(buffer);
            this.delegate = delegate;
        }

        @Override
        protected void copy(final byte[] data, final int off, final int len) throws IOException {
            // The block goes to the delegate unchanged, with the same offset and length the base
            // passed in.
            delegate.write(data, off, len);
        }

        @Override
        public XMLReader getDumpReader(final Map context) {
            // Wraps the base's dump reader, so the debug output lists the delegate as well as the
            // buffered state.
            return new DebugParserBase(this, context, super.getDumpReader(context)) {
                public void dump(Object object) throws SAXException, IOException {
                    dumpObject("delegate", Proxy.this.delegate); // $NON-NLS-1$
                }
            };
        }
    }

    public ResettableBufferedOutputStream(final ResettableOutputStream delegate, final int buffer) throws IOException {
        // The same delegate goes to both the base and the Proxy, so both refer to one stream.
        super(delegate, new Proxy(delegate, buffer));
    }
}
