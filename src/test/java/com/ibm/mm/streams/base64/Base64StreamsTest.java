/*
 * Exercises the Base64 adapters in both directions: encoders bound to a leaf writer turn bytes
 * into text, and decoders read text from a leaf reader or a byte stream and hand out bytes. Each
 * test rebinds a chain through reset on the outer adapter, or, when the leaf was bound directly,
 * resets the leaf first and then the adapter with null. The cases cover padding, the URL alphabet,
 * fixed line lengths, line breaks in the input, short reads of the source and the error for an
 * incomplete final group.
 */
package com.ibm.mm.streams.base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.Reads;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class Base64StreamsTest {

    @Test
    public void roundTripThroughLeafChains() throws Exception {
        Base64OutputStream out = new Base64OutputStream(new LeafWriter());
        StringWriter text = new StringWriter();
        out.reset(text);
        out.write("hello".getBytes("US-ASCII"));
        // close after finish writes the padded group once
        out.finish();
        out.close();
        // Five bytes are one full group of three plus two left over, so the last group is padded
        // with a single equals sign.
        assertEquals("aGVsbG8=", text.toString());

        Base64InputStream in = new Base64InputStream(new LeafReader());
        in.reset(new StringReader(text.toString()));
        assertEquals("hello", new String(Reads.bytes(in), "ISO-8859-1"));
        in.close();
    }

    @Test
    public void shortReadsOfTheReaderStillDecodeEveryByte() throws Exception {
        Base64InputStream in = new Base64InputStream(new LeafReader());
        // Each underlying read hands out at most 3 chars, so every four-char group spans two reads
        // of the source.
        in.reset(Reads.trickle(new StringReader("Zm9vYmFy"), 3));
        assertEquals("foobar", new String(Reads.bytes(in), "ISO-8859-1"));
        in.reset(Reads.trickle(new StringReader("Zm9vYmFy"), 3));
        // The second pass reads in blocks of 6 bytes instead of byte by byte, against a fresh
        // trickling reader.
        assertEquals("foobar", new String(Reads.bytes(in, 6), "ISO-8859-1"));
    }

    @Test
    public void encodesWithTheUrlAlphabetAndInLines() throws Exception {
        Base64OutputStream url = new Base64OutputStream(new LeafWriter(), Base64Alphabet.URL);
        StringWriter text = new StringWriter();
        url.reset(text);
        url.write(new byte[] {(byte) 0xFB, (byte) 0xFF});
        url.close();
        // 0xFB 0xFF gives the 6-bit values 62, 63 and 60, the last one filled with two zero bits.
        // The URL alphabet writes 62 and 63 as minus and underscore, and this alphabet pads with
        // an exclamation mark.
        assertEquals("-_8!", text.toString());

        Base64LineOutputStream lines = new Base64LineOutputStream(new LeafWriter(), 4, "\n");
        text = new StringWriter();
        lines.reset(text);
        // split writes carry the odd bytes from one call into the next group
        lines.write("he".getBytes("US-ASCII"));
        lines.write("llo".getBytes("US-ASCII"));
        lines.close();
        // Lines hold four chars. The first group fills a line, so the separator comes before the
        // second, padded group, and no separator follows the last one.
        assertEquals("aGVs\nbG8=", text.toString());
    }

    @Test
    public void decodesLinesFromBytesAndResetsForASecondDocument() throws Exception {
        LeafInputStream leaf = new LeafInputStream();
        Base64LineInputStream in = new Base64LineInputStream(leaf, 8);
        leaf.reset(new ByteArrayInputStream("aGVs\r\nbG8=".getBytes("US-ASCII")));
        // The adapter was built over the leaf, so the leaf takes the new bytes first and the
        // adapter is only told to start over. Both CR LF and a lone LF are skipped, and so is a
        // trailing LF.
        in.reset((Reader) null);
        assertEquals("hello", new String(Reads.bytes(in), "ISO-8859-1"));

        leaf.reset(new ByteArrayInputStream("d29y\nbGQ=\n".getBytes("US-ASCII")));
        in.reset((Reader) null);
        assertEquals("world", new String(Reads.bytes(in), "ISO-8859-1"));
    }

    @Test
    public void anIncompleteLastGroupFailsWithThePaddingMessage() throws Exception {
        Base64InputStream in = new Base64InputStream(new LeafReader());
        in.reset(new StringReader("aGVsbG"));
        try {
            new String(Reads.bytes(in), "ISO-8859-1");
            in.close();
            fail();
        } catch (IOException e) {
            String pattern = ResourceBundle.getBundle("com.ibm.mm.framework.resources.Messages", Locale.getDefault())
                .getString("BASE64_IS_PADDING_ERROR_1");
            // Six chars are one full group plus a two-char remainder, and the message is formatted
            // with that remainder.
            assertEquals(java.text.MessageFormat.format(pattern, "bG"), e.getMessage());
        }
    }

    @Test
    public void writerDecodesSplitInputAndStopsAtPadding() throws Exception {
        Base64Writer writer = new Base64Writer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.reset(bytes);
        writer.write("aGV");
        writer.write("sbG8=".toCharArray());
        writer.write("aGVsbG8=");
        // Once the padded group has ended the data, the later full group and the stray char are
        // ignored, so only one hello reaches the bytes.
        writer.write("x");
        writer.close();
        assertEquals("hello", bytes.toString("US-ASCII"));
    }
}
