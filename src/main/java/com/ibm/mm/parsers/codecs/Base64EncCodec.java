package com.ibm.mm.parsers.codecs;

import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.streams.base64.Base64InputStream;
import com.ibm.mm.streams.base64.Base64OutputStream;
import com.ibm.mm.streams.charset.CharsetReader;
import com.ibm.mm.streams.charset.CharsetWriter;
import com.ibm.mm.util.LeafReader;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * This codec writes text as base64 of its bytes in the codec charset
 * Text read back decodes base64 and converts the bytes from the codec charset
 */

public class Base64EncCodec extends CompressedCodec  {
   private static final String COPYRIGHT=
      "Licensed Materials - Property of Acme Ltd, " +
      ", (C) 5724-U69 Copyright Acme Ltd. 2008 - All Rights reserved. " +
      "US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Acme Ltd.";

   /**
    * This logger is the one getLogger() returns for this codec.
    */
   private static final LogMgr  LOGGER = Log.get (Base64EncCodec.class);

   /**
    * Construct base codec object with default alphabet and charset
    */

   public
   Base64EncCodec () {
      super ();
   }

   /**
    * Construct base codec object
    */

   public
   Base64EncCodec (Base64Alphabet alphabet, Charset charset) {
      super (alphabet,charset);
   }

   /**
    * Return a new reader
    * @return reader
    */

   @Override
   public ResettableReader
   newReader () throws IOException {
      // Bytes from the leaf are base64-decoded with the alphabet first, and only then converted to
      // characters in the charset. This is the reverse of the order newWriter() writes in.
      return CharsetReader.newInstance (new Base64InputStream (new LeafReader (), alphabet), charset, 128);
   }

   /**
    * Return a new writer
    * @return writer
    */

   @Override
   public ResettableWriter
   newWriter () throws IOException {
      // Characters become bytes in the charset, and those bytes are base64-encoded into a new
      // leaf. A round trip needs the reader and writer to share the same alphabet and charset.
      return CharsetWriter.newInstance (new Base64OutputStream (newLeaf (), alphabet), charset, 128);
   }

   /**
    * Return the logger of this codec
    */

   @Override
   protected LogMgr
   getLogger () { return LOGGER; }
}
