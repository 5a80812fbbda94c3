/*
 * Implements the string-keyed cache on the attribute map of one servlet request, so cached values
 * last only as long as that request and are shared with any other code that reads the same
 * attributes.
 */
package com.ibm.mm.util.cache;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class CacheOnRequest implements Cache<String, Object> {
   private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, , (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

   private static final String LOG_CLASS = CacheOnRequest.class.getCanonicalName();
   private static final Level LOG_LEVEL = Level.FINER;
   private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);

   protected final HttpServletRequest req;

   /**
    * Requires a non-null request, but the check runs only when assertions are enabled.
    */
   public CacheOnRequest(final HttpServletRequest req) {
      assert(null != req);
      this.req = req;
   }


   /**
    * Removes nothing, so values put earlier stay on the request until each is invalidated by key.
    */
   public void clear() {
   }


   public Object get(final String key) {
      // Checks the level once, so the argument array for entering is built only when FINER logging
      // is on.
      boolean tracing = LOGGER.isLoggable(LOG_LEVEL);
      if (tracing) LOGGER.entering(LOG_CLASS, "get(key)", new Object[] {key});
      // Yields null when no attribute has that name.
      final Object returnValue = this.req.getAttribute(key);
      if (tracing) LOGGER.exiting(LOG_CLASS, "get(key)", returnValue);
      return returnValue;
   }


   public void invalidate(final String key) {
      this.req.removeAttribute(key);
   }


   public void put(String key, final Object value) {
      this.req.setAttribute(key, value);
   }
}
