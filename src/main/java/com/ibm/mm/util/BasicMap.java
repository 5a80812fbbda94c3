/*
 * Minimal key-value contract with only put and get.
 */
package com.ibm.mm.util;

public interface BasicMap
{
    public Object get (Object key);

    public void put (Object key, Object value);

}
