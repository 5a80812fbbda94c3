package com.ibm.mm.streams.base64;

/**
 * Marks the classes of the base64 package; it holds no member of its own.
 */
public interface Constants
{
}
