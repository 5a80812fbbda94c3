/*
 * Contract for a two-way map: each key leads to its value and each value leads back to its key.
 * Either side can be removed or tested, and visitors walk entries, keys or values with a context
 * the caller supplies.
 */
package com.ibm.mm.util;

import com.ibm.mm.util.visitors.CollectionVisitor;
import com.ibm.mm.util.visitors.MapVisitor;

import java.util.Map;

public interface BidiMap {

    void clear();

    void put(Object key, Object value);
    void putAll(Map other);

    Object getKey(Object value);
    Object getValue(Object key);

    void removeKey(Object key);
    void removeValue(Object value);

    boolean containsKey(Object key);
    boolean containsValue(Object value);

    public void visitEntries(MapVisitor visitor, Object context);
    public void visitKeys(CollectionVisitor visitor, Object context);
    public void visitValues(CollectionVisitor visitor, Object context);
}
