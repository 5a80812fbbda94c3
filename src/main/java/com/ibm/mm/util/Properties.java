/*
 * Keeps named string properties in insertion order, each name holding an array of values, and
 * serves them through the typed getters of NameValuePairs, which read them by way of getValues.
 * Lookups, adds and removals scan the entry list linearly with findEntry, and the checks in add
 * and put keep every name unique and non-null and every value non-null. add appends to a name's
 * values while put replaces them, and load feeds add from name=value text. getSubSet and
 * getSubSets build new Properties from names sharing a prefix, and only getSubSets sets the
 * qualifier.
 */
package com.ibm.mm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class stores string properties as name/value pairs. Values can be read as
 * <ul>
 * <li>{@link java.lang.String}, </li>
 * <li>{@link java.lang.Integer} and </li>
 * <li><code>boolean</code> primitive type. </li>
 * </ul>
 * <p>
 * The following list shows java.util.Properties methods and the alternative
 * way to invoke them with com.ibm.mm.util.Properties:
 * <table>
 * <caption>java.util.Properties and com.ibm.mm.util.Properties functions</caption>
 * <tr><td>size()</td>       <td>size()</td></tr>
 * <tr><td>keys()</td>       <td>names()</td>
 * <tr><td>getProperty(key)</td>       <td>getString(key)</td>
 * <tr><td>setProperty(key,value)</td> <td>put(key,value)</td>
 * <tr><td>propertyNames()</td>        <td>names()</td>
 * <tr><td>list(PrintStream)</td>      <td>toString() and System.out.println()</td>
 * <tr><td>list(PrintWriter)</td>      <td>toString()</td>
 * </table>
 */
public class Properties extends NameValuePairs implements Cloneable
{
    private static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    /**
     * Entries in insertion order; a name appears at most once because add and put first look for
     * an existing entry.
     */
    private final List iEntries;

    /**
     * Set only by getSubSets; it is null otherwise, including for clones.
     */
    private String iQualifier;

    /**
     * Inner helper class to store values.  
     */
    private static class Entry
    {
        String iName;

        /**
         * May be empty when add or put is given a zero-length array; the base class getters then
         * treat the name as unset.
         */
        String[] iValues;

        protected Entry(java.lang.String aName, java.lang.String[] aValues)
        {
            iName = aName;
            iValues = aValues;
        }

        public String toString()
        {
            StringBuffer buf = new StringBuffer();

            buf.append(iName);
            buf.append(" = ");
            // One value prints bare, e.g. "a = 1"; several print in brackets, e.g. "b = [2, 3]".
            if (iValues.length > 1)
                buf.append("[");
            for (int i = 0; i < iValues.length; i++)
            {
                if (i > 0)
                    buf.append(", ");
                buf.append(iValues[i]);
            }
            if (iValues.length > 1)
                buf.append("]");

            return buf.toString();
        }
    }

    public Properties()
    {
        iEntries = new LinkedList();
    }
    
    /**
     * Get the number of entries.
     */
    public int size()
    {
        return iEntries.size();
    }

    public Iterator names()
    {
        return new EntryIterator(iEntries.iterator());
    }
    
    /**
     * Return the qualifier of this subset
     * @return the qualifier or null
     */
    public String getQualifier()
    {
        return iQualifier;
    }

    /**
     * Loads a list of properties in "name=value" format. A name that occurs
     * more than once gets all its values added.
     *
     * @param aInputStream The input stream which contains the Properties formated as
     *                     described.
     * @exception IOException if reading the stream fails
     */
    public void load(InputStream aInputStream) throws IOException
    {
        // A null stream loads nothing and is not an error.
        if (aInputStream == null)
            return;

        String line = null;
        BufferedReader reader = new BufferedReader(IOUtils.getUnicodeInputStreamReader(aInputStream));

        while ((line = reader.readLine()) != null)
        {
            // remove comments
            int i = line.indexOf('#');
            // A '#' cuts the line only when it comes before the first '=' or there is no '='. In
            // "x = 1 # note" the '#' follows the '=', so the value read is "1 # note", while "#
            // a=b" is cut to nothing.
            if (i >= 0)
            {
                int j = line.indexOf('=');
                if (i < j || j == -1)
                    line = line.substring(0, i);
            }

            i = line.indexOf('=');
            // Requires at least one character before the first '='; a line starting with '=' or
            // holding no '=' is skipped.
            if (i > 0)
            {
                String key = line.substring(0, i).trim();
                if (key.length() == 0)
                    key = null;

                String value = null;
                // When '=' is the last character there is no value, and the line is dropped below.
                if (i + 1 < line.length())
                {
                    value = line.substring(i + 1).trim();
                    if (value.length() == 0)
                        value = null;
                }

                // A blank name or value drops the line; a repeated name gains the new value after
                // its earlier ones through add.
                if (key != null && value != null)
                {
                    add(key, value);
                }
            }
        }
    }

    /**
     * Copies every entry whose name starts with aPrefix, with the prefix cut off; e.g. prefix
     * "db." turns "db.url" into "url" and skips "dbx". The new entries hold the same value arrays
     * as this object, and an empty prefix copies all entries.
     */
    public Properties getSubSet(String aPrefix)
    {
        Properties ret = new Properties();
        int l = aPrefix.length();

        Iterator iter = names();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            if (key.startsWith(aPrefix))
            {
                ret.add(key.substring(l), getStrings(key));
            }
        }

        return ret;
    }

    /**
     * Searches for subsets in this Properties with the given <code>aPrefix</code>.
     *
     * @return A collection (propertyList) of Properties. every Property can be accessed
     *  by its qualifier with getQualifier().
     */
    public Collection getSubSets(String aPrefix)
    {
    	// Keyed by qualifier, so each qualifier gets one Properties however many names carry it;
    	// the returned collection has no defined order.
    	Map props = new HashMap();
        int l = aPrefix.length();

        Iterator iter = names();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            if (key.startsWith(aPrefix))
            {
                String tmp = key.substring(l);
                String qualifier = key;

                // Only the first dot after the prefix splits. With prefix "conn.", "conn.a.host"
                // gives qualifier "a" with name "host" and "conn.a.b.c" gives "a" with "b.c",
                // while "conn.x" has no dot and is skipped.
                int i = tmp.indexOf('.');
                if (i >= 0)
                {
                    String rest;
                    qualifier = tmp.substring(0, i);
                    rest = tmp.substring(i + 1);

                    Properties pl = (Properties) props.get(qualifier);

                    if (pl == null)
                    {
                        pl = new Properties();
                        pl.iQualifier = qualifier;
                    }

                    pl.put(rest, getStrings(key));

                    props.put(qualifier, pl);
                }
            }
        }
        return props.values();
    }

    /**
     * Converts the Properties to a readable string
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return iEntries.toString();
    }

    public void add(String aName, String aValue)
    {
        add(aName, new String[] { aValue });
    }

    public void add(String aName, String[] aValues)
    {
        // All arguments are checked before any change, so a rejected call leaves this object as it
        // was.
        if (aName == null)
            throw new IllegalArgumentException("Properties: Argument \"aName\" cannot be null.");
        if (aValues == null)
            throw new IllegalArgumentException("Properties: Argument \"aValues\" cannot be null.");

        for (int i = 0; i < aValues.length; i++)
        {
            if (aValues[i] == null)
                throw new IllegalArgumentException("Properties: Argument \"aValues\" cannot contain null.");
        }

        Entry entry = findEntry(aName);
        if (entry == null)
        {
            entry = new Entry(aName, aValues);
            iEntries.add(entry);
        }
        else
        {
            // Old values come first, then the new ones; e.g. ["1"] plus ["2", "3"] gives ["1",
            // "2", "3"]. A new array is built rather than writing into the old one.
            String[] t = new String[entry.iValues.length + aValues.length];
            System.arraycopy(entry.iValues, 0, t, 0, entry.iValues.length);
            System.arraycopy(aValues, 0, t, entry.iValues.length, aValues.length);
            entry.iValues = t;
        }
    }

    public void put(String aName, String aValue)
    {
        put(aName, new String[] { aValue });
    }

    public void put(String aName, String[] aValues)
    {
        if (aName == null)
            throw new IllegalArgumentException("Properties: Argument \"aName\" cannot be null.");
        if (aValues == null)
            throw new IllegalArgumentException("Properties: Argument \"aValues\" cannot be null.");

        for (int i = 0; i < aValues.length; i++)
        {
            if (aValues[i] == null)
                throw new IllegalArgumentException("Properties: Argument \"aValues\" cannot contain null.");
        }

        Entry entry = findEntry(aName);
        if (entry == null)
        {
            entry = new Entry(aName, aValues);
            iEntries.add(entry);
        }
        else
        {
            // The entry keeps its place in the list; only its values array is swapped.
            entry.iValues = aValues;
        }
    }
    
    public void put(Properties aProperties)
    {
        if (aProperties == null)
            throw new IllegalArgumentException("Properties: Argument \"aProperties\" cannot be null.");

        // Replaces the values of each name found in aProperties; names found only here keep
        // theirs.
        Iterator iter = aProperties.names();
        while(iter.hasNext())
        {
            String key = (String)iter.next();
            put(key, aProperties.getStrings(key));
        }
    }

    public void remove(String aName)
    {
        if (aName == null)
            throw new IllegalArgumentException("Properties: Argument \"aName\" cannot be null.");

        // Removes the single entry of that name, if any; an unknown name changes nothing.
        removeEntry(aName);
    }

    /**
     * Method is the same as {@link #names()} to get the keys.
     *
     * @return Iterator of Name
     */
    public Iterator keys()
    {
        return names();
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The copy constructor never throws, so CloneNotSupportedException is not raised here.
        return new Properties(this);
    }

    protected Properties(Properties aProperties)
    {
        iEntries = new LinkedList();
        // copy the entries so changes to the copy don't reach the source
        Iterator iter = aProperties.iEntries.iterator();
        while (iter.hasNext())
        {
            Entry entry = (Entry) iter.next();
            // The new entries share their value arrays with the source. add and put install
            // another array rather than writing into the shared one, so those calls on one object
            // leave the other's values unchanged.
            iEntries.add(new Entry(entry.iName, entry.iValues));
        }
    }

    protected String[] getValues(String aName)
    {
        String[] ret = null;
        Entry entry = findEntry(aName);
        if (entry != null)
        {
            // The stored array itself is returned, not a copy; a missing name gives null, so the
            // typed getters fall back to their defaults.
            ret = entry.iValues;
        }
        return ret;
    }
    
    protected Entry findEntry(String aName)
    {
        Entry ret = null;

        Iterator iter = iEntries.iterator();
        while (iter.hasNext())
        {
            Entry entry = (Entry) iter.next();
            // Stored names are never null, so a null aName matches nothing and yields null.
            if (entry.iName.equals(aName))
            {
                ret = entry;
                break;
            }
        }
        
        return ret;
    }

    private void removeEntry(String aName)
    {
        Iterator iter = iEntries.iterator();
        while (iter.hasNext())
        {
            Entry entry = (Entry) iter.next();
            
            if (entry.iName.equals(aName))
            {
                iter.remove();
                break;
            }
        }
    }
    
    private static class EntryIterator implements Iterator
    {
        private Iterator iIterator;
        
        private EntryIterator(Iterator aIterator)
        {
            iIterator = aIterator;
        }
        
        public boolean hasNext()
        {
            return iIterator.hasNext();
        }

        /**
         * This iterator returns only the name of the Entry
         */
        public Object next()
        {
            // Yields names only; remove on this iterator deletes the whole entry from the list.
            return ((Entry)iIterator.next()).iName;
        }

        public void remove()
        {
            iIterator.remove();
        }
    }
}
