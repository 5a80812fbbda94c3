package com.ibm.mm.util;

import java.io.IOException;

/**
 * A ByteStream that reports a buffer overflow when its buffer cannot grow
 * to the requested size.
 */
public class SafeByteStream extends ByteStream
{
    private final int maxSize;

    /**
     * Create a ByteStream with an initial size and a maximum size.
     *
     * @param initialSize the initial byte buffer size; the larger of this and maxSize is used
     * @param maxSize the maximum allowed byte buffer size
     */
    public SafeByteStream(int initialSize, int maxSize)
    {
        // The initial buffer is at least maxSize, so growth is needed only for requests beyond
        // maxSize.
        super(Math.max(initialSize, maxSize));
        this.maxSize = maxSize;
    }

    /**
     * Reads its arguments in the order ByteStream passes them: free bytes, buffer length and the
     * number of bytes to add.
     */
    protected int getGrowthSize(int aLeftover, int aLength, int aLen) throws IOException
    {
        // Never grows past maxSize; e.g. maxSize 1000 and a base growth of 1600 gives 1000.
        int growSize = Math.min(super.getGrowthSize(aLeftover, aLength, aLen), maxSize);
        // Bytes the buffer must hold: those already written plus the new ones; e.g. 900 written
        // plus 300 needs 1200.
        int requestedSize = (aLength - aLeftover) + aLen;
        if (growSize < requestedSize)
            throw new IOException("BufferOverflow, the buffer could not be sized to " + requestedSize + " bytes, the maximum limit was set to " + maxSize);
        return growSize;
    }
}
