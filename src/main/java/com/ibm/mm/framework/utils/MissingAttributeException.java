package com.ibm.mm.framework.utils;

import com.ibm.mm.framework.exception.MashupException;

/**
 * Thrown when a configuration element lacks a required attribute; the message key is resolved in
 * the given bundle.
 */
public class MissingAttributeException extends MashupException
{
    private static final long serialVersionUID = 1L;

    public MissingAttributeException(Throwable cause, String key, Object[] params, String bundle, ClassLoader loader)
    {
        // The superclass takes the cause third, after key and params, where this constructor takes
        // it first.
        super(key, params, cause, bundle, loader);
    }
}
