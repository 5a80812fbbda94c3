/*
 * Int reader that can also be closed and reset.
 */
package com.ibm.mm.streams;

public interface ResettableIntReader
extends IntReader,
        Resettable
{
}
