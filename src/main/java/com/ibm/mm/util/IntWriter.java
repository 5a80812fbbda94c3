package com.ibm.mm.util;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableIntWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Int array backed writer. This class is not thread safe.
 */
public class IntWriter implements ResettableIntWriter, DebugParser, Constants
{
    private static final java.lang.String COPYRIGHT =
        "Licensed Materials - Property of Examplecorp, , (C) 5724-U69 Copyright Examplecorp 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp.";

    /** Default initial buffer size in int elements. */
    public static final int DEFAULT_SIZE = 64;

    /** Buffer size growth strategy. */
    private static int getGrowthSize(int aLength, int aAdditionalLength)
    {
        // New capacity is twice the old length plus the requested amount, so growth from an empty
        // array still covers the request; e.g. length 64 needing 10 more gives 138.
        return 2 * aLength + aAdditionalLength;
    }

    protected int[] buffer;

    protected int pos;

    public IntWriter()
    {
        this(DEFAULT_SIZE);
    }

    public IntWriter(int aSize)
    {
        buffer = new int[aSize];
        pos = 0;
    }

    public boolean isEmpty()
    {
        return pos <= 0;
    }

    private void resize(int aAdditionalLength)
    {
        // Only the first pos elements are copied; content past pos is dropped on growth.
        int[] t = new int[getGrowthSize(buffer.length, aAdditionalLength)];
        System.arraycopy(buffer, 0, t, 0, pos);
        buffer = t;
    }

    private void assertSize(int aSize)
    {
        // Grows only when the free space after pos is smaller than aSize; a zero or negative
        // request never grows.
        if (buffer.length - pos < aSize)
        {
            resize(aSize);
        }
    }

    public void close()
    {
        // ignored
    }

    public void flush()
    {
        // ignored
    }

    public int getBegin()
    {
        return 0;
    }

    /**
     * Returns the live backing array, not a copy; only indexes 0 to getEnd() hold written data,
     * and the array is replaced by the next resize.
     */
    public int[] getData()
    {
        return buffer;
    }

    public int getEnd()
    {
        return pos;
    }

    public int getSize()
    {
        return pos;
    }

    public void reset(IntWriter aSource)
    {
        // Reallocates only when the source's content does not fit; the new array takes the
        // source's full capacity, otherwise the existing larger buffer is kept.
        if (aSource.pos > buffer.length)
        {
            buffer = new int[aSource.buffer.length];
        }
        pos = aSource.pos;
        // Copies only the used part of the source, so the two writers share no array afterwards.
        System.arraycopy(aSource.buffer, 0, buffer, 0, pos);
    }

    /*======================================================================
    ResettableIntWriter
    ======================================================================*/

    /**
     * Rewinds the position to zero. Reuses the buffer, i.e. the
     * buffer size remains unchanged.
     */
    public void reset()
    {
        pos = 0;
    }

    /**
     * Rewinds the position to zero and sets the buffer capacity which will
     * cause the buffer to be reallocated (if it does not already have the
     * given size).
     */
    public void reset(int aNewCapacity)
    {
        pos = 0;
        // Any content is discarded even when the capacity is unchanged, because pos was already
        // set to zero.
        if (buffer.length != aNewCapacity)
        {
            buffer = new int[aNewCapacity];
        }
    }

    /**
     * Returns the buffer capacity, i.e. the length of the backing array.
     */
    public int getCapacity()
    {
        return buffer.length;
    }

    /**
     * Append <code>length</code> elements to the buffer and pass the
     * control of these elements to the caller (resize if necessary and
     * update writer position).
     *
     * @param aLength The number of elements to add.
     */
    public void consume(int aLength)
    {
        // Reserves aLength slots and moves pos past them without writing; the caller fills them
        // through getData() and must do so before the values are read.
        assertSize(aLength);
        pos = pos + aLength;
    }

    /**
     * Writes buffer into the output backing array.
     *
     * @param aBuffer Array to write.
     */
    public void write(int[] aBuffer)
    {
        write(aBuffer, 0, aBuffer.length);
    }

    /**
     * Writes the java.lang.Integer.
     *
     * @param aInteger Integer to write.
     */
    public void write(java.lang.Integer aInteger)
    {
        write(aInteger.intValue());
    }

    /*======================================================================
    ResettableIntWriter
    ======================================================================*/

    public void write(int aInt)
    {
        // Grows by the single-element rule, so a full buffer of length n becomes 2n+1.
        if (pos >= buffer.length)
        {
            resize(1);
        }

        buffer[pos++] = aInt;
    }

    public void write(int[] aBuffer, int aOffset, int aLength)
    {
        // Capacity is checked against aLength only; offset and length are validated by
        // System.arraycopy, which throws before pos moves.
        assertSize(aLength);

        System.arraycopy(aBuffer, aOffset, buffer, pos, aLength);

        pos += aLength;
    }

    /*======================================================================
    DebugParser
    ======================================================================*/

    public XMLReader getDumpReader(Map aContext)
    {
        return new DebugParserBase(this, aContext)
        {
            public void dump(Object aObject) throws SAXException, IOException
            {
                clearAttributes();

                addAttribute("pos", IntWriter.this.pos);
                addAttribute("capacity", IntWriter.this.buffer.length);

                push("buffer", attributes);
                // Dumps only the written elements, not the unused capacity.
                for (int i = 0; i < IntWriter.this.pos; ++i)
                {
                    if (i > 0)
                    {
                        write(", ");
                    }
                    write(String.valueOf(IntWriter.this.buffer[i]));
                }
                pop();
            }
        };
    }

    /*======================================================================
    java.lang.Object
    ======================================================================*/

    public java.lang.String toString()
    {
        return Helper.toString(this.getClass().getName(), this);
    }
}
