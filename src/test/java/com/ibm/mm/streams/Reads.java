package com.ibm.mm.streams;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Test helper: reads a reader or a stream to its end.
 */
public final class Reads {

    private Reads() {
    }

    /** Reads to the end through read(char[], int, int) with the given chunk size. */
    public static String text(Reader reader, int chunk) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] chars = new char[chunk];
        // Only a negative count ends the loop, so a short read of fewer than chunk chars just
        // loops again.
        for (int n; (n = reader.read(chars, 0, chunk)) >= 0;)
            text.append(chars, 0, n);
        return text.toString();
    }

    /** Reads to the end byte by byte through read(). */
    public static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // read() gives 0 to 255 or -1, so testing for >= 0 keeps the bytes 0 and 0xFF.
        for (int b; (b = in.read()) >= 0;)
            bytes.write(b);
        return bytes.toByteArray();
    }

    /** A reader that hands out at most the given number of chars a call, a legal short read. */
    public static Reader trickle(Reader reader, final int most) {
        return new FilterReader(reader) {
            public int read(char[] chars, int off, int len) throws IOException {
                // Caps the request only. With most 3 and len 8, 3 chars are asked for, and the
                // wrapped reader may return fewer still.
                return super.read(chars, off, Math.min(len, most));
            }
        };
    }

    /** A stream that hands out at most the given number of bytes a call. */
    public static InputStream trickle(InputStream in, final int most) {
        return new FilterInputStream(in) {
            public int read(byte[] bytes, int off, int len) throws IOException {
                // Same cap for bytes; a request for 8 bytes with most 1 asks for 1.
                return super.read(bytes, off, Math.min(len, most));
            }
        };
    }

    /** Reads to the end through read(byte[], int, int) with the given chunk size. */
    public static byte[] bytes(InputStream in, int chunk) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[chunk];
        for (int n; (n = in.read(buffer, 0, chunk)) >= 0;)
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
