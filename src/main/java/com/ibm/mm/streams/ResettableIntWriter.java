/*
 * Int writer that can also be closed and reset.
 */
package com.ibm.mm.streams;

public interface ResettableIntWriter
extends IntWriter,
        Resettable
{
}
