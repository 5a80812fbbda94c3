/*
 * Checks wrappers that count, checksum, hex-dump and trace what passes through them. Each wrapper
 * is built around a Leaf writer or reader and then reset onto its real target before any write,
 * and each is closed before its output or checksum is read. The checksum writer and reader are
 * both compared with java.util.zip.CRC32 over the UTF-8 bytes of the same text, so they checksum
 * encoded bytes rather than chars. The last test swaps System.out to capture what DebugXmlWriter
 * prints.
 */
package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;
import com.ibm.mm.xml.DebugXmlWriter;
import com.ibm.mm.xml.utils.IdentityXMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class CountDumpTraceTest {

    @Test
    public void countsAndChecksumsFollowTheText() throws Exception {
        // The count is of chars, not calls: "hello" adds 5 and the single '!' adds 1, giving 6.
        CountingWriter counting = new CountingWriter(new LeafWriter());
        counting.reset(new StringWriter());
        counting.write("hello");
        counting.write('!');
        assertEquals(6, counting.getCount());
        // Each char read adds one, and the loop stops at -1, so "abc" gives 3.
        CountingReader reader = new CountingReader(new LeafReader());
        reader.reset(new StringReader("abc"));
        while (reader.read() >= 0) {
        }
        assertEquals(3, reader.getCount());

        CrcOutputStream crc = new CrcOutputStream();
        // The null is cast to Writer to pick that reset overload; only the checksum is read
        // afterwards, never any written output.
        crc.reset((Writer) null);
        crc.write("hello".getBytes("US-ASCII"));
        // The expected checksum for the five ASCII bytes of "hello".
        assertEquals(0x3610a686L, crc.getValue());

        StringWriter text = new StringWriter();
        ResettableCrcWriter crcWriter = new ResettableCrcWriter(new LeafWriter());
        crcWriter.reset(text);
        // In UTF-8 the é takes two bytes, so the checksum covers 6 bytes while the text passed on
        // is still the 5 chars written.
        crcWriter.write("h\u00e9llo");
        crcWriter.close();
        java.util.zip.CRC32 expected = new java.util.zip.CRC32();
        expected.update("h\u00e9llo".getBytes("UTF-8"));
        assertEquals("h\u00e9llo", text.toString());
        assertEquals(expected.getValue(), crcWriter.getValue());

        ResettableCrcReader crcReader = new ResettableCrcReader(new LeafReader());
        crcReader.reset(new StringReader("h\u00e9llo"));
        char[] chars = new char[10];
        // Only 5 chars exist in the source, so one read returns 5 of the 10 asked for; the
        // checksum then equals the writer's, computed over the same UTF-8 bytes.
        assertEquals(5, crcReader.read(chars, 0, 10));
        crcReader.close();
        assertEquals(expected.getValue(), crcReader.getValue());
    }

    @Test
    public void hexDumpShowsOffsetsHexAndPrintableText() throws Exception {
        StringWriter text = new StringWriter();
        // The 8 sets how many bytes go on one dump line.
        HexDumpOutputStream dump = new HexDumpOutputStream(new LeafWriter(), 8);
        dump.reset(text);
        // The 13 bytes give one full line at offset 00000000 and a second at 00000008 (8 in hex)
        // holding 5 bytes. The missing hex columns are padded with blanks so the text column lines
        // up, and 0x7f shows as a space in that column.
        dump.write("Hello, World\u007f".getBytes("ISO-8859-1"));
        dump.close();
        assertEquals("00000000 48 65 6c 6c 6f 2c 20 57 Hello, W\n"
            + "00000008 6f 72 6c 64 7f          orld \n", text.toString());
    }

    @Test
    public void tracersRecordEachCall() throws Exception {
        StringWriter text = new StringWriter();
        TracingOutputStream tracing = new TracingOutputStream(new LeafWriter());
        tracing.reset(text);
        tracing.write(new byte[3]);
        tracing.close();
        // Each call adds a line of a number, a colon and the call; the pattern allows any earlier
        // text and any numbers.
        assertTrue(text.toString(), text.toString().matches("(?s).*\\n\\d+: write: 3 bytes\\n\\d+: close\\n"));

        text = new StringWriter();
        ResettableTraceWriter trace = new ResettableTraceWriter(new LeafWriter());
        trace.reset(text);
        trace.write("s", 0, 1);
        trace.write(new char[] {'c'}, 0, 1);
        String thread = Thread.currentThread().toString();
        // Each call is wrapped in an element named after the overload used, carrying the current
        // thread's toString.
        assertEquals("<write-str thread='" + thread + "'>s</write-str><write-char thread='" + thread + "'>c</write-char>",
            text.toString());

        // DebugXmlWriter prints to System.out, so output goes to a buffer and the old stream is
        // put back in finally even if a call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            DebugXmlWriter xml = new DebugXmlWriter(new IdentityXMLWriter());
            xml.startElement("", "a", "a", new AttributesImpl());
            xml.endElement("", "a", "a");
        } finally {
            System.setOut(out);
        }
        // Line separators are turned into \n so the check holds on any platform.
        assertEquals("startElement: a\nendElement: a\n", printed.toString().replace(System.lineSeparator(), "\n"));
    }
}
