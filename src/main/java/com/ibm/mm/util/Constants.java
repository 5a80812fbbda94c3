package com.ibm.mm.util;

/**
 * Marks the buffers and streams of the util package; it holds no member of its own.
 */
public interface Constants {
}
