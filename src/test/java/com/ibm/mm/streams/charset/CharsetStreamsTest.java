/*
 * Tests the charset adapters: writers that encode chars to bytes on a leaf stream, readers that
 * decode bytes from a leaf stream, a stream that decodes written bytes into a leaf writer, and the
 * URL-encoded UTF-8 reader, filter and static unescape. Small buffers, one-byte reads and split
 * writes force multi-byte sequences and surrogate pairs across buffer edges. Malformed or
 * truncated input must give the replacement char or end the text, not throw. The helpers reuse one
 * leaf for many adapters, rebinding the leaf before telling the adapter to reset with null.
 */
package com.ibm.mm.streams.charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.Reads;
import com.ibm.mm.streams.ResettableReader;
import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;
import com.ibm.mm.util.URLUTF8Decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.junit.Test;

public class CharsetStreamsTest {

    /**
     * h, e-acute and the euro sign take 1, 2 and 3 bytes in UTF-8, six bytes in all.
     */
    private static final String TEXT = "h\u00e9\u20ac";

    /**
     * The writer must already be built over a leaf that writes to bytes. The whole array is
     * returned, so callers empty bytes between uses.
     */
    private static byte[] encode(ResettableWriter writer, ByteArrayOutputStream bytes, String text)
        throws IOException {
        writer.reset((Writer) null);
        writer.write(text);
        writer.close();
        return bytes.toByteArray();
    }

    /**
     * Order matters: the leaf is rebound to the new bytes before the reader resets. The text is
     * then read in 3-char blocks.
     */
    private static String decode(ResettableReader reader, LeafInputStream leaf, byte[] bytes)
        throws IOException {
        leaf.reset(new ByteArrayInputStream(bytes));
        reader.reset((Reader) null);
        return Reads.text(reader, 3);
    }

    @Test
    public void writersEncodeCharsInTheirCharset() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        LeafOutputStream leaf = new LeafOutputStream(bytes);
        assertArrayEquals(TEXT.getBytes("UTF-8"),
            encode(CharsetWriter.newInstance(leaf, Charsets.UTF8, 4), bytes, TEXT));
        bytes.reset();
        assertArrayEquals(new byte[] {0x68, (byte) 0xe9},
            encode(CharsetWriter.newInstance(leaf, Charsets.LATIN1, 4), bytes, "h\u00e9"));
        bytes.reset();
        // Three chars through a 2-char buffer need a refill in the middle of the text.
        assertArrayEquals("abc".getBytes("US-ASCII"), encode(new USASCIIWriter(leaf, 2), bytes, "abc"));
    }

    @Test
    public void readersDecodeBytesInTheirCharset() throws Exception {
        LeafInputStream leaf = new LeafInputStream();
        byte[] utf8 = (TEXT + "\ud83d\ude00").getBytes("UTF-8");
        // The input is 10 bytes: the six of TEXT plus a four-byte sequence that decodes to a
        // surrogate pair.
        assertEquals(TEXT + "\ud83d\ude00", decode(new CharsetReader(leaf, Charsets.UTF8, 4), leaf, utf8));
        // a buffer of 4 splits the sequences of the euro sign and the emoji between refills
        UTF8Reader reader = new UTF8Reader(leaf, 4);
        assertEquals(TEXT + "\ud83d\ude00", decode(reader, leaf, utf8));
        // a stray byte and a sequence cut short by the end give the replacement char
        assertEquals("a\ufffdb\ufffd", decode(reader, leaf, new byte[] {'a', (byte) 0x80, 'b', (byte) 0xe2, (byte) 0x82}));

        StringWriter text = new StringWriter();
        CharsetOutputStream out = new CharsetOutputStream(new LeafWriter(), Charsets.UTF8, 2);
        out.reset(text);
        // The first three bytes end right after e-acute, and the rest is still cut by the stream's
        // 2-byte buffer.
        out.write(utf8, 0, 3);
        out.write(utf8, 3, utf8.length - 3);
        out.close();
        assertEquals(TEXT + "\ud83d\ude00", text.toString());
    }

    /**
     * The timeout turns a read loop that stops making progress into a failure instead of a hang.
     */
    @Test(timeout = 20000)
    public void multiByteTextSurvivesShortReadsChunkEdgesAndTheEnd() throws Exception {
        LeafInputStream leaf = new LeafInputStream();
        CharsetReader reader = new CharsetReader(leaf, Charsets.UTF8, 4);
        // Each underlying read returns one byte, so every multi-byte sequence arrives over several
        // reads.
        leaf.reset(Reads.trickle(new ByteArrayInputStream("z\u00e9\u20acx".getBytes("UTF-8")), 1));
        reader.reset((Reader) null);
        assertEquals("z\u00e9\u20acx", Reads.text(reader, 3));
        // a sequence cut by the end of the input gives the replacement char, then the end
        assertEquals("Z\ufffd", decode(reader, leaf, new byte[] {'Z', (byte) 0xf0, (byte) 0x9f}));
        assertEquals("abc\ufffd",
            decode(new CharsetReader(leaf, Charsets.UTF8, 16), leaf, new byte[] {'a', 'b', 'c', (byte) 0xc3}));
        // a sequence that fills the whole buffer may end the text early, but does not throw
        assertTrue("a\u20acb".startsWith(
            decode(new CharsetReader(leaf, Charsets.UTF8, 2), leaf, "a\u20acb".getBytes("UTF-8"))));

        // a pair split between two writes, and pairs cut by the writers' chunks
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        LeafOutputStream out = new LeafOutputStream(bytes);
        ResettableWriter utf8 = CharsetWriter.newInstance(out, Charsets.UTF8, 4);
        utf8.reset((Writer) null);
        utf8.write("ok \ud83d");
        // The high surrogate written alone must be held until its low half arrives in the next
        // write.
        utf8.write("\ude00");
        utf8.close();
        assertArrayEquals("ok \ud83d\ude00".getBytes("UTF-8"), bytes.toByteArray());
        bytes.reset();
        Charset utf16 = Charset.forName("UTF-16BE");
        assertArrayEquals("a\ud83d\ude00".getBytes(utf16),
            encode(CharsetWriter.newInstance(out, utf16, 2), bytes, "a\ud83d\ude00"));
        bytes.reset();
        assertArrayEquals("abc?xyz".getBytes("ISO-8859-1"),
            encode(CharsetWriter.newInstance(out, Charsets.LATIN1, 4), bytes, "abc\ud83d\ude00xyz"));

        // an escape cut short by the end of the input ends the read
        assertEquals("ab", readURLEncoded("ab%", 16));
        // A bare percent sign and a percent sign with only one hex digit both end the text after
        // ab.
        assertEquals("ab", readURLEncoded("ab%4", 16));
    }

    private static String readURLEncoded(String encoded, int chunkSize) throws IOException {
        URLUTF8DecodingReader reader = new URLUTF8DecodingReader(new LeafReader());
        reader.reset(new StringReader(encoded));
        return Reads.text(reader, chunkSize);
    }

    @Test
    public void urlEncodedUtf8DecodesAndEncodesBack() throws Exception {
        // The plus sign decodes to a space.
        assertEquals("\u00e9 x", readURLEncoded("%C3%A9+x", 16));

        StringWriter encoded = new StringWriter();
        URLUTF8EncodingFilter filter = new URLUTF8EncodingFilter(new LeafWriter());
        filter.reset(encoded);
        String all = "\u00e9 a+b%/\u20ac\ud83d\ude00-_.*~";
        filter.write(all);
        // Space becomes plus; plus, percent, slash and tilde are escaped; minus, underscore, dot
        // and asterisk stay as they are. Non-ASCII chars become their UTF-8 bytes as uppercase
        // percent escapes.
        assertEquals("%C3%A9+a%2Bb%25%2F%E2%82%AC%F0%9F%98%80-_.*%7E", encoded.toString());
        assertEquals(all, URLUTF8Decoder.unescape(encoded.toString()));
        StringWriter fromChars = new StringWriter();
        // The char-array form writes to the given writer and here covers the whole encoded length.
        URLUTF8Decoder.unescape(fromChars, encoded.toString().toCharArray(), 0, encoded.getBuffer().length());
        assertEquals(all, fromChars.toString());
        // sequences cut by the reader's 16-char buffer and by the caller's array still decode
        assertEquals(all, readURLEncoded(encoded.toString(), 1));
        assertEquals(all, readURLEncoded(encoded.toString(), 5));
    }

    @Test
    public void urlDecodingReaderFillsAnExactlySizedArray() throws Exception {
        URLUTF8DecodingReader reader = new URLUTF8DecodingReader(new LeafReader());
        reader.reset(new StringReader("%C3%A9+x+"));
        StringBuilder single = new StringBuilder();
        for (int c; (c = reader.read()) >= 0;)
            single.append((char) c);
        // Single-char reads must give the same text, with the trailing plus also read as a space.
        assertEquals("\u00e9 x ", single.toString());
        // 26 plain chars are read into 16-char blocks, so the first read fills the array exactly
        // and the remaining ten follow.
        assertEquals("abcdefghijklmnopqrstuvwxyz", readURLEncoded("abcdefghijklmnopqrstuvwxyz", 16));
    }
}
