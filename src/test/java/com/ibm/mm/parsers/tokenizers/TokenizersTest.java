/*
 * Checks getToken on the tokenizers: it reports through a callback the length of the token and of
 * the delimiter that ends it within a range given by offset and length. Every case runs on both
 * the String and the char[] overloads, which must agree, and the result is returned as
 * "(token,delimiter)".
 */
package com.ibm.mm.parsers.tokenizers;

import static org.junit.Assert.assertEquals;

import com.ibm.mm.xml.Tokenizer;

import java.util.Arrays;

import org.junit.Test;

public class TokenizersTest {

    /** Runs the tokenizer on the String and on the char[] form and checks both agree. */
    private static String token(Tokenizer tokenizer, String text, int off, int len) {
        // The lambda cannot assign locals, so it writes into this array.
        final int[] result = new int[2];
        Tokenizer.Token token = (tokenLen, delimLen) -> {
            result[0] = tokenLen;
            result[1] = delimLen;
        };
        tokenizer.getToken(token, text, off, len);
        String fromString = "(" + result[0] + "," + result[1] + ")";
        tokenizer.getToken(token, text.toCharArray(), off, len);
        assertEquals(fromString, "(" + result[0] + "," + result[1] + ")");
        return fromString;
    }

    @Test
    public void stringTokenizerFindsTheDelimiterInsideTheRange() {
        StringTokenizer comma = new StringTokenizer(", ");
        // In "ab, cd", "ab" is followed by the two-character delimiter ", ".
        assertEquals("(2,2)", token(comma, "ab, cd", 0, 6));
        // The range offset 4, length 2 holds only "cd" and no delimiter.
        assertEquals("(2,0)", token(comma, "ab, cd", 4, 2));
        // a delimiter that does not fit inside the range makes the whole range one token
        assertEquals("(3,0)", token(comma, "ab, cd", 0, 3));
        // The greedy tokenizer takes the whole range with no delimiter.
        assertEquals("(4,0)", token(new GreedyTokenizer(), "a, b", 0, 4));
    }

    @Test
    public void prefixAndCompoundTokenizersBuildOnTheStringTokenizer() {
        // The leading "/" counts as part of the token "/a", and the next "/" is the delimiter. The
        // plain tokenizer below instead stops at once with an empty token.
        assertEquals("(2,1)", token(new PrefixStringTokenizer("/", "/"), "/a/b", 0, 4));
        assertEquals("(0,1)", token(new StringTokenizer("/"), "/a/b", 0, 4));
        CompoundTokenizer compound = new CompoundTokenizer(Arrays.asList(
            new StringTokenizer(":"), new StringTokenizer(";"), new GreedyTokenizer()));
        // With the greedy tokenizer last, no delimiter ends the token, so it covers all five
        // characters.
        assertEquals("(5,0)", token(compound, "a:b;c", 0, 5));
        CompoundTokenizer twoSteps = new CompoundTokenizer(Arrays.asList(new StringTokenizer(":"), new StringTokenizer(";")));
        // The token "a:b" runs up to the ";" found by the last tokenizer, which is the
        // one-character delimiter.
        assertEquals("(3,1)", token(twoSteps, "a:b;c", 0, 5));
        // Two compounds built from equal tokenizer lists are expected to be equal.
        assertEquals(twoSteps, new CompoundTokenizer(Arrays.asList(new StringTokenizer(":"), new StringTokenizer(";"))));
    }
}
