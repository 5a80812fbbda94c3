/*
 * Checks the XML that toString gives for stream, writer and profiler classes. Each dump is parsed
 * with the JDK DOM parser, so it must be well-formed. The tests then look at the root name, how a
 * delegate's dump nests inside its owner's, the order of inherited entries, and how a repeated or
 * null field is shown.
 */
package com.ibm.mm.framework.log.util;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.streams.LeafInputStream;
import com.ibm.mm.streams.base64.Base64OutputStream;
import com.ibm.mm.streams.url.EncodeUrlWriterHttpServletResponse;
import com.ibm.mm.util.LeafWriter;
import com.ibm.mm.util.profiling.Profiler;
import com.ibm.mm.util.profiling.ProfilerManager;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class HelperTest {

    /**
     * Parses the text and returns the root element. Malformed text fails the test with the
     * parser's exception.
     */
    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    @Test
    public void toStringNestsTheInnerDumpInTheOuter() throws Exception {
        Base64OutputStream out = new Base64OutputStream(new LeafWriter());
        out.reset(new StringWriter());
        out.write("hi".getBytes("US-ASCII"));
        // Three bytes in standard Base64 make exactly four characters with no padding, so the
        // four-character leaf below shows that both writes were encoded together.
        out.write("!".getBytes("US-ASCII"));

        Element root = parse(out.toString());
        assertEquals(Base64OutputStream.class.getName(), root.getTagName());
        Element alphabet = (Element) root.getElementsByTagName("alphabet").item(0);
        // The standard Base64 alphabet of 64 characters.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",
            alphabet.getTextContent());
        Element delegate = (Element) root.getElementsByTagName("delegate").item(0);
        // The delegate's dump sits inside the owner's, naming its class in an attribute.
        assertEquals(LeafWriter.class.getName(), delegate.getAttribute("class"));
        Element leaf = (Element) delegate.getElementsByTagName("leaf").item(0);
        assertEquals("aGkh", leaf.getTextContent());
    }

    @Test
    public void leavesAndProfilersDumpAsXml() throws Exception {
        assertEquals(LeafInputStream.class.getName(), parse(new LeafInputStream().toString()).getTagName());
        Profiler profiler = ProfilerManager.getProfilerManager().getProfiler("HelperTest");
        // a profiler that has run dumps its per-run figures too
        profiler.fire();
        // All of the dump's text content is the profiler's name.
        assertEquals("HelperTest", parse(profiler.toString()).getTextContent());
    }

    @Test
    public void parentEntriesComeFirstAndAnObjectIsDumpedOnce() throws Exception {
        EncodeUrlWriterHttpServletResponse writer = new EncodeUrlWriterHttpServletResponse();
        writer.reset(new StringWriter());
        writer.write("x");
        // the leaf's entry comes from the grandparent's dump; the outer buffer is the same object
        String name = EncodeUrlWriterHttpServletResponse.class.getName();
        // A field that points to an object already dumped is written as an empty element with
        // ref="true", and a null field as null="true". The buffer holds the one written character
        // in a capacity of 64.
        assertEquals("<" + name + "><leaf class=\"com.ibm.mm.util.CharWriter\">"
            + "<buffer size=\"1\" capacity=\"64\">x</buffer></leaf>"
            + "<buffer class=\"com.ibm.mm.util.CharWriter\" ref=\"true\"/>"
            + "<bNeedEncoding null=\"true\"/></" + name + ">", writer.toString());
    }
}
