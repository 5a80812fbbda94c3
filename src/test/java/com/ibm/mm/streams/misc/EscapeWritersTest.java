/*
 * Checks writers that escape text into XML entities and unescape XML entities and percent escapes.
 * The helper resets a writer onto a fresh StringWriter, writes each part as its own call and
 * closes it. An escape cut between two parts must therefore be carried to the next write, or let
 * through at close.
 */
package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.ResettableWriter;
import com.ibm.mm.util.LeafWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class EscapeWritersTest {

    /**
     * Parts are written one call each so that an escape split across calls is tested.
     */
    private static String write(ResettableWriter writer, String... parts) throws IOException {
        StringWriter target = new StringWriter();
        writer.reset(target);
        for (String part : parts)
            writer.write(part);
        writer.close();
        return target.toString();
    }

    @Test
    public void xmlEscapesRoundTrip() throws Exception {
        String plain = "a<b & 'c' \"d\">";
        String escaped = write(new ResettableXmlEscapeWriter(new LeafWriter()), plain);
        // Quotes become numeric references (&#039; and &#034;), not named entities, and the
        // unescape writer turns them back.
        assertEquals("a&lt;b &amp; &#039;c&#039; &#034;d&#034;&gt;", escaped);
        assertEquals(plain, write(new ResettableXmlUnescapeWriter(new LeafWriter()), escaped));
        // an unknown entity stays as it is
        assertEquals("&quot;x", write(new ResettableXmlUnescapeWriter(new LeafWriter()), "&quot;x"));
    }

    @Test
    public void unfinishedEscapesGoOnWithTheNextWriteOrClose() throws Exception {
        // A lone & or % that starts no complete escape is written out unchanged.
        assertEquals("Tom & Jerry", write(new ResettableXmlUnescapeWriter(new LeafWriter()), "Tom & Jerry"));
        assertEquals("up 5%", write(new ResettableAsciiUnescapeWriter(new LeafWriter()), "up 5%"));
        // "&l" is held after the first write and finished by "t;". In the next case "%3" plus "C"
        // gives '<', while the trailing "%2" is written unchanged at close.
        assertEquals("x<y", write(new ResettableXmlUnescapeWriter(new LeafWriter()), "x&l", "t;y"));
        assertEquals("a<b%2", write(new ResettableAsciiUnescapeWriter(new LeafWriter()), "a%3", "Cb%2"));
    }

    @Test
    public void percentEscapesOfMarkupCharsAreUnescaped() throws Exception {
        // Each listed escape is turned back into its char, while "%zz", whose digits are not hex,
        // is left as it is.
        assertEquals("< & \" ' % %zz",
            write(new ResettableAsciiUnescapeWriter(new LeafWriter()), "%3C %26 %22 %27 %25 %zz"));
    }
}
