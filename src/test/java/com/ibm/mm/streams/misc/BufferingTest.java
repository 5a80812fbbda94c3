/*
 * Checks the buffering adapters and the abstract sieves. Buffered outputs hold writes until their
 * buffer is full or the stream closes, and a reset drops what is held. Buffered inputs refill from
 * the leaf and hand out every value in order across refills. The sieves keep only the values their
 * accept method allows, the same way through block reads and single reads.
 */
package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.Reads;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class BufferingTest {

    @Test
    public void nothingReachesTheTargetBeforeTheBufferFillsOrClose() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ResettableBufferedOutputStream out = new ResettableBufferedOutputStream(new LeafOutputStream(bytes), 4);
        out.reset((Writer) null);
        out.write(new byte[] {1, 2, 3});
        assertEquals(0, bytes.size());
        // The fourth byte fills the 4-byte buffer, and all four go out.
        out.write(4);
        assertEquals(4, bytes.size());
        out.write(new byte[] {5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, 0, 10);
        // Of the ten more bytes, 5 to 8 fill the buffer and go out, 9 to 12 do the same, and 13
        // and 14 stay held, so 12 bytes have reached the target.
        assertEquals(12, bytes.size());
        out.close();
        assertEquals(14, bytes.size());
        assertEquals(14, bytes.toByteArray()[13]);

        StringWriter text = new StringWriter();
        ResettableBufferedWriter writer = new ResettableBufferedWriter(new LeafWriter(), 4);
        writer.reset(text);
        writer.write("abc");
        assertEquals("", text.toString());
        writer.write("defghij".toCharArray(), 0, 7);
        // abc plus d fills the buffer and abcd goes out, efgh fills it again and goes out, and ij
        // stays held.
        assertEquals("abcdefgh", text.toString());
        // a reset drops what is buffered
        writer.reset(text);
        writer.write("m");
        writer.close();
        // The held ij was dropped by the reset, so only m follows.
        assertEquals("abcdefghm", text.toString());
    }

    @Test
    public void bufferedInputsHandOutEverythingInOrder() throws Exception {
        LeafInputStream leaf = new LeafInputStream();
        ResettableBufferedInputStream in = new ResettableBufferedInputStream(leaf, 3);
        leaf.reset(new ByteArrayInputStream(new byte[] {1, (byte) 0xff, 3, 4, 5}));
        in.reset((Reader) null);
        assertEquals(1, in.read());
        // 0xff comes back as 255, not -1, so it is never taken for the end.
        assertEquals(255, in.read());
        byte[] rest = new byte[5];
        assertEquals(3, in.read(rest, 1, 4));
        // rest[1] to rest[3] hold 3, 4 and 5, so one read spans the byte still held and a refill.
        assertEquals(5, rest[3]);
        assertEquals(-1, in.read());

        ResettableBufferedReader reader = new ResettableBufferedReader(new LeafReader(), 2);
        reader.reset(new StringReader("hello"));
        assertEquals('h', reader.read());
        char[] chars = new char[8];
        // Four chars remain, and the 2-char buffer needs two refills to deliver them in this one
        // call.
        assertEquals(4, reader.read(chars, 0, 8));
        assertEquals("ello", new String(chars, 0, 4));
        assertEquals(-1, reader.read());
    }

    @Test
    public void sievesKeepTheAcceptedValuesInBothReadForms() throws Exception {
        LeafInputStream leaf = new LeafInputStream();
        InputStream sieve = new AbstractSieveInputStream(leaf) {
            protected boolean accept(byte b) {
                return b >= 'a' && b <= 'z';
            }
        };
        leaf.reset(new ByteArrayInputStream("aXbYc".getBytes("US-ASCII")));
        byte[] block = new byte[5];
        assertEquals(3, sieve.read(block, 0, 5));
        assertEquals("abc", new String(block, 0, 3, "US-ASCII"));
        // The first pass used up the stream, so the leaf is rebound before the byte-by-byte pass.
        leaf.reset(new ByteArrayInputStream("aXbYc".getBytes("US-ASCII")));
        assertEquals("abc", new String(Reads.bytes(sieve), "US-ASCII"));

        Reader chars = new AbstractSieveReader(new LeafReader()) {
            protected boolean accept(char c) {
                return c != '-';
            }
        };
        ((AbstractSieveReader) chars).reset(new StringReader("--a-b--"));
        char[] buffer = new char[7];
        // Of the seven chars only a and b pass.
        assertEquals(2, chars.read(buffer, 0, 7));
        assertEquals(-1, chars.read());
    }
}
