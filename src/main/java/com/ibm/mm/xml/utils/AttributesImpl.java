package com.ibm.mm.xml.utils;

import com.ibm.mm.util.Hash;

import org.xml.sax.Attributes;

/**
 * Attributes list which can be change with changing SAX2 default handler.
 **/
public class AttributesImpl implements Attributes, Constants {

  /** Clear empty attributes **/
  public static final boolean CLEAR_EMTPY_ATTRS = false;

  /** Internal buffer of alternating names and values **/
  protected String buffer[];
  /** List length **/
  protected int  len;

  /** Default constructor. **/
  public AttributesImpl() {
    super();
    len = 0;
  }

  /**
   * Copy constructor.
   *
   * @param  attrs  Copy attributes from this ones.
   **/
  public AttributesImpl(final Attributes attrs) {
    super();
    copyAttrs(attrs);
  }

  /**
   * Add a single attribute.
   *
   * @param  name   Name of new attribute.
   * @param  value  Value of new attribute.
   **/
  public void addAttribute(final String name, final String value) {
    // Slot i occupies buffer[2*i] (name) and buffer[2*i+1] (value), so adding one attribute needs
    // room for len + 1 pairs.
    final int size = len + 1;
    assertSize(size);
    final int i = len * 2;
    buffer[i]  = name;
    buffer[i+1] = value;
    len = size;
  }

  /**
   * Insure the buffer size.
   *
   * @param  n  Attribute number.
   **/
  private void assertSize(final int n) {
    // n counts attributes, so the array needs 2 * n slots; for example, n = 3 needs 6 slots.
    final int size = 2 * n;
    if (buffer == null)
      buffer = new String[size];
    else if (buffer.length >= size)
      return;
    else {
      // On growth the array is doubled beyond what is needed, so amortized adds stay cheap; for
      // example, needing 6 slots when only 4 exist allocates 12.
      final String nb[] = new String[2 * size];
      // Only the live pairs are carried over; entries past len * 2 are stale after clear or remove
      // and are dropped.
      if (len > 0)
        System.arraycopy(buffer, 0, nb, 0, len * 2);
      buffer = nb;
    }
  }

  /** Clear the list. **/
  public void clear() {
    // Only the count is reset; old strings stay in the buffer and are overwritten by later adds.
    len = 0;
  }

  /**
   * Copy attributes.
   *
   * @param  attrs  Copy attributes from this one.
   **/
  private void copy(final Attributes attrs) {
    // Only the local name and value are kept, so the URI, qualified name and type of the source
    // are lost.
    final int size = attrs.getLength();
    if (size > 0) {
      assertSize(size);
      for (int i = 0, j = 0 ; i < size; i++) {
        buffer[j++] = attrs.getLocalName(i);
        buffer[j++] = attrs.getValue(i);
      }
    }
    // len is set even when size is zero, so copying an empty list empties this one.
    len = size;
  }

  /**
   * Copy attributes.
   *
   * @param  attrs  Copy attributes from this one.
   **/
  private void copy(final AttributesImpl attrs) {
    final int size = attrs.getLength();
    if (size > 0) {
      assertSize(size);
      // The raw buffer is copied directly, and stale slots beyond size * 2 in the source are not
      // read.
      System.arraycopy(attrs.buffer, 0, buffer, 0, size * 2);
    }
    len = size;
  }

  /**
   * Copy attributes.
   *
   * @param  attrs  Copy attributes from this one.
   **/
  private void copyAttrs(final Attributes attrs) {
    // AttributesImpl takes the faster array copy; any other Attributes is read pair by pair.
    if (attrs instanceof AttributesImpl)
      copy((AttributesImpl) attrs);
    else copy(attrs);
  }

  /**
   * Look up the index of an attribute by full q-name.
   *
   * @return the index of the attribute, or -1 if it does not appear in the 
   *         list.
   **/
  public int getIndex(final String qName) {
    return internalGetIndex(qName);
  }

  /**
   * Look up the index of an attribute by namespace name.
   *
   * @return the index of the attribute, or -1 if it does not appear in the
   *         list.
   **/
  public int getIndex(final String uri, final String localName) {
    // The URI is ignored, so attributes are matched by local name alone.
    return internalGetIndex(localName);
  }

  /**
   * Return the number of attributes in the list.
   *
   * @return the number of attributes in the list.
   **/
  public int getLength(){
    return len;
  }

  /**
   * Look up an attribute's local name by index.
   *
   * @return the local name.
   **/
  public String getLocalName(final int index) {
    return buffer[index * 2];
  }

  /**
   * Look up an attribute's XML 1.0 q-name by index.
   *
   * @return the XML 1.0 qualified name.
   **/
  public String getQName(final int index) {
    // The qualified name and the local name share one slot, so both getters return the same
    // string.
    return buffer[index * 2];
  }

  /**
   * Look up an attribute's type by index.
   *
   * @return the default attribute type.
   **/
  public String getType(final int index) {
    return DEFAULT_ATTRIBUTE_TYPE;
  }

  /**
   * Look up an attribute's type by q-name.
   *
   * @return the default attribute type.
   **/
  public String getType(final String qName) {
    return DEFAULT_ATTRIBUTE_TYPE;
  }

  /**
   * Look up an attribute's type by namespace name.
   *
   * @return the default attribute type.
   **/
  public String getType(final String uri, final String localName) {
    return DEFAULT_ATTRIBUTE_TYPE;
  }

  /**
   * Look up an attribute's uri by index.
   *
   * @return always the default (blank) namespace.
   **/
  public String getURI(final int index) {
    return DEFAULT_NAMESPACE;
  }

  /**
   * Look up an attribute's value by index.
   *
   * @return the attribute's value as a string.
   **/
  public String getValue(final int index) {
    return buffer[index * 2 + 1];
  }

  /**
   * Look up an attribute's value by q-name.
   *
   * @return the attribute's value as a string, or null if none is available.
   **/
  public String getValue(final String qName) {
    return internalGetValue(qName);
  }

  /**
   * Look up an attribute's value by namespace name.
   *
   * @return the attribute's value as a string, or null if none is available.
   **/
  public String getValue(final String uri, final String localName) {
    return internalGetValue(localName);
  }

  /**
   * Internal method to look up the index of an attribute by name.
   *
   * @return the index of the attribute, or -1 if it does not appear in the 
   *         list.
   **/
  private int internalGetIndex(final String lname) {
    // i is the attribute index and j = 2 * i is its name slot; the first match wins when a name
    // occurs twice.
    for (int i = 0, j = 0; i < len; i++, j+=2)
      if (Hash.equals(buffer[j], lname)) return i;
    return -1;
  }

  /**
   * Intenal method to return value of an attributr of its name.
   *
   * @return the attribute's value as a string, or null if none is available.
   **/
  private String internalGetValue(final String lname) {
    for (int i = 0, j = 0; i < len; i++, j+=2)
      if (Hash.equals(buffer[j], lname)) 
        return buffer[j + 1];
    return null;
  }

  /**
   * Remove an attribute from the list.
   *
   * @param  index  The index of the attribute (zero-based).
   **/
  public void removeAttribute(final int index) {
    // len is decremented before the comparison, so removing the last entry only shrinks the count.
    // An inner entry is removed by shifting the (len - index) following pairs down by one pair.
    if (index < --len) {
      final int i = index * 2;
      System.arraycopy(buffer, i + 2, this.buffer, i, (len - index) * 2);
    }
  }

  /**
   * Set the name and value of an attribute.
   *
   * @param  index  The index of the attribute (zero-based).
   * @param  lname  The attribute's local name.
   * @param  value  The attribute's value.
   **/
  public void setAttribute(final int index, final String lname, final String value) {
    // There is no bounds or len check, so the index must already be below len for the entry to be
    // visible.
    final int i = index * 2;
    buffer[i]   = lname;
    buffer[i+1] = value;
  }

  /**
   * Copy an entire Attributes object.
   *
   * @param  attrs  copies attributes from this object.
   **/
  public void setAttributes(final Attributes attrs) {
    copyAttrs(attrs);
  }

  /**
   * Set the attributes.
   *
   * @param  attrs  Copy attributes from this one.
   **/
  public void setAttributes(final AttributesImpl attrs) {
    copy(attrs);
  }
}
