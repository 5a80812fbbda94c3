/*
 * Common contract for objects that can be both closed and reset.
 */
package com.ibm.mm.streams;

import java.io.IOException;

public interface Resettable
{
    public void close()
    throws IOException;

    public void reset()
    throws IOException;
}
