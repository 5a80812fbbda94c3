/*
 * A stack of primitive ints backed by an array that grows on push, with count marking the top. The
 * get and put methods reach any slot directly by its absolute index.
 */
package com.ibm.mm.util;

public final class IntStack implements Constants{ 

private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

static final int DEFAULT_SIZE = 16;



protected int[] buffer;

protected int count;

public IntStack(int capacity)
{
  this.buffer = new int[capacity];
	this.count = 0;
}

public IntStack()
{
  this(DEFAULT_SIZE);
}

public int peek()
{
	// These methods do not check for an empty stack: with count 0 the array index is -1.
	return buffer[count-1];
}

public int pop()
{
	return buffer[--count];
}

public int popPeek()
{
	// Removes the top element and returns the one now on top: for the stack 1,2,3 it leaves 1,2
	// and returns 2.
	return buffer[--count-1];
}

public void pushAll(IntStack s){
	final int cap_free = buffer.length-count;
	final int s_len = s.size();
	// Grows to twice the length plus the incoming count, which always leaves room for all of s.
	if (cap_free<=s_len){
		int new_len = buffer.length*2+s_len;
		int[] tmp = new int[new_len];
		System.arraycopy(buffer,0,tmp,0,count);
		buffer=tmp;
	}
	// Copies s from bottom to top, so s's top element becomes this stack's top.
	System.arraycopy(s.buffer,0,buffer,count,s_len);
	count += s_len;
}

public int push(int i)
{
	if (count >= buffer.length)
	{
		// Growing to 2n+1 also works for a stack created with capacity 0, which grows to 1.
		int[] tmp = new int[buffer.length*2+1];
		System.arraycopy(buffer, 0, tmp, 0, count);
		buffer = tmp;
	}
	buffer[count++] = i;
	return i;
}

public void replace(int i) {
	buffer[count - 1] = i;
}

public boolean isEmpty()
{
	return count == 0;
}

public void clear()
{
	count = 0;
}

public int size()
{
	return count;
}

public String toString()
{
	return new StringBuilder("Stack [").append(size()).append("]").toString();
}

public int get(int index){
	return buffer[index];
}

public void put(int index,int val){
	buffer[index] = val;
}

}
