/*
 * Checks the leaf ends of stream chains: a leaf writer, stream or reader is bound to its target by
 * reset or by its constructor and passes data straight through, while only the closing variants
 * close the target on close. An adapter built over a leaf takes reset and passes it down, so
 * rebinding the outer end of a chain swaps the leaf's target. Targets here are in-memory writers
 * and streams, some of them overriding close so the tests can see whether close reached them.
 */
package com.ibm.mm.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.streams.misc.ResettableTraceWriter;
import com.ibm.mm.util.ClosingLeafOutputStream;
import com.ibm.mm.util.ClosingLeafWriter;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class LeafChainsTest {

    /** A target that records whether it was closed. */
    private static class Target extends StringWriter {
        /**
         * Set only by the overridden close, which skips the superclass call, so the text written
         * stays readable after close.
         */
        boolean closed;

        public void close() throws IOException {
            closed = true;
        }
    }

    @Test
    public void leafWriterWritesAndLeavesItsTargetOpen() throws Exception {
        LeafWriter leaf = new LeafWriter();
        Target target = new Target();
        leaf.reset(target);
        leaf.write("x");
        // Closing the plain leaf must not reach the target, which is why the same target can be
        // reused by the closing leaf below.
        leaf.close();
        assertEquals("x", target.toString());
        assertFalse(target.closed);

        ClosingLeafWriter closing = new ClosingLeafWriter();
        closing.reset(target);
        closing.close();
        assertTrue(target.closed);
    }

    @Test
    public void adaptersForwardResetDownToTheLeaf() throws Exception {
        ResettableTraceWriter chain = new ResettableTraceWriter(new LeafWriter());
        StringWriter first = new StringWriter();
        StringWriter second = new StringWriter();
        chain.reset(first);
        // the leaf hands back the writer it replaces
        assertSame(first, chain.reset(second));
        chain.write("a".toCharArray(), 0, 1);
        // After the second reset nothing more goes to the first writer, and the traced write lands
        // only in the second.
        assertEquals("", first.toString());
        assertTrue(second.toString().endsWith(">a</write-char>"));
    }

    @Test
    public void byteLeavesForwardToTheirStreams() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream() {
            public void close() {
                // Emptying the buffer on close makes a size of 0 the sign that close reached this
                // stream.
                reset();
            }
        };
        LeafOutputStream out = new LeafOutputStream(bytes);
        out.write(new byte[] {1, 2});
        out.close();
        assertEquals(2, bytes.size());
        // The closing variant passes close on to the stream, while the plain leaf above did not,
        // which is why the size was still 2.
        new ClosingLeafOutputStream(bytes).close();
        assertEquals(0, bytes.size());

        LeafInputStream in = new LeafInputStream();
        in.reset(new ByteArrayInputStream(new byte[] {7}));
        assertEquals(7, in.read());
        // One byte comes back, then -1 marks the end of input.
        assertEquals(-1, in.read());

        LeafReader reader = new LeafReader();
        reader.reset(new StringReader("r"));
        assertEquals('r', reader.read());
    }
}
