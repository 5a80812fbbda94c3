/*
 * Round-trips bytes through the percent-encoding output and input streams, and text through a
 * writer and reader that escape a separator char. Each wrapper is built on a Leaf object and reset
 * onto its real source or target; the Reads helpers drain the inputs.
 */
package com.ibm.mm.streams.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mm.streams.Reads;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class UrlStreamsTest {

    @Test
    public void percentEncodesBytesAndDecodesThemBack() throws Exception {
        UrlOutputStream out = new UrlOutputStream(new LeafWriter());
        StringWriter text = new StringWriter();
        out.reset(text);
        // The space becomes %20 and '/' becomes %2F. The two UTF-8 bytes of é become %C3%A9 with
        // uppercase hex, while '~' is written as is.
        out.write("a b/\u00e9".getBytes("UTF-8"));
        out.write('~');
        out.close();
        assertEquals("a%20b%2F%C3%A9~", text.toString());

        // a buffer of 4 chars splits the escapes between refills
        UrlInputStream in = new UrlInputStream(4, new LeafReader());
        in.reset(new StringReader(text.toString()));
        assertEquals("a b/\u00e9~", new String(Reads.bytes(in), "UTF-8"));
    }

    @Test
    public void escapesTheSeparatorAndTheEscapeCharAndBack() throws Exception {
        // Separator '/' and escape '%': '/' is written as %0 and '%' as %1, so "a/b%c" becomes
        // "a%0b%1c" and "/x" becomes "%0x".
        SlashEscapeWriter writer = new SlashEscapeWriter('/', '%', new LeafWriter());
        StringWriter text = new StringWriter();
        writer.reset(text);
        writer.write("a/b%c");
        writer.write("/x".toCharArray(), 0, 2);
        writer.close();
        assertEquals("a%0b%1c%0x", text.toString());

        // A buffer of 2 chars, so an escape pair can be split between refills.
        SlashUnescapeReader reader = new SlashUnescapeReader('/', '%', 2, new LeafReader());
        reader.reset(new StringReader(text.toString()));
        assertEquals("a/b%c/x", Reads.text(reader, 3));

        // "%2" is not one of the two escape codes, so reading it fails with an IOException.
        reader.reset(new StringReader("a%2"));
        try {
            Reads.text(reader, 3);
            fail();
        } catch (IOException e) {
            assertEquals("illegal escape character", e.getMessage());
        }
    }
}
