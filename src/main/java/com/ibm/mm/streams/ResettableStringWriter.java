/*
 * String writer that can also be closed and reset.
 */
package com.ibm.mm.streams;

public interface ResettableStringWriter
extends StringWriter,
        Resettable
{
}
