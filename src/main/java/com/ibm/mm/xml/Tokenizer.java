package com.ibm.mm.xml;

/**
 * Defines an interface for an XML tokenizer algorithm: given the index range
 * of the tokenizable string, returns the beginning and end indexes of the
 * token.
 * NOTE: The caller of the
 * algorithm MUST assure that arguments of the tokenizable string are correct. 
 */
public interface Tokenizer {

    /**
     * Receives the begin and end indexes the tokenizer found.
     */
    interface Token {
        void setResult(int begin, int end);
    }

    /**
     * Indexes are not checked; the caller must pass a valid range within qname.
     */
    void getToken(Token token, String qname, int begin, int end);

	void getToken(Token token, char qname[], int begin, int end);

}
