package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.util.LeafWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class EscapeWritersTest {

    private static String write(ResettableWriter writer, String text) throws IOException {
        StringWriter target = new StringWriter();
        writer.reset(target);
        writer.write(text);
        writer.close();
        return target.toString();
    }

    @Test
    public void xmlEscapesRoundTrip() throws Exception {
        String plain = "a<b & 'c' \"d\">";
        String escaped = write(new ResettableXmlEscapeWriter(new LeafWriter()), plain);
        assertEquals("a&lt;b &amp; &#039;c&#039; &#034;d&#034;&gt;", escaped);
        assertEquals(plain, write(new ResettableXmlUnescapeWriter(new LeafWriter()), escaped));
        // an unknown entity stays as it is
        assertEquals("&quot;x", write(new ResettableXmlUnescapeWriter(new LeafWriter()), "&quot;x"));
    }

    @Test
    public void percentEscapesOfMarkupCharsAreUnescaped() throws Exception {
        assertEquals("< & \" ' % %zz",
            write(new ResettableAsciiUnescapeWriter(new LeafWriter()), "%3C %26 %22 %27 %25 %zz"));
    }
}
