/*
 * Tests the adapters that copy, split and join streams. The gathering stream writes data as
 * length-prefixed chunks ended by a zero, and the scattering stream reads them back; with several
 * delegates, each close moves on to the next one. Other tests cover writers and streams that copy
 * every write to two targets, a reader and a stream that copy what is read, a reader that joins
 * several readers, a reader that drops a header, and adapters that use up their source when reset.
 */
package com.ibm.mm.streams.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.Reads;
import com.ibm.mm.streams.ResettableInputStream;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.util.LeafOutputStream;
import com.ibm.mm.util.LeafReader;
import com.ibm.mm.util.LeafWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class CopySplitJoinTest {

    @Test
    public void gatheredChunksScatterBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ResettableGatheringOutputStream out = new ResettableGatheringOutputStream(
            new ResettableOutputStream[] {new LeafOutputStream(bytes)}, 2);
        out.reset((Writer) null);
        out.write("abc".getBytes("US-ASCII"));
        out.close();
        // With a chunk size of 2, abc goes out as a chunk of 2, a chunk of 1 and a zero length
        // that ends the data.
        assertArrayEquals(new byte[] {2, 'a', 'b', 1, 'c', 0}, bytes.toByteArray());

        bytes.reset();
        out = new ResettableGatheringOutputStream(new ResettableOutputStream[] {new LeafOutputStream(bytes)});
        out.reset((Writer) null);
        out.write("abc".getBytes("US-ASCII"));
        out.close();
        // Without a chunk size, all three bytes go out as one chunk.
        assertArrayEquals(new byte[] {3, 'a', 'b', 'c', 0}, bytes.toByteArray());

        LeafInputStream leaf = new LeafInputStream();
        ResettableScatteringInputStream in = new ResettableScatteringInputStream(new ResettableInputStream[] {leaf});
        leaf.reset(new ByteArrayInputStream(new byte[] {2, 'a', 'b', 1, 'c', 0, 'x'}));
        in.reset((Reader) null);
        // Reading stops at the zero length, and the byte after it is never returned.
        assertEquals("abc", new String(Reads.bytes(in), "US-ASCII"));
    }

    @Test
    public void eachDelegateCarriesItsOwnSegment() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        LeafOutputStream sink = new LeafOutputStream(bytes);
        // Both delegates write to the same sink, so their segments follow each other in one array.
        ResettableGatheringOutputStream out = new ResettableGatheringOutputStream(new ResettableOutputStream[] {sink, sink});
        out.reset((Writer) null);
        out.write("eins".getBytes("US-ASCII"));
        out.close();
        // The write after the first close starts a second segment.
        out.write("zweite".getBytes("US-ASCII"));
        out.close();

        LeafInputStream leaf = new LeafInputStream();
        ResettableScatteringInputStream in = new ResettableScatteringInputStream(new ResettableInputStream[] {leaf, leaf});
        leaf.reset(new ByteArrayInputStream(bytes.toByteArray()));
        in.reset((Reader) null);
        assertEquals("eins", new String(Reads.bytes(in), "US-ASCII"));
        // Closing after the first segment moves the reader on, so the next read gives the second
        // segment.
        in.close();
        assertEquals("zweite", new String(Reads.bytes(in), "US-ASCII"));
    }

    @Test
    public void copiesGoToTheSinkAndTheDelegate() throws Exception {
        StringWriter sink = new StringWriter();
        StringWriter target = new StringWriter();
        DemultiplexingWriter writer = new DemultiplexingWriter(new LeafWriter());
        // sink and target both receive each write.
        writer.reset(sink, target);
        writer.write("ab");
        writer.write('c');
        writer.close();
        assertEquals("abc", sink.toString());
        assertEquals("abc", target.toString());

        ByteArrayOutputStream byteSink = new ByteArrayOutputStream();
        ByteArrayOutputStream byteTarget = new ByteArrayOutputStream();
        DemultiplexingOutputStream out = new DemultiplexingOutputStream(new LeafOutputStream(byteTarget));
        // The stream set here gets a copy, and the leaf also passes every write to its own stream.
        out.setOutputStream(byteSink);
        out.write(new byte[] {1, 2});
        out.close();
        assertArrayEquals(new byte[] {1, 2}, byteSink.toByteArray());
        assertArrayEquals(new byte[] {1, 2}, byteTarget.toByteArray());

        StringWriter teed = new StringWriter();
        ResettableTeeReader tee = new ResettableTeeReader(new LeafReader());
        // Every char read is also written to teed.
        tee.reset(new StringReader("tee"), teed);
        assertEquals("tee", Reads.text(tee, 4));
        assertEquals("tee", teed.toString());

        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        LeafInputStream leaf = new LeafInputStream(new ByteArrayInputStream(new byte[] {5, 6}));
        ResettableTreeInputStream tree = new ResettableTreeInputStream(leaf);
        // Bytes are copied to this stream as they are read.
        tree.setOutputStream(copied);
        assertArrayEquals(new byte[] {5, 6}, Reads.bytes(tree));
        assertArrayEquals(new byte[] {5, 6}, copied.toByteArray());
    }

    @Test
    public void readersJoinSkipHeadersAndDrain() throws Exception {
        MultiplexingReader joined = new MultiplexingReader();
        // The empty reader in the middle adds nothing, and reading goes on with the next one.
        joined.reset(new Reader[] {new StringReader("ab"), new StringReader(""), new StringReader("cd")});
        assertEquals("abcd", Reads.text(joined, 4));

        ResettableHeaderReader headers = new ResettableHeaderReader(8) {
            protected int skipHeader(char[] buf, int off, int len) {
                int i = off;
                while (i < off + len && buf[i] != '\n')
                    i++;
                // Returns the header length including its newline: for head followed by a newline,
                // i stops at 4 and 5 is returned.
                return i + 1 - off;
            }
        };
        headers.reset(new StringReader("head\nbody that is longer than the buffer"));
        // The body is longer than the 8-char buffer, so it arrives over several fills.
        assertEquals("body that is longer than the buffer", Reads.text(headers, 4));

        LeafReader source = new LeafReader();
        ExhaustingReader drained = new ExhaustingReader(source);
        StringReader raw = new StringReader("all of it");
        drained.reset(raw);
        // The source is already used up right after reset, yet the whole text is still handed out
        // afterwards.
        assertEquals(-1, raw.read());
        assertEquals("all of it", Reads.text(drained, 4));

        LeafInputStream leaf = new LeafInputStream();
        ExhaustingInputStream drainedBytes = new ExhaustingInputStream(leaf);
        ByteArrayInputStream rawBytes = new ByteArrayInputStream(new byte[] {7, 8, 9});
        leaf.reset(rawBytes);
        drainedBytes.reset((Reader) null);
        // Likewise the byte source has nothing left once reset has run.
        assertEquals(0, rawBytes.available());
        assertArrayEquals(new byte[] {7, 8, 9}, Reads.bytes(drainedBytes));
    }
}
