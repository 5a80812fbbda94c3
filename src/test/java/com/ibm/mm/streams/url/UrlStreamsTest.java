package com.ibm.mm.streams.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class UrlStreamsTest {

    private static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] chunk = new char[3];
        for (int n; (n = reader.read(chunk, 0, chunk.length)) >= 0;)
            text.append(chunk, 0, n);
        return text.toString();
    }

    @Test
    public void percentEncodesBytesAndDecodesThemBack() throws Exception {
        UrlOutputStream out = new UrlOutputStream(new LeafWriter());
        StringWriter text = new StringWriter();
        out.reset(text);
        out.write("a b/\u00e9".getBytes("UTF-8"));
        out.write('~');
        out.close();
        assertEquals("a%20b%2F%C3%A9~", text.toString());

        // a buffer of 4 chars splits the escapes between refills
        UrlInputStream in = new UrlInputStream(4, new LeafReader());
        in.reset(new StringReader(text.toString()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            bytes.write(b);
        assertEquals("a b/\u00e9~", bytes.toString("UTF-8"));
    }

    @Test
    public void escapesTheSeparatorAndTheEscapeCharAndBack() throws Exception {
        SlashEscapeWriter writer = new SlashEscapeWriter('/', '%', new LeafWriter());
        StringWriter text = new StringWriter();
        writer.reset(text);
        writer.write("a/b%c");
        writer.write("/x".toCharArray(), 0, 2);
        writer.close();
        assertEquals("a%0b%1c%0x", text.toString());

        SlashUnescapeReader reader = new SlashUnescapeReader('/', '%', 2, new LeafReader());
        reader.reset(new StringReader(text.toString()));
        assertEquals("a/b%c/x", readAll(reader));

        reader.reset(new StringReader("a%2"));
        try {
            readAll(reader);
            fail();
        } catch (IOException e) {
            assertEquals("illegal escape character", e.getMessage());
        }
    }
}
