/*
 * Wraps a single StringBuilder: each append returns this so calls chain, an Object is appended as
 * its string value, and toString returns the text built so far.
 */
package com.ibm.mm.framework.util;

/**
 * Unsynchronized buffer for building log lines.
 */
public class FastStringBuffer {

	private final StringBuilder builder;

	public FastStringBuffer() {
		builder = new StringBuilder();
	}

	public FastStringBuffer(String value) {
		builder = new StringBuilder(value);
	}

	public FastStringBuffer append(String value) {
		builder.append(value);
		return this;
	}

	public FastStringBuffer append(Object value) {
		builder.append(value);
		return this;
	}

	public String toString() {
		return builder.toString();
	}
}
