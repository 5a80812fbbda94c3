/*
 * Tests the XML helpers through real SAX parsing and serialising. Namespace filters that put a
 * default namespace on every element or take it off are run through an identity transform. A
 * `SAXGenerator` writes through a whitespace filter into a tee of two serialisers, and an
 * `IdentityXMLReader` given an empty source writes nothing. The tests also check the text form of
 * `XMLUtil.write` for attributes, and that `TemplatesProviderImpl` caches compiled stylesheets
 * only when the source has a system id.
 */
package com.ibm.mm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.mm.xml.utils.IdentityXMLReader;
import com.ibm.mm.xml.utils.NoWhitespaceFilter;
import com.ibm.mm.xml.utils.SAXGenerator;
import com.ibm.mm.xml.utils.TeeHandler;
import com.ibm.mm.xml.utils.XMLUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class SaxToolsTest {

    /**
     * Namespace awareness is turned on so the filters receive element namespace URIs rather than
     * bare qualified names.
     */
    private static XMLReader parser() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newSAXParser().getXMLReader();
    }

    /**
     * Drives `reader` through an identity transform and returns the text, leaving out the XML
     * declaration so assertions compare the markup alone.
     */
    private static String transform(XMLReader reader, String xml) throws Exception {
        StringWriter out = new StringWriter();
        javax.xml.transform.Transformer identity = XMLUtil.getIdentity(false);
        identity.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        identity.transform(new SAXSource(reader, new InputSource(new StringReader(xml))), new StreamResult(out));
        return out.toString();
    }

    /**
     * Builds a SAX handler that serialises every event it receives into `out`, again without an
     * XML declaration.
     */
    private static TransformerHandler serializer(StringWriter out) throws Exception {
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        handler.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        handler.setResult(new StreamResult(out));
        return handler;
    }

    @Test
    public void namespaceFiltersAddAndRemoveTheDocumentNamespace() throws Exception {
        // Every element is put into urn:x, and the serialiser then declares the namespace once, on
        // the root element.
        String added = transform(new AddNamespaceFilter("urn:x", parser()), "<a><b c='1'/></a>");
        assertEquals("<a xmlns=\"urn:x\"><b c=\"1\"/></a>", added);
        // Removing urn:x from the added output gives back the markup the test started from.
        assertEquals("<a><b c=\"1\"/></a>", transform(new RemoveNamespaceFilter("urn:x", parser()), added));
        // The adding filter serves as the parent reader of the removing one, so both act in one
        // pass and cancel out.
        assertEquals("<a><b c=\"1\"/></a>", transform(
            new RemoveNamespaceFilter("urn:x", (XMLReader) new AddNamespaceFilter("urn:x", parser())), "<a><b c='1'/></a>"));
        try {
            // A document in a different namespace is rejected rather than passed through.
            transform(new RemoveNamespaceFilter("urn:x", parser()), "<a xmlns='urn:y'/>");
            fail();
        } catch (javax.xml.transform.TransformerException e) {
            // The filter's message may arrive as the cause or as the exception itself, depending
            // on how the transformer wraps it.
            assertEquals("Illegal NS declaration", e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
        }
    }

    @Test
    public void generatedEventsAreTrimmedAndTeedToTwoHandlers() throws Exception {
        // `push` opens an element that stays open and `element` writes an empty one.
        // `clearAttributes` keeps n = 1 off the elements that follow, and the padded text comes
        // out as "text" after `NoWhitespaceFilter`.
        SAXGenerator generator = new SAXGenerator() {
            public void parse() throws SAXException, IOException {
                startDocument();
                push("root");
                addAttribute("n", 1);
                element("child", attributes);
                clearAttributes();
                write("  text \n");
                push("open");
                // the open elements are closed by endDocument
                endDocument();
            }
        };
        StringWriter left = new StringWriter();
        StringWriter right = new StringWriter();
        generator.setContentHandler(new NoWhitespaceFilter(new TeeHandler(serializer(left), serializer(right))));
        // The `InputSource` is empty; the events come from the overridden `parse()`.
        generator.parse(new InputSource());
        assertEquals("<root><child n=\"1\"/>text<open/></root>", left.toString());
        assertEquals(left.toString(), right.toString());

        StringWriter nothing = new StringWriter();
        IdentityXMLReader identity = new IdentityXMLReader();
        identity.setContentHandler(serializer(nothing));
        // With no content to echo, the identity reader produces no output at all.
        identity.parse(new InputSource());
        assertEquals("", nothing.toString());

        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "a", "a", "CDATA", "1");
        attributes.addAttribute("", "b", "b", "CDATA", null);
        // Each attribute is written as 'name' = 'value', and a null value appears as (null).
        assertEquals("['a' = '1', 'b' = '(null)']", XMLUtil.write(new StringWriter(), attributes).toString());
    }

    @Test
    public void templatesAreCachedBySystemId() throws Exception {
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'/>";
        TemplatesProviderImpl provider = new TemplatesProviderImpl();
        StreamSource first = new StreamSource(new StringReader(xsl), "urn:xsl");
        StreamSource second = new StreamSource(new StringReader(xsl), "urn:xsl");
        // Two sources with the same system id give the same `Templates` object.
        assertSame(provider.getTemplates(first), provider.getTemplates(second));
        StreamSource anonymous = new StreamSource(new StringReader(xsl));
        StreamSource another = new StreamSource(new StringReader(xsl));
        // Sources without a system id are compiled separately, each getting its own `Templates`.
        assertEquals(false, provider.getTemplates(anonymous) == provider.getTemplates(another));
    }
}
