package com.ibm.mm.util;

import java.util.Arrays;

/**
 * This is a stack based upon a simple auto-enlarged array:
 * it
 * <ul>
 * 	<li>does not check for incorrect arguments at runtime and terminates using unchecked exceptions</li>
 *  <li>implements a number of lightweight, operational shortcuts for efficiency</li>
 * </ul>
 * Use it at your own risk.
 */
public final class Stack  {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected Object[] buffer;
	
	protected int count;

	/**
	 * Capacity must not be negative. Zero still works, because push grows the array to length*2+1.
	 */
	public Stack(final int capacity) {
		buffer = new Object[capacity];
		count = 0;
	}

	public Stack() {
		this(10);
	}
	/**
	 * This method returns the object peeked at
	 * @return {@link Object} 
	 */
	public Object peek() {
		// An empty stack throws ArrayIndexOutOfBoundsException here, since no emptiness check is
		// made.
		return buffer[count - 1];
		
	}
	/**
	 * This method returns the object popped
	 * @return {@link Object} 
	 */
	public Object pop() {
		// The decrement comes before the read, so count always equals the number of live slots.
		Object result = buffer[--count];
		buffer[count] = null;  // prevent memory leak
		return result;		
	}
	
	/**
	 * Drops the top element and returns the new top element.
	 */
	public Object popPeek() {
		// This needs at least two elements; with one, the drop succeeds and then reading index -1
		// throws.
		buffer[--count] = null;  // prevent memory leak
		return buffer[count - 1];		
	}
	
	public void pushAll(final Stack stack) {
		final int available = buffer.length - count;
		final int needed = stack.size();
		// The array grows to length*2+needed, e.g. length 10, count 8, needed 5 gives 25 slots.
		if (available <= needed) {
			final Object[] temp = new Object[buffer.length * 2 + needed];
			System.arraycopy(buffer, 0, temp, 0, count);
			buffer = temp;
		}
		System.arraycopy(stack.buffer, 0, buffer, count, needed);
		count += needed;
	}
	
	public Object push(final Object obj) {
		if (count >= buffer.length) {
			// The +1 keeps growth going from a zero capacity: 0 becomes 1, then 3, then 7.
			final Object[] temp = new Object[buffer.length * 2 + 1];
			System.arraycopy(buffer, 0, temp, 0, count);
			buffer = temp;
		}
		buffer[count++] = obj;
		return obj;
	}
	
	/**
	 * This simply replaces the top element and is equivalent to a
	 * pop() and push() combination for cases when object properties of the top
	 * element needs to be manipulated
	 */
	public void replace(final Object obj) {
		buffer[count - 1] = obj;
	}
	
	public boolean isEmpty() {
		if (count == 0) {
			return true;
		}
		return false;
	}
	
	public void clear() {
		if (count > 0) {
			// Only the used slots are nulled, because the slots past count are already null.
			Arrays.fill(buffer, 0, count, null);
		}
		count = 0;
	}
	
	public int size() {
		return count;
	}
	public String toString() {
		return new StringBuilder("Stack [").append(size()).append("]").toString();
	}
	public Object get(int i) {
		return buffer[i];
	}
	
	/**
	 * Copies the elements from index skip up to count into other, starting at 0. When nothing is
	 * left, other is not touched.
	 */
	public void copy(final Object[] other, final int skip) {
		final int n = count - skip;
		if (n == 0) {
			return;
		}
		assert n > 0;
		assert other.length >= n;
		System.arraycopy(buffer, skip, other, 0, n);
	}	
	
	/**
	 * When nothing remains past skip, the one shared empty array is returned, so callers must not
	 * expect a new array.
	 */
	public Object[] copy(final int skip) {
		final int n = count - skip;
		if (n == 0) {
			return NULL_ARRAY;
		}
		final Object[] result = new Object[n];
		System.arraycopy(buffer, skip, result, 0, n);
		return result;
	}	
	
	private static final Object[] NULL_ARRAY = new Object[0];
}
