package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.util.LeafWriter;

import java.io.StringWriter;

import org.junit.Test;

public class LinesAndChunksTest {

    @Test
    public void linesBreakAtTheirWidthAcrossWrites() throws Exception {
        StringWriter text = new StringWriter();
        // Width 3. The line position carries across writes, so "abcd" + "efg" breaks as abc/def/g,
        // with no break after the last part.
        ResettableLineWriter lines = new ResettableLineWriter(new LeafWriter(), 3);
        lines.reset(text);
        lines.write("abcd");
        lines.write("efg".toCharArray());
        lines.close();
        assertEquals("abc\ndef\ng", text.toString());

        // a forced break ends the last line, and no break follows a text that fills it exactly
        text = new StringWriter();
        // Width 2 with "|" as the break. The true flag adds a break at the end, and no extra break
        // follows "abcd" though it fills two lines exactly.
        lines = new ResettableLineWriter(new LeafWriter(), 2, "|", true);
        lines.reset(text);
        lines.write("abcd");
        lines.close();
        assertEquals("ab|cd|", text.toString());
    }
}
