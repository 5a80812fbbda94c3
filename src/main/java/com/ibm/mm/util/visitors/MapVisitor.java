package com.ibm.mm.util.visitors;

/**
 * Implementations are called once per entry; data may be null.
 */
public interface MapVisitor {

	/**
	 * Visits one map element and attaches data to it
	 * 
	 * @param key key to visit
	 * @param value value to visit
	 * @param data optional data to be attached, may be null
	 */
	void visit(Object key, Object value, Object data);
}
