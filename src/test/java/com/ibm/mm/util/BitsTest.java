/*
 * Checks BitWriter and BitReader, which pack values of a given width into bytes, highest bit
 * first, and the int streams from the xml package. The bit writer fills the last byte with zero
 * bits on close, so a reader sees those bits as a value before it gets -1 at the end of input.
 * IntOutputStream gives back its ints through IntInputStream, either directly or written to a bit
 * stream with a width header first.
 */
package com.ibm.mm.util;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.xml.IntInputStream;
import com.ibm.mm.xml.IntOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.Writer;

import org.junit.Test;

public class BitsTest {

    @Test
    public void bitsGoOutFirstBitHighAndComeBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitWriter writer = new BitWriter(new LeafOutputStream(bytes));
        writer.reset((Writer) null);
        // 5 in 3 bits is 101, then 1 in 1 bit, giving 1011. Close adds four zero bits, giving
        // 10110000, which is 0xb0.
        writer.write(5, 3);
        writer.write(1, 1);
        writer.close();
        assertEquals(1, bytes.size());
        assertEquals(0xb0, bytes.toByteArray()[0] & 0xff);

        LeafInputStream leaf = new LeafInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        BitReader reader = new BitReader(leaf);
        reader.reset((Reader) null);
        assertEquals(5, reader.read(3));
        assertEquals(1, reader.read(1));
        // The four fill bits read back as 0; the next read finds no bytes left and returns -1.
        assertEquals(0, reader.read(4));
        assertEquals(-1, reader.read(1));
    }

    @Test
    public void intStreamsReadBackOnlyTheValuesWritten() throws Exception {
        IntOutputStream ints = new IntOutputStream();
        // Reset comes before the first write.
        ints.reset();
        ints.write(9);
        ints.write(15);
        ints.write(2);
        IntInputStream in = new IntInputStream();
        // Read straight from the int output stream, the values come back in write order, then -1.
        in.reset(ints);
        assertEquals(9, in.read());
        assertEquals(15, in.read());
        assertEquals(2, in.read());
        assertEquals(-1, in.read());

        // through bits: an 8-bit width header, then 4 bits a value, which fills the bytes exactly
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitWriter bits = new BitWriter(new LeafOutputStream(bytes));
        bits.reset((Writer) null);
        ints.write(bits);
        // The header and three 4-bit values take 8 + 3 × 4 = 20 bits. These 4 zero bits make 24,
        // so the reader returns one extra 0 before -1.
        bits.write(0, 4);
        bits.close();
        in.reset(new BitReader(new LeafInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        for (int expected : new int[] {9, 15, 2, 0, -1})
            assertEquals(expected, in.read());
    }
}
