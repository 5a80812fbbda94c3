/*
 * Holds a mutable int that can be counted up and down, for example as a reference count.
 */
package com.ibm.mm.util;

import java.io.Serializable;

/**
 * The <b>Counter</b> class holds a mutable int value.
 */
public class Counter implements Serializable{

protected int value;

public Counter(int value){
	this.value = value;
}

public int getCounterValue(){
	return value;
}

public void inc(){
	value++;
}

public boolean dec(){
	// Decrements first, then reports whether the value is still positive: a counter at 1 drops to
	// 0 and returns false.
	if(--value > 0) return true;
	return false;
}

public String toString(){
	return String.valueOf(getCounterValue());
}

}
