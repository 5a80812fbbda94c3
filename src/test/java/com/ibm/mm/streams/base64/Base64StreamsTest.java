package com.ibm.mm.streams.base64;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class Base64StreamsTest {

    @Test
    public void roundTripThroughLeafChains() throws Exception {
        Base64OutputStream out = new Base64OutputStream(new LeafWriter());
        StringWriter text = new StringWriter();
        out.reset(text);
        out.write("hello".getBytes("US-ASCII"));
        out.close();
        assertEquals("aGVsbG8=", text.toString());

        Base64InputStream in = new Base64InputStream(new LeafReader());
        in.reset(new StringReader(text.toString()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            bytes.write(b);
        in.close();
        assertEquals("hello", bytes.toString("US-ASCII"));
    }
}
