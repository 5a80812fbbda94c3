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

    protected int getGrowthSize(int aLength, int aBegin, int aLen) throws IOException
    {
        // Never grows to less than maxSize; e.g. maxSize 1000 and a base growth of 600 gives 1000.
        int growSize = Math.max(super.getGrowthSize(aLength, aBegin, aLen), maxSize);
        // Bytes needed past the current length; e.g. begin 900 plus 300 against length 1000 needs
        // 200.
        int requestedSize = (aBegin + aLen) - aLength;
        if (growSize < requestedSize)
            throw new IOException("BufferOverflow, the buffer could not be sized to " + requestedSize + " bytes, the maximum limit was set to " + maxSize);
        return growSize;
    }
}
