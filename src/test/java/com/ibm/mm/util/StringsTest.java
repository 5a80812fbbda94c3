package com.ibm.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mm.streams.Reads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class StringsTest {

    @Test
    public void passwordsAreMaskedWhenParametersArePrinted() {
        Map parameters = Collections.singletonMap("password", "x");
        // A value under the key "password" prints as eight stars, while the map itself still holds
        // "x". An Object array value prints as a bracketed list.
        assertEquals("{password=********}", StringUtils.printParameters(parameters));
        assertEquals("x", parameters.get("password"));
        Map plain = new LinkedHashMap();
        plain.put("a", new Object[] {"1", "2"});
        assertEquals("{a=[1, 2]}", StringUtils.printParameters(plain));
    }

    @Test
    public void stringHelpersFollowTheirRules() {
        // Matches are replaced left to right without overlap, so "aabaa" gives "xbx". A null
        // replacement deletes the match: in "aaa" the first "aa" goes and "a" is left.
        assertEquals("xbx", StringUtils.replace("aabaa", "aa", "x"));
        assertEquals("a", StringUtils.replace("aaa", "aa", null));
        // A path starting with '/' is returned as is; any other is joined to the root with '/'.
        assertEquals("/abs", StringUtils.pathOf("root", "/abs"));
        assertEquals("root/rel", StringUtils.pathOf("root", "rel"));
        // %u0041 gives 'A' and %42 gives 'B', while %4a comes out unchanged.
        assertEquals("AB%4a", StringUtils.decodeJavascriptEncodedChars("%u0041%42%4a"));
        // The surrounding spaces and the capital letter still give TRUE.
        assertEquals(Boolean.TRUE, StringUtils.booleanOf(" Yes "));
        assertTrue(StringUtils.isURL("#top"));
        assertFalse(StringUtils.isURL("top"));
        // The first char of ",;" found from index 0 is the ';' at index 2, so adding 1 gives 3.
        assertEquals(3, StringUtils.findOccurence("ab;c,d", ",;", 0) + 1);
    }

    @Test
    public void localesFallBackToTheNearestHeld() {
        // GERMANY is not held, so the locale with the same language, GERMAN, is chosen.
        assertEquals(Locale.GERMAN, LocalHelper.fallback(Arrays.asList(Locale.GERMAN, Locale.ENGLISH), Locale.GERMANY));
        // For de_DE_x the held de_DE is the nearest match.
        assertEquals(new Locale("de", "DE"), LocalHelper.fallback(Arrays.asList(Locale.ENGLISH, Locale.GERMANY),
            new Locale("de", "DE", "x")));
        // With no match, the result here is FRENCH, the only locale held.
        assertEquals(Locale.FRENCH, LocalHelper.fallback(Arrays.asList(Locale.FRENCH), Locale.GERMANY));
        // The string is split at '_' into language and country.
        assertEquals(new Locale("en", "US"), LocalHelper.getLocale("en_US"));
    }

    @Test
    public void urisAreAssembledFromTheirParts() {
        URIBuilder builder = new URIBuilder();
        assertEquals("s:a:p@a:q", builder.assembleURI("s", "a", "p", "q"));
        assertEquals("?uri=u:x&k=v", builder.uri2Href("u:x", "k", "v"));
        assertEquals("a:b:c&k=v", builder.assembleURI(new String[] {"a", "b"}, "c", Collections.singletonMap("k", "v")));
    }

    @Test
    public void unicodeEscapesRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Writer writer = IOUtils.getUnicodeInputStreamReader(bytes);
        writer.write("h\u00e9\u20ac\\n");
        writer.close();
        assertEquals("h\\u00e9\\u20ac\\n", bytes.toString("ISO-8859-1"));
        Reader reader = IOUtils.getUnicodeInputStreamReader(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("h\u00e9\u20ac\\n", Reads.text(reader, 2));
        // The 3 bytes are all returned, though the second argument is only 2.
        assertEquals(3, IOUtils.toByteArray(new ByteArrayInputStream(new byte[3]), 2).length);
    }

    @Test
    public void charsHashCompareAndPool() {
        char[] text = "xxabcabd".toCharArray();
        // The hash over offset 5, length 3 equals String.hashCode of "abd".
        assertEquals("abd".hashCode(), Hash.hashCode(text, 5, 3));
        // "abd" starts at index 5. With the search stopping at 7, only "ab" is left there, so the
        // result is -1.
        assertEquals(5, CharacterUtils.strstr(text, 0, text.length, "abd".toCharArray()));
        assertEquals(-1, CharacterUtils.strstr(text, 0, 7, "abd".toCharArray()));
        // True because the 3 chars match ignoring case.
        assertTrue(CharacterUtils.stricmp("ABC".toCharArray(), 0, "abc".toCharArray(), 0, 3));
        CharWriter a = new CharWriter();
        a.write("ab");
        CharWriter b = new CharWriter(8);
        b.write("ab");
        // Two CharWriters with different initial sizes but the same chars are equal.
        assertTrue(Hash.equals(a, (Object) b));
        // Each new String is a distinct object, yet both calls return the same pooled instance.
        String pooled = StringProvider.SINGLETON.get(new String("pool"));
        assertSame(pooled, StringProvider.SINGLETON.get(new String("pool")));
    }
}
