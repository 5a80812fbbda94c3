package com.ibm.mm.xml;

/**
 * Defines an interface for an XML tokenizer algorithm: given the offset and
 * length of the tokenizable string, returns the length of the token and of
 * the delimiter that follows it.
 * NOTE: The caller of the
 * algorithm MUST assure that arguments of the tokenizable string are correct. 
 */
public interface Tokenizer {

    /**
     * Receives the token and delimiter lengths the tokenizer found.
     */
    interface Token {
        void setResult(int tokenLen, int delimLen);
    }

    /**
     * Indexes are not checked; the caller must pass a valid range within qname.
     */
    void getToken(Token token, String qname, int off, int len);

	void getToken(Token token, char qname[], int off, int len);

}
