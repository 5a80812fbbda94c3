/*
 * Checks the util collections: SmallMap and SmallSet, IndexMap, the Integer caches, the
 * one-element and two-way maps, the stacks, the array list, and the iterator and search helpers.
 * Each test builds its own containers, except the first, which runs SmallMap's own main as a self
 * check. IndexMap is compared with the contracts of java.util maps and entries, and the list with
 * java.util list equality.
 */
package com.ibm.mm.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.framework.util.CompoundIterator;
import com.ibm.mm.framework.util.DichotomySearch;
import com.ibm.mm.framework.util.FilteredIterator;
import com.ibm.mm.util.BidiMapImpl;
import com.ibm.mm.util.IntFactoryImpl;
import com.ibm.mm.util.IntProvider;
import com.ibm.mm.util.IntStack;
import com.ibm.mm.util.OneElementMap;
import com.ibm.mm.util.Stack;
import com.ibm.mm.util.StaticIntFactoryImpl;
import com.ibm.mm.util.collections.arrays.ArrayList;
import com.ibm.mm.util.collections.maps.IndexMap;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void smallMapPassesItsOwnSelfCheck() throws Exception {
        // Passes if main throws nothing.
        SmallMap.main(new String[0]);
    }

    @Test
    public void smallMapReusesSlotsOfRemovedKeys() {
        SmallMap map = new SmallMap();
        // After 40 put and remove cycles the map must still find the later key, return null for an
        // absent one and report size 1.
        for (int i = 0; i < 40; i++) {
            map.put("k" + i, "v");
            map.remove("k" + i);
        }
        map.put("last", "v");
        assertEquals("v", map.get("last"));
        assertNull(map.get("absent"));
        assertEquals(1, map.size());
    }

    @Test
    public void removingAbsentKeysReportsNoChange() {
        SmallMap map = new SmallMap();
        // A key with a null value still counts as present. Removing through keySet changes the map
        // and returns false for an absent key.
        map.put("a", null);
        assertFalse(map.keySet().remove("b"));
        assertTrue(map.keySet().remove("a"));
        assertTrue(map.isEmpty());

        SmallSet set = new SmallSet();
        set.add("x");
        // removeAll returns false when none of the given elements were in the set.
        assertFalse(set.removeAll(Arrays.asList("y", "z")));
        assertTrue(set.removeAll(Arrays.asList("x")));
    }

    @Test
    public void indexMapIteratesEverySlotAndAddsEntries() {
        // With 8 slots and keys 0 to 4, iteration gives the keys in index order and stops after
        // the 5 entries held.
        IndexMap map = new IndexMap(8);
        for (int i = 0; i < 5; i++)
            map.put(Integer.valueOf(i), "v" + i);
        int seen = 0;
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            assertEquals(Integer.valueOf(seen), ((Map.Entry) it.next()).getKey());
            seen++;
        }
        assertEquals(5, seen);
        // free slots hold no value; entries and the map hash as Map.Entry and Map require
        assertFalse(map.containsValue(null));
        assertTrue(map.entrySet().iterator().next().equals(new AbstractMap.SimpleEntry(Integer.valueOf(0), "v0")));
        // The hash equals that of a HashMap holding the same entries.
        assertEquals(new java.util.HashMap(map).hashCode(), map.hashCode());
        // A new key returns true. Adding the same key again returns false but still replaces the
        // value with w6, leaving 6 entries: keys 0 to 4 and 6.
        assertTrue(map.entrySet().add(new AbstractMap.SimpleEntry(Integer.valueOf(6), "v6")));
        assertFalse(map.entrySet().add(new AbstractMap.SimpleEntry(Integer.valueOf(6), "w6")));
        assertEquals("w6", map.get(Integer.valueOf(6)));
        assertEquals(6, map.size());
    }

    @Test
    public void intCachesServeGrowingAndNegativeValues() {
        IntFactoryImpl factory = new IntFactoryImpl();
        assertEquals(Integer.valueOf(100), factory.get(100));
        // The same Integer instance is returned for 40 each time.
        assertSame(factory.get(40), factory.get(40));
        assertEquals(Integer.valueOf(5000), IntProvider.get(5000));
        // The singleton also serves negative values.
        assertEquals(Integer.valueOf(-2), StaticIntFactoryImpl.SINGLETON.get(-2));
    }

    @Test
    public void smallContainersKeepTheirContract() {
        OneElementMap one = new OneElementMap();
        assertTrue(one.isEmpty());
        one.put("k", "v");
        assertEquals("v", one.get("k"));
        // Removing another key returns null and leaves the held entry.
        assertNull(one.remove("other"));
        assertEquals("v", one.remove("k"));
        assertEquals(0, one.size());

        BidiMapImpl bidi = new BidiMapImpl();
        bidi.put("k", "v");
        assertEquals("k", bidi.getKey("v"));
        // Removing by value also removes its key.
        bidi.removeValue("v");
        assertFalse(bidi.containsKey("k"));

        // The initial size of 0 grows on push. Here popPeek returns "a", the element under "b".
        Stack stack = new Stack(0);
        stack.push("a");
        stack.push("b");
        assertEquals("a", stack.popPeek());
        // The initial size of 1 grows on the second push; pop returns 2 and leaves 1 on top.
        IntStack ints = new IntStack(1);
        ints.push(1);
        ints.push(2);
        assertEquals(2, ints.pop());
        assertEquals(1, ints.peek());

        ArrayList list = new ArrayList(0);
        list.add("a");
        list.add("c");
        // Inserting at index 1 shifts "c" right, and the list then equals a java.util list with
        // the same elements.
        list.add(1, "b");
        assertEquals(Arrays.asList("a", "b", "c"), list);
        // After index 0 is removed, "c" moves from index 2 to 1.
        list.remove(0);
        assertEquals(1, list.indexOf("c"));

        list = new ArrayList(4);
        list.addAll(Arrays.asList("s0", "s1", "s2", "s3"));
        // Clearing the sub-list removes s1 and s2 from the list itself.
        list.subList(1, 3).clear();
        assertEquals(Arrays.asList("s0", "s3"), list);
    }

    @Test
    public void iteratorsAndSearchesWalkTheirInput() {
        CompoundIterator compound = new CompoundIterator();
        compound.add(Arrays.asList("a").iterator());
        // The empty iterator in the middle is skipped without ending the walk.
        compound.add(Arrays.asList().iterator());
        compound.add(Arrays.asList("b", "c").iterator());
        StringBuilder all = new StringBuilder();
        while (compound.hasNext())
            all.append(compound.next());
        assertEquals("abc", all.toString());

        FilteredIterator odd = new FilteredIterator(Arrays.asList(1, 2, 3, 4).iterator()) {
            // Only odd values are accepted, so 1 and 3 are kept.
            protected boolean accept(Object current) {
                return ((Integer) current) % 2 == 1;
            }
        };
        StringBuilder kept = new StringBuilder();
        while (odd.hasNext())
            kept.append(odd.next());
        assertEquals("13", kept.toString());

        // next() alone walks the same elements
        odd = new FilteredIterator(Arrays.asList(2, 3, 4, 5).iterator()) {
            protected boolean accept(Object current) {
                return ((Integer) current) % 2 == 1;
            }
        };
        // Without hasNext, next still skips 2 and 4.
        assertEquals(3, odd.next());
        assertEquals(5, odd.next());

        DichotomySearch.StringArraySearch search = new DichotomySearch.StringArraySearch(new String[] {"a", "b", "d"}, true);
        // "B" is found at the index of "b", and the missing "c" gives -1.
        assertEquals(1, search.search("B", true));
        assertEquals(-1, search.search("c", true));
        // With false as the second argument, a missing key gives its insertion point: 2 for "c",
        // before "d", and 3 for "z", past the end.
        assertEquals(2, search.search("c", false));
        assertEquals(3, search.search("z", false));
    }
}
