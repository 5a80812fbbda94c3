/*
 * Tests the gzip and deflate adapters against the JDK's java.util.zip classes. Output compressed
 * by the adapters is read back by GZIPInputStream, and JDK gzip bytes are decompressed both by the
 * reading adapter and by the decompressing output stream fed in pieces. A hand-built gzip member
 * with every optional header field checks header parsing and the header CRC, and single changed
 * bytes check that each kind of corruption fails with its own bundled message. Two text forms,
 * base64 of gzip and base64 of deflate, are round-tripped through writers and readers.
 */
package com.ibm.mm.streams.compression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.Reads;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class CompressionTest {

    /**
     * 23 ASCII bytes, so the platform default charset does not change them.
     */
    private static final byte[] DATA = "hello hello hello, gzip".getBytes();

    /**
     * Reference gzip output. Close finishes the member and writes its trailer before the bytes are
     * taken.
     */
    private static byte[] jdkGzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }

    /** Writes the gzip bytes through the decompressor in pieces of the given size. */
    private static byte[] decompress(byte[] gzip, int piece) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The decompressed bytes go to the leaf, so bytes holds the output once close has run.
        ResettableGZIPDecompressOutputStream out = new ResettableGZIPDecompressOutputStream(new LeafOutputStream(bytes), 8);
        out.reset((Writer) null);
        for (int i = 0; i < gzip.length; i += piece)
            out.write(gzip, i, Math.min(piece, gzip.length - i));
        out.close();
        return bytes.toByteArray();
    }

    /**
     * fail(key) throws an AssertionError, which the catch does not take, so input that is wrongly
     * accepted fails the test with the key as its message.
     */
    private static void assertRefused(byte[] gzip, String key) {
        try {
            decompress(gzip, 3);
            fail(key);
        } catch (IOException e) {
            assertEquals(ResourceBundle.getBundle("com.ibm.mm.framework.resources.Messages", Locale.getDefault())
                .getString(key), e.getMessage());
        }
    }

    @Test
    public void gzipInterchangesWithTheJdkBothWays() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // One compressor serves two documents in turn: bytes is emptied and reset with null starts
        // a new member.
        ResettableGZIPOutputStream out = new ResettableGZIPCompressOutputStream(new LeafOutputStream(bytes), 16);
        for (int document = 0; document < 2; document++) {
            bytes.reset();
            out.reset((Writer) null);
            out.write(DATA, 0, 7);
            out.write(DATA, 7, DATA.length - 7);
            out.close();
            // The JDK reader, read in 5-byte blocks, must give back DATA for each document.
            assertArrayEquals(DATA, Reads.bytes(new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray())), 5));
        }

        LeafInputStream leaf = new LeafInputStream();
        ResettableGZIPInputStream in = new ResettableGZIPInputStream(leaf, 8);
        leaf.reset(new ByteArrayInputStream(jdkGzip(DATA)));
        in.reset((Reader) null);
        assertArrayEquals(DATA, Reads.bytes(in, 5));

        // Pieces of one byte split every header field and the trailer across writes.
        assertArrayEquals(DATA, decompress(jdkGzip(DATA), 1));
        assertArrayEquals(DATA, decompress(jdkGzip(DATA), 1000));
    }

    /** A gzip member with every optional header field, checked against the JDK's reader first. */
    private static byte[] fullHeaderGzip(boolean breakHeaderCrc) throws IOException {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // Magic bytes, method 8 (deflate), the flags FHCRC, FEXTRA, FNAME and FCOMMENT, four zero
        // time bytes, extra flags 0 and OS 3, then an extra length of 2 stored little-endian and
        // the two extra bytes.
        gzip.write(new byte[] {0x1f, (byte) 0x8b, 8, 2 | 4 | 8 | 16, 0, 0, 0, 0, 0, 3, 2, 0, 'x', 'y'});
        gzip.write("name\0comment\0".getBytes("US-ASCII"));
        CRC32 crc = new CRC32();
        crc.update(gzip.toByteArray());
        // The header CRC is the low 16 bits of the CRC-32 of every header byte before it. Adding 1
        // makes it wrong when the caller asks for that.
        int headerCrc = (int) crc.getValue() + (breakHeaderCrc ? 1 : 0);
        gzip.write(headerCrc & 0xff);
        gzip.write((headerCrc >> 8) & 0xff);
        // nowrap gives raw deflate data with no zlib header or checksum, which is the form gzip
        // carries.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(DATA);
        deflater.finish();
        // Only the count that deflate returns is written out of the 100-byte buffer.
        byte[] body = new byte[100];
        gzip.write(body, 0, deflater.deflate(body));
        crc.reset();
        crc.update(DATA);
        // The trailer holds the CRC-32 of the uncompressed data and then its length, each as four
        // little-endian bytes.
        for (long value : new long[] {crc.getValue(), DATA.length})
            for (int i = 0; i < 4; i++)
                gzip.write((int) (value >> (8 * i)) & 0xff);
        return gzip.toByteArray();
    }

    @Test
    public void optionalHeaderFieldsAreSkippedAndTheHeaderCrcChecked() throws Exception {
        byte[] gzip = fullHeaderGzip(false);
        // The JDK reader accepts the member first, so any failure below points at the adapters.
        assertArrayEquals(DATA, Reads.bytes(new GZIPInputStream(new ByteArrayInputStream(gzip)), 5));
        assertArrayEquals(DATA, decompress(gzip, 1));
        assertArrayEquals(DATA, decompress(gzip, 1000));

        LeafInputStream leaf = new LeafInputStream();
        ResettableGZIPInputStream in = new ResettableGZIPInputStream(leaf, 8);
        leaf.reset(new ByteArrayInputStream(gzip));
        in.reset((Reader) null);
        assertArrayEquals(DATA, Reads.bytes(in, 5));

        assertRefused(fullHeaderGzip(true), "COMPRESSION_GZIP_CORRUPT_HEADER_ERROR_0");
    }

    @Test
    public void corruptInputIsRefusedWithItsMessage() throws Exception {
        byte[] gzip = jdkGzip(DATA);
        byte[] bad = gzip.clone();
        // Breaks the second magic byte.
        bad[1] = 0;
        assertRefused(bad, "COMPRESSION_GZIP_FORMAT_ERROR_0");
        bad = gzip.clone();
        // Sets a compression method other than 8.
        bad[2] = 7;
        assertRefused(bad, "COMPRESSION_METHOD_ERROR_0");
        bad = gzip.clone();
        // Flips a bit in the first byte of the CRC-32 trailer field, which starts 8 bytes from the
        // end.
        bad[bad.length - 8] ^= 1;
        assertRefused(bad, "COMPRESSION_GZIP_BAD_CRC_ERROR_0");
        bad = gzip.clone();
        // Flips a bit in the first byte of the size field, which fills the last four bytes.
        bad[bad.length - 4] ^= 1;
        assertRefused(bad, "COMPRESSION_GZIP_BAD_SIZE_ERROR_0");
    }

    @Test
    public void compressedBase64TextRoundTrips() throws Exception {
        CompressedOutputStream out = new CompressedOutputStream(new LeafWriter());
        StringWriter text = new StringWriter();
        out.reset(text);
        out.write(DATA);
        // flush must not end the gzip stream early
        out.flush();
        out.close();

        CompressedInputStream in = new CompressedInputStream(new LeafReader());
        in.reset(new StringReader(text.toString()));
        assertArrayEquals(DATA, Reads.bytes(in, 5));
        // The text is plain base64 of a gzip member, as decoding it with the JDK's decoder and
        // reader shows.
        assertArrayEquals(DATA, Reads.bytes(new GZIPInputStream(new ByteArrayInputStream(
            java.util.Base64.getDecoder().decode(text.toString()))), 5));
    }

    @Test
    public void deflatedTextRoundTripsAndABadTrailerIsRefused() throws Exception {
        StringWriter text = new StringWriter();
        com.ibm.mm.streams.ResettableWriter writer = DeflaterWriter.newInstance(new LeafWriter(), 16);
        writer.reset(text);
        writer.write("hello hello hello");
        writer.close();

        InflaterReader reader = new InflaterReader(new LeafReader(), 16);
        reader.reset(new StringReader(text.toString()));
        StringBuilder read = new StringBuilder();
        for (int c; (c = reader.read()) >= 0;)
            read.append((char) c);
        assertEquals("hello hello hello", read.toString());

        byte[] bytes = java.util.Base64.getDecoder().decode(text.toString());
        // The deflate text is standard base64. A bit flipped in its last decoded byte must be
        // reported once the reader reaches the end.
        bytes[bytes.length - 1] ^= 1;
        reader.reset(new StringReader(java.util.Base64.getEncoder().encodeToString(bytes)));
        try {
            while (reader.read() >= 0) {
            }
            fail();
        } catch (IOException e) {
            assertEquals(true, e.getMessage().startsWith("Trailer exception"));
        }
    }
}
