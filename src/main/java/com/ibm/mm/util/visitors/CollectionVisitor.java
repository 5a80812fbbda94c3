package com.ibm.mm.util.visitors;

/**
 * Implementations are called once per element; data may be null.
 */
public interface CollectionVisitor {

	/**
	 * Visits a collection element and attaches data to it.
	 * 
	 * @param collectionElement Collection element
	 * @param data optional data to be attached to the element, may be null
	 */
	void visit(Object collectionElement, Object data);
}
