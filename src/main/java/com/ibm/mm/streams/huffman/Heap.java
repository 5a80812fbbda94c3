package com.ibm.mm.streams.huffman;

import java.util.AbstractCollection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Heap queue.
 * This class arranges items in a heap implementation and allows to build a
 * binary tree and building the Huffman min-heap.
 */
public class Heap extends AbstractCollection {

	/**
	 * Copyright statement.
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor - All Rights reserved.";

	/**
	 * Comparator for this object to order elements.
	 */
	protected final Comparator cmp;

	/**
	 * Number of objects in the heap.
	 */
	protected int count;

	/**
	 * Array of heap elements.
	 */
	protected Object[] nodes;

	/**
	 * Iterator for this heap set.
	 */
	protected class HeapIterator implements Iterator {

		/**
		 * Actual position in the heap array.
		 */
		protected int idx;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean hasNext() {
			// Iteration follows array order, not sorted order.
			if (idx < count)
				return true;
			else
				return false;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object next() {
			return nodes[idx++];
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void remove() {
			// Elements cannot be removed through the iterator, since that would break the heap
			// order.
			throw new IllegalStateException();
		}
	}

	/**
	 * Constructor ...
	 * 
	 * @param capacity
	 *            the capacity to allocate for the heap array.
	 * @param cmp
	 *            comparator to compare two elements in this heap.
	 */
	public Heap(int capacity, Comparator cmp) throws IllegalArgumentException {
		nodes = new Object[capacity];
		this.cmp = cmp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean add(Object o) {
		insert(o);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		// Old references stay in the array until they are overwritten.
		count = 0;
	}

	/**
	 * Extract the smallest element of the heap.
	 * 
	 * @return the smallest element of the heap.
	 */
	public Object extract() {
		// An empty heap yields null, not an exception.
		if (count < 1)
			return null;

		int idx = 0;
		final Object res = nodes[idx];
		// The last element is taken out and sifted down from the root into the gap.
		final Object node = nodes[--count];

		final int last = count;
		while (true) {
			final int left = left(idx);
			// break if no further child exists in the array
			if (left >= last)
				break;

			//
			// find the smallest child
			//

			final int right = right(idx);
			final int m;
			// With equal weights the right child wins.
			if (right >= last || cmp.compare(nodes[left], nodes[right]) < 0) {
				m = left;
			} else {
				m = right;
			}

			//
			// break if the extracted node is not larger than the smallest child
			//

			if (cmp.compare(node, nodes[m]) <= 0)
				break;

			//
			// move smallest array value upwards
			//

			nodes[idx] = nodes[m];

			idx = m;
		}
		nodes[idx] = node;

		return res;
	}

	/**
	 * Inserts a new element into the heap, growing the array if needed.
	 * 
	 * @param o
	 *            the element to insert.
	 */
	public void insert(Object o) {
		if (count >= nodes.length) {
			// Grows by about 1.5 times, e.g. 10 slots become 16.
			final Object[] dest = new Object[(3 * nodes.length) / 2 + 1];
			System.arraycopy(nodes, 0, dest, 0, nodes.length);
			nodes = dest;
		}

		int idx = count++;
		while (idx > 0) {
			final int parent = parent(idx);
			// Equal elements stay below their parent, so ties are not reordered past each other.
			if (cmp.compare(o, nodes[parent]) >= 0) {
				break;
			}
			nodes[idx] = nodes[parent];
			idx = parent;
		}
		nodes[idx] = o;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		if (count <= 0)
			return true;
		else
			return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator iterator() {
		return new HeapIterator();
	}

	/**
	 * Finds the left child of a heap item.
	 * 
	 * @param i
	 *            heap element position in the array.
	 * @return the left child of the item.
	 */
	private int left(int i) {
		// Node 0 has children 1 and 2, node 1 has children 3 and 4.
		return (2 * i) + 1;
	}

	/**
	 * Calculates the parent position of a child in the heap array.
	 * 
	 * @param i
	 *            position of the child.
	 * @return the parent position of the child.
	 */
	private int parent(int i) {
		// Integer division maps both 3 and 4 back to 1.
		return (i - 1) / 2;
	}

	/**
	 * Peek the first element of this heap.
	 * 
	 * @return the first element of this heap.
	 */
	public Object peek() {
		if (count > 0)
			return nodes[0];
		else
			return null;
	}

	/**
	 * Finds the right child of a heap item.
	 * 
	 * @param i
	 *            heap element position in the array.
	 * @return the right child of the item.
	 */
	private int right(int i) {
		return (i + 1) * 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return count;
	}
}
