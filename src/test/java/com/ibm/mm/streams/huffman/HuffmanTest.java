/*
 * Round-trips a sequence of ints through a Huffman writer and reader that share one code table
 * built from four counts. The writer packs the six values into a fixed two-byte output. The reader
 * is reset twice over the same bytes and must give the same six values and then the end of input
 * each time.
 */
package com.ibm.mm.streams.huffman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.util.LeafOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.Writer;

import org.junit.Test;

public class HuffmanTest {

    @Test
    public void intsRoundTripThroughTheirCodes() throws Exception {
        HuffmanIntTable table = new HuffmanIntTable(new int[] {10, 1, 1, 5});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ResettableHuffmanIntWriter writer = new ResettableHuffmanIntWriter(table, true, new LeafOutputStream(bytes), 16);
        writer.reset((Writer) null);
        writer.write(new int[] {0, 0, 3, 1, 2, 0});
        writer.close();
        // The six codes fit in two bytes, and any change to the table or to the bit order changes
        // these bytes.
        assertArrayEquals(new byte[] {(byte) 0xd2, 0x38}, bytes.toByteArray());

        LeafInputStream leaf = new LeafInputStream();
        ResettableHuffmanIntReader reader = new ResettableHuffmanIntReader(table, leaf, 16);
        for (int document = 0; document < 2; document++) {
            leaf.reset(new ByteArrayInputStream(bytes.toByteArray()));
            reader.reset((Reader) null);
            int[] read = new int[8];
            // The array has room for 8 values but only 6 exist, so the count returned is 6.
            assertEquals(6, reader.read(read));
            assertArrayEquals(new int[] {0, 0, 3, 1, 2, 0}, java.util.Arrays.copyOf(read, 6));
            assertEquals(-1, reader.read());
        }
    }
}
