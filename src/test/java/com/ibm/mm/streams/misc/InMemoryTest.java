/*
 * Checks in-memory readers, streams and buffers from the misc and util packages. The byte-array
 * output stream collects writes in a ByteStream and passes them to its target only on close; that
 * same buffer is then read back through the byte-array input stream. ByteStream grows past its
 * initial size, SafeByteStream refuses a write that would pass its maximum, and WriterOutputStream
 * writes each byte as one char.
 */
package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mm.util.ByteStream;
import com.ibm.mm.util.CharWriter;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.SafeByteStream;
import com.ibm.mm.util.WriterOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class InMemoryTest {

    @Test
    public void stringReaderReadsTheGivenRange() throws Exception {
        ResettableStringReader reader = new ResettableStringReader();
        // Offset 1 and length 3 of "hello" give "ell"; the next read past that range returns -1.
        reader.reset("hello", 1, 3);
        char[] chars = new char[8];
        assertEquals(3, reader.read(chars, 0, 8));
        assertEquals("ell", new String(chars, 0, 3));
        assertEquals(-1, reader.read(chars, 0, 8));
    }

    @Test
    public void byteArraysAndByteStreamsHoldWhatIsWritten() throws Exception {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        ResettableByteArrayOutputStream out = new ResettableByteArrayOutputStream(new LeafOutputStream(target));
        out.reset((Writer) null);
        // Offset 1 and length 2 write the bytes 2 and 3. Writing -1 keeps its low 8 bits, 0xff,
        // read back as 255 below.
        out.write(new byte[] {1, 2, 3}, 1, 2);
        out.write(-1);
        ByteStream collected = out.getBuffer();
        // Nothing reaches the target before close; close then writes all 3 collected bytes.
        assertEquals(0, target.size());
        out.close();
        assertArrayEquals(new byte[] {2, 3, -1}, target.toByteArray());

        ResettableByteArrayInputStream in = new ResettableByteArrayInputStream();
        in.reset(collected);
        assertEquals(2, in.read());
        // skip(1) passes over the 3, so the next read gives 255 and then -1.
        assertEquals(1, in.skip(1));
        assertEquals(255, in.read());
        assertEquals(-1, in.read());
        // After a reset with a null Reader, all 3 bytes count as available again.
        in.reset((Reader) null);
        assertEquals(3, in.available());

        // The initial size of 2 grows until all 100 bytes from the input stream are held.
        ByteStream stream = new ByteStream(2);
        stream.read(new ByteArrayInputStream(new byte[100]));
        assertEquals(100, stream.getSize());
    }

    @Test
    public void safeByteStreamRefusesToGrowPastItsMaximum() throws Exception {
        // Initial size 2, maximum 4: writing 4 bytes fills it.
        SafeByteStream stream = new SafeByteStream(2, 4);
        stream.write(new byte[4]);
        try {
            // 4 + 6 passes the maximum, so the whole write is refused and the size stays 4. On an
            // empty stream a write of 10 likewise leaves 0, so nothing partial is kept.
            stream.write(new byte[6]);
            fail();
        } catch (IOException e) {
            assertEquals(4, stream.getSize());
        }
        stream = new SafeByteStream(2, 4);
        try {
            stream.write(new byte[10]);
            fail();
        } catch (IOException e) {
            assertEquals(0, stream.getSize());
        }
    }

    @Test
    public void writerOutputStreamWritesEachByteAsOneChar() throws Exception {
        StringWriter text = new StringWriter();
        WriterOutputStream out = new WriterOutputStream(text);
        // Offset 1 and length 3 write 'a', 'b' and 0xe9. Each byte becomes the char of its
        // unsigned value, so 0xe9 becomes U+00E9 with no decoding.
        out.write(new byte[] {'x', 'a', 'b', (byte) 0xe9}, 1, 3);
        out.write('c');
        out.write((byte) 0xe9);
        assertEquals("ab\u00e9c\u00e9", text.toString());

        // The initial size of 2 grows to hold all 6 chars, and getSize counts chars.
        CharWriter chars = new CharWriter(2);
        chars.write("hello");
        chars.write("!".toCharArray());
        assertEquals("hello!", chars.toString());
        assertEquals(6, chars.getSize());
    }
}
