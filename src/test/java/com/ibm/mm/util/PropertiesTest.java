/*
 * Checks the util Properties class loaded from ISO-8859-1 bytes. A repeated key gathers several
 * values, a dotted prefix splits keys into named subsets, and comment, empty and escaped lines
 * follow the load rules. Typed getters parse values and return the given default when a key is
 * missing.
 */
package com.ibm.mm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Collection;

import org.junit.Test;

public class PropertiesTest {

    private static Properties load(String text) throws Exception {
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
        return properties;
    }

    @Test
    public void loadsMultiValuedPropertiesAndSubsets() throws Exception {
        // Both values of "a" are kept in order, and getString gives the first. For "b" the spaces
        // around '=' are dropped and the '#' inside the value is kept.
        Properties properties = load("a=1\na=2\nb = x#y\np.q.r=3\n");
        assertArrayEquals(new String[] {"1", "2"}, properties.getStrings("a"));
        assertEquals("1", properties.getString("a"));
        assertEquals("x#y", properties.getString("b"));
        // Keys under "p." are grouped by their next segment, so "p.q.r" becomes a subset with
        // qualifier "q" holding r=3; getSubSet reaches it by its full prefix.
        Collection subsets = properties.getSubSets("p.");
        assertEquals(1, subsets.size());
        Properties subset = (Properties) subsets.iterator().next();
        assertEquals("q", subset.getQualifier());
        assertEquals("3", subset.getString("r"));
        assertEquals("3", properties.getSubSet("p.q.").getString("r"));
    }

    @Test
    public void commentsEmptyPartsAndEscapesFollowTheLoadRules() throws Exception {
        Properties properties = load("# comment=no\nc#d=e\n=f\ng=\nh\ni=\\u00e9\nn= 7\nt=yes\n");
        // Only i, n and t are kept. The comment line, the c#d line, the line with an empty key,
        // the one with an empty value and the one with no '=' add nothing.
        assertEquals(3, properties.size());
        assertNull(properties.getString("c"));
        assertNull(properties.getString("g"));
        assertEquals("\u00e9", properties.getString("i"));
        // The leading space in " 7" does not stop it parsing as 7; a missing key gives the default
        // 5.
        assertEquals(7, properties.getInteger("n", 0));
        assertEquals(Integer.valueOf(5), properties.getInteger("missing", Integer.valueOf(5)));
        assertTrue(properties.getBoolean("t", false));

        // put replaces the values and add appends to them; remove then drops every value, so
        // getStrings gives null.
        properties.put("i", "x");
        properties.add("i", new String[] {"y"});
        assertArrayEquals(new String[] {"x", "y"}, properties.getStrings("i"));
        properties.remove("i");
        assertNull(properties.getStrings("i"));
    }
}
