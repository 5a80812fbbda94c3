package com.ibm.mm.parsers.codecs;

import com.ibm.mm.accessors.url.UrlEncoder;
import com.ibm.mm.accessors.url.encoders.UrlEscapeDecoder;
import com.ibm.mm.accessors.url.encoders.UrlEscapeEncoder;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * This codec writes by URL escaping source content in the codec charset
 * Text read back is unescaped using the same charset
 */

public class UncompressedCodec extends Base64Codec {
   private static final String COPYRIGHT=
      "Licensed Materials - Property of Acme Ltd, " +
      ", (C) 5724-U69 Copyright Acme Ltd. 2008 - All Rights reserved. " +
      "US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Acme Ltd.";

   /**
    * newEncoder() and newDecoder() read this field, so escaping and unescaping use the same
    * charset.
    */
   protected final Charset charset;

   /**
    * Construct a codec
    * @throws IOException
    */

   public
   UncompressedCodec (Charset charset) throws IOException {
      // Base64Codec is initialised through its no-argument constructor. Only the charset is set
      // here.
      this.charset = charset;
   }

   /**
    * Return a decoder that will decode state written by this codec
    * @return url accessor codec
    */

   @Override
   public UrlEncoder
   newDecoder () throws IOException { return new UrlEscapeDecoder(charset,128); }

   /**
    * Return an encoder that writes state for this codec
    * @return url accessor codec
    */

   @Override
   public UrlEncoder
   newEncoder () throws IOException { return new UrlEscapeEncoder(charset,128); }
}
