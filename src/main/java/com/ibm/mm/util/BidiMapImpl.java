/*
 * Keeps a two-way mapping in two maps held in step: keyValue maps key to value and valueKey maps
 * value to key, so a lookup in either direction is a single get. A new or cleared instance points
 * both fields at the shared immutable Collections.EMPTY_MAP. updateCheck swaps in fresh HashMaps
 * on the first put, and the remove methods do nothing while the empty maps are still in place.
 */
package com.ibm.mm.util;

import com.ibm.mm.util.visitors.CollectionVisitor;
import com.ibm.mm.util.visitors.MapVisitor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BidiMapImpl
    implements BidiMap, Serializable 
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor - All Rights reserved.";
    protected Map keyValue;
    protected Map valueKey;
    
    /**
     * The given maps are stored as they are, not copied, and each is expected to mirror the other.
     */
    public BidiMapImpl (Map keyValue, Map valueKey)
    {
        this.keyValue = keyValue;
        this.valueKey = valueKey;
    }

    public BidiMapImpl ()
    {
        this (Collections.EMPTY_MAP, Collections.EMPTY_MAP);
    }

    
    public void put (Object key, Object value) 
    {
        updateCheck();
        
        keyValue.put (key, value);
        // Writing both directions keeps the lookups inverse: after put("a", 1), getValue("a") is 1
        // and getKey(1) is "a".
        valueKey.put (value, key);
    }

    public void putAll (Map other) 
    {
        updateCheck();

        Iterator codeIt = other.entrySet ().iterator ();
        while (codeIt.hasNext ())
        {
            Map.Entry pair = (Map.Entry)codeIt.next ();
            // Each entry goes through put, so every pair lands in both maps.
            put (pair.getKey (), pair.getValue ());
        }
    }

    public Object getKey(Object value)
    {
        return valueKey.get(value);
    }

    public Object getValue(Object key)
    {
        return keyValue.get(key);
    }

    public void removeKey(Object key)
    {
        if (keyValue != Collections.EMPTY_MAP)
        {
            // The value is looked up first so that its reverse entry can be removed along with the
            // key.
            Object value = keyValue.get (key);
            keyValue.remove(key);
            valueKey.remove(value);
        }
    }

    public void removeValue(Object value)
    {
        if (keyValue != Collections.EMPTY_MAP)
        {
            Object key = valueKey.get (value);
            keyValue.remove(key);
            valueKey.remove(value);
        }
    }

    public void clear()
    {
        // Pointing back at the shared empty maps drops the old HashMaps instead of emptying them,
        // and the next put creates new ones.
        keyValue = Collections.EMPTY_MAP;
        valueKey = Collections.EMPTY_MAP;
    }

    public boolean containsKey(Object key)
    {
        return keyValue.containsKey(key);
    }

    public boolean containsValue(Object value)
    {
        return valueKey.containsKey(value);
    }

    protected void visitCollection (Collection coll, CollectionVisitor visitor, Object context)
    {
        Iterator it = coll.iterator ();
        while (it.hasNext ())
            visitor.visit (it.next (), context);
    }

    public void visitEntries (MapVisitor visitor, Object context)
    {
        Iterator it = keyValue.entrySet ().iterator ();
        while (it.hasNext ())
        {
            Map.Entry pair = (Map.Entry)it.next ();
            visitor.visit (pair.getKey (), pair.getValue (), context);
        }
    }

    public void visitKeys (CollectionVisitor visitor, Object context)
    {
        visitCollection (keyValue.keySet (), visitor, context);
    }
    
    public void visitValues (CollectionVisitor visitor, Object context)
    {
        // The values are the keys of the reverse map.
        visitCollection (valueKey.keySet (), visitor, context);
    }
    
    @Override
    public String toString ()
    {
        return (new StringBuilder ("BidiMap: ")).append (keyValue.toString ()).toString ();  
    }

    // replaces the shared immutable empty maps before the first modification
    private void updateCheck()
    {
        if (Collections.EMPTY_MAP == keyValue)
        {
            assert valueKey == Collections.EMPTY_MAP;
            keyValue = new HashMap();
            valueKey = new HashMap();
        }
        else
            assert keyValue != Collections.EMPTY_MAP;
    }
}
