package com.ibm.mm.util;

import java.util.Iterator;

/**
 * This class specifies a set of name/value pairs that can be used as a quick lookup list. It offers functions to get the value for a name in a few different flavors.
 */
public abstract class NameValuePairs
{
    private static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    protected NameValuePairs()
    {
    }
    
    /**
     * Get the number of entries.
     */
    public abstract int size();
    
    /**
     * Get the string with the name <code>aName</code>.
     *
     * @param aName name of the entry
     */
    public String getString(String aName)
    {
        // Returns only the first of possibly several values, or null when the name is absent or
        // has no values.
        return getValue(aName);
    }

    /**
     * Get value String out of the Properties.
     * @param aName        The key of the String.
     * @param aDefault     Default value.
     *
     * @return The value String or aDefault, if not found/set.
     */
    public String getString(String aName,
                            String aDefault)
    {
        // A name present with an empty value list is treated as missing and yields the default.
        String ret = getValue(aName);
        if (ret == null)
        {
            ret = aDefault;
        }
        return ret;
    }

    /**
     * Get all strings with the name <code>aName</code>.
     *
     * @param aName name of the entry
     */
    public String[] getStrings(String aName)
    {
        return getValues(aName);
    }

    /**
     * Get the int with the name <code>aName</code>.
     *
     * @param aName name of the entry
     */
    public Integer getInteger(String aName)
    {
        return getInteger(aName, (Integer) null);
    }

    /**
     * Get the int with the name <code>aName</code>. If no int was found the
     * <code>aDefault</code> is returned.
     *
     * @param aName name of the entry
     * @param aDefault default value if <code>aName</code> isn't found
     */
    public Integer getInteger(String aName, Integer aDefault)
    {
        Integer ret = aDefault;
        String val = getValue(aName);

        if (val != null)
        {
            // A value that is not a decimal integer throws NumberFormatException instead of
            // returning the default.
            ret = Integer.valueOf(val);
        }
        return ret;
    }

    /**
     * Get the int with the name <code>aName</code>. If no int was found the
     * <code>aDefault</code> is returned.
     *
     * @param aName name of the entry
     * @param aDefault default value if <code>aName</code> isn't found
     */
    public int getInteger(String aName, int aDefault)
    {
        int ret = aDefault;
        String val = getValue(aName);

        if (val != null)
        {
            // As with the Integer form, malformed text throws NumberFormatException rather than
            // falling back to aDefault.
            ret = Integer.parseInt(val);
        }
        return ret;
    }

    /**
     * Get the boolean with the name <code>aName</code>.
     *
     * @param aName name of the entry
     */
    public Boolean getBoolean(String aName)
    {
        return getBoolean(aName, (Boolean) null);
    }

    /**
     * Get the boolean with the name <code>aName</code>. If no boolean was found the
     * <code>aDefault</code> is returned.
     *
     * @param aName name of the entry
     */
    public Boolean getBoolean(String aName, Boolean aDefault)
    {
        Boolean ret = aDefault;
        String val = getValue(aName);

        if (val != null)
        {
            ret = StringUtils.booleanOf(val);
        }
        return ret;
    }

    /**
     * Get the boolean with the name <code>aName</code>. If no boolean was found the
     * <code>aDefault</code> is returned.
     *
     * @param aName name of the entry
     */
    public boolean getBoolean(String aName, boolean aDefault)
    {
        // The wrapped default is never null here, so unboxing the result cannot fail unless
        // StringUtils.booleanOf returns null for the stored text.
        return getBoolean(aName, aDefault ? Boolean.TRUE : Boolean.FALSE).booleanValue();
    }

    /**
     * Returns an iterator of the Name objects
     */
    public abstract Iterator names();

    /**
     * Set an optional parent. Does nothing in this class.
     *
     * @param aProperties the parent properties
     */
    public void setParent(NameValuePairs aProperties)
    {
    }

    /**
     * Get all values for <code>aName</code>.
     *
     * @param aName name of the entry
     *
     * @return the array of strings. Does return null if name not found.
     */
    protected abstract String[] getValues(String aName);

    /**
     * Get the <b>first</b> value for <code>aName</code>.
     *
     * @param aName name of the entry
     */
    private String getValue(String aName)
    {
        String ret = null;
        String[] vals = getValues(aName);

        // Both a null array and an empty array count as no value.
        if (vals != null && vals.length > 0)
        {
            ret = vals[0];
        }
        return ret;
    }
}
