package com.ibm.mm.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OneElementMap implements Map, Map.Entry
{
    private static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    private Object iKey;
    private Object iValue;

    public OneElementMap(Object aKey, Object aValue)
    {
        iKey = aKey;
        iValue = aValue;
    }
    
    public OneElementMap()
    {
        this(null, null);
    }
    
    /**
     * Returns the number of key-value mappings in this map.
     *
     * @return the number of key-value mappings in this map
     */
    public int size()
    {
        // An entry whose key and value are both null counts as empty, so put(null, null) leaves
        // size at 0.
        return isEmpty() ? 0 : 1;
    }

    /**
     * Returns <tt>true</tt> if both key and value are null.
     *
     * @return <tt>true</tt> if this map contains no key-value mapping
     */
    public boolean isEmpty()
    {
        if(iKey == null && iValue == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns <tt>true</tt> if <tt>aKey.equals(k)</tt> for the key
     * <tt>k</tt> held by this map.
     *
     * @param aKey key whose presence in this map is to be tested
     * @return <tt>true</tt> if this map contains a key-value mapping for the
     *         specified key.
     *
     * @throws NullPointerException if the specified key is null
     */
    public boolean containsKey(Object aKey)
    {
        // Throws NullPointerException for a null argument, even when the stored key is null.
        return aKey.equals(iKey);
    }

    /**
     * Returns <tt>true</tt> if <tt>aValue.equals(v)</tt> for the value
     * <tt>v</tt> held by this map.
     *
     * @param aValue value whose presence in this map is to be tested
     * @return <tt>true</tt> if this map maps its key to the
     *         specified value
     *
     * @throws NullPointerException if the specified value is null
     */
    public boolean containsValue(Object aValue)
    {
        return aValue.equals(iValue);
    }

    /**
     * Returns the value to which this map maps the specified key.  Returns
     * <tt>null</tt> if the map contains no mapping for this key.  A return
     * value of <tt>null</tt> does not <i>necessarily</i> indicate that the
     * map contains no mapping for the key; it's also possible that the map
     * explicitly maps the key to <tt>null</tt>.  The <tt>containsKey</tt>
     * operation may be used to distinguish these two cases.
     *
     * @param aKey key whose associated value is to be returned
     * @return the value to which this map maps the specified key, or
     *         <tt>null</tt> if the map contains no mapping for this key
     *
     * @throws NullPointerException if the specified key is null
     */
    public Object get(Object aKey)
    {
        return containsKey(aKey) ? iValue : null;
    }


    // Modification Operations

    /**
     * Replaces the single mapping of this map by the specified key and value.
     *
     * @param aKey key with which the specified value is to be associated
     * @param aValue value to be associated with the specified key
     * @return the value held by this map before the call
     */
    public Object put(Object aKey, Object aValue)
    {
        // Returns the previous value regardless of whether the previous key equals aKey; the old
        // mapping is always replaced.
        Object t = iValue;
        iKey = aKey;
        iValue = aValue;
        return t;
    }

    /**
     * Removes the mapping for this key from this map if present.
     *
     * <p>Returns the value to which the map previously associated the key,
     * or <tt>null</tt> if the map contained no mapping for this key.
     *
     * @param aKey key whose mapping is to be removed from the map
     * @return previous value associated with specified key, or <tt>null</tt>
     *         if there was no mapping for key.
     *
     * @throws NullPointerException if the specified key is null
     */
    public Object remove(Object aKey)
    {
        Object ret = null;
        // Only a matching key clears the map; other keys leave it untouched and return null.
        if(aKey.equals(iKey))
        {
            ret = iValue;
            iKey = null;
            iValue = null;
        }
        return ret;
    }


    /**
     * Copies the mapping from the specified map to this map.  The effect of
     * this call is equivalent to that of calling
     * {@link #put(Object,Object) put(k, v)} on this map for the mapping
     * from key <tt>k</tt> to value <tt>v</tt> in the specified map.
     *
     * @param aMap Mappings to be stored in this map
     *
     * @throws NullPointerException if the specified map is null
     *
     * @throws IllegalArgumentException if the specified map holds more than
     *            one mapping
     */
    public void putAll(Map aMap)
    {
        // Accepts empty and single-entry maps; an empty map leaves the current mapping unchanged.
        if(aMap.size() <= 1)
        {
            Iterator iter = aMap.entrySet().iterator();
            Map.Entry entry;
            while(iter.hasNext())
            {
                entry = (Entry)iter.next();
                put(entry.getKey(), entry.getValue());
            }
        }
        else
        {
            throw new IllegalArgumentException("this map can only hold one element");
        }
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear()
    {
        iKey = null;
        iValue = null;
    }


    // Views

    /**
     * Returns an immutable set of the key contained in this map.
     *
     * @return a set of the keys contained in this map
     */
    public Set keySet()
    {
        return isEmpty() ? Collections.EMPTY_SET : Collections.singleton(iKey);
    }

    /**
     * Returns an immutable collection of the value contained in this map.
     *
     * @return a collection of the values contained in this map
     */
    public Collection values()
    {
        return isEmpty() ? Collections.EMPTY_LIST : Collections.singletonList(iValue);
    }

    /**
     * Returns an immutable set of the mappings contained in this map.  The
     * only element is this map itself, acting as a {@link Map.Entry}.
     *
     * @return a set of the mappings contained in this map
     */
    public Set entrySet()
    {
        // The entry set holds this object itself, so setValue on that entry changes this map.
        return isEmpty() ? Collections.EMPTY_SET : Collections.singleton(this);
    }

    // Map.Entry methods
    public Object getKey()
    {
        return iKey;
    }
    
    public Object getValue()
    {
        return iValue;
    }
    
    public Object setValue(Object aValue)
    {
        Object t = iValue;
        iValue = aValue;
        return t;
    }
}
