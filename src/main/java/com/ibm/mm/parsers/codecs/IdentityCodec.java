package com.ibm.mm.parsers.codecs;

import com.ibm.mm.streams.base64.Base64Alphabet;
import com.ibm.mm.xml.Codec;

/**
 * Codec that uses the behaviour of Base64Codec unchanged
 */

public class IdentityCodec extends Base64Codec {
   private static final String COPYRIGHT=
      "Licensed Materials - Property of Acme Ltd, " +
      ", (C) 5724-U69 Copyright Acme Ltd. 2008 - All Rights reserved. " +
      "US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with Acme Ltd.";

   /**
    * This is a shared instance built with the default alphabet when the class is initialised.
    */
   public static final Codec SINGLETON    = new IdentityCodec ();

   /**
    * Construct base codec object with default alphabet
    */

   public
   IdentityCodec () {
      super ();
   }

   /**
    * Construct base codec object with the given alphabet
    */

   public
   IdentityCodec (Base64Alphabet alphabet) {
      // The alphabet is handed unchanged to Base64Codec.
      super (alphabet);
   }
}
