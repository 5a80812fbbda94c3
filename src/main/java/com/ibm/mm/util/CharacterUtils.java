/*
 * Static helpers, named after C string functions, that compare, search and copy ranges of char
 * arrays and Strings, each given as a begin offset and a length. The returned indexes count from
 * the start of the whole array, not from sbeg. The String versions delegate to regionMatches, and
 * the char array versions loop character by character.
 */
package com.ibm.mm.util;

/**
 * Compare chars
 */
public final class CharacterUtils{ 

public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

public static boolean startswith(char[] s, int sbeg, int slen,char[] str,int bbeg,int blen){
	// A prefix longer than the searched range can never match, so the check returns false before
	// any characters are read.
	if ( slen < blen) return false;
	return strcmp(s,sbeg,str,bbeg,blen);
}

public static boolean startswith(String s, int sbeg, int slen,String str,int bbeg,int blen){
	if ( slen < blen) return false;
	return strcmp(s,sbeg,str,bbeg,blen);
}

public static boolean startswith(char[] s, int sbeg, int slen,char[] str){
	return startswith(s,sbeg,slen,str,0,str.length);
}

public static boolean startswith(char[] s, char[] str){
	return startswith(s,0,s.length,str,0,str.length);
}

public static boolean startswith(String s, int sbeg, int slen,String str){
	return startswith(s,sbeg,slen,str,0,str.length());
}

public static boolean startswith(String s, String str){
	return startswith(s,0,s.length(),str,0,str.length());
}

/**
 * Scans forward from sbeg: searching 'b' in "abcb" with sbeg 0 and slen 4 returns 1.
 */
public static int strchr(final char c, final char[] s, final int sbeg, final int slen){
	final int end=sbeg+slen;
	for(int i=sbeg;i<end;i++){
		if (s[i]==c) return i;
	}
	return -1;
}

public static boolean stricmp(char[] s1, int s1beg, char[] s2, int s2beg, int len){
	for (int i = 0; i < len; i++){
		char c1 = s1[s1beg+i];
		char c2 = s2[s2beg+i];
		// Compares the upper-case forms first and the lower-case forms only when those differ, so
		// a pair counts as equal if either form agrees.
		c1 = Character.toUpperCase(c1);
		c2 = Character.toUpperCase(c2);
		if (c1 != c2){
			c1 = Character.toLowerCase(c1);
			c2 = Character.toLowerCase(c2);
			if (c1 != c2){
				return false;
			}
		}
	}
	return true;
}

public static boolean strcmp(final char[] s1, int s1beg, final char[] s2, int s2beg, final int len){
	for (int i = 0; i < len; i++){
		char c1 = s1[s1beg+i];
		char c2 = s2[s2beg+i];
		if ( c1 != c2) return false;
	}
	return true;
}

public static boolean stricmp(final char[] s1, int s1beg, int s1len, final char[] s2, int s2beg, int s2len){
	if ( s1len != s2len) return false;
	return stricmp(s1,s1beg,s2,s2beg,s1len);
}

public static boolean strcmp(final char[] s1, int s1beg, int s1len, final char[] s2, int s2beg, int s2len){
	if ( s1len != s2len) return false;
	return strcmp(s1,s1beg,s2,s2beg,s1len);
}

public static boolean strcmp(final String s1, int s1beg, int s1len,final String s2, int s2beg, int s2len){
	if ( s1len != s2len) return false;
	return s1.regionMatches(s1beg,s2,s2beg,s2len);
}

public static boolean strcmp(String s1, int s1beg, String s2, int s2beg, int s2len){
	return s1.regionMatches(s1beg,s2,s2beg,s2len);
}

public static int strcmp(String s1,String s2){
	// Orders null before any non-null string, and two nulls as equal.
	if (s1!=null){
		if (s2!=null){
			return s1.compareTo(s2);
		}else{
			return 1;
		}
	}else{
		if (s2!=null){
			return -1;
		}else{
			return 0;
		}
	}
}

public static void strcpy(char[] dst,int dst_off,char[] src,int src_off,int len){
	System.arraycopy(src,src_off,dst,dst_off,len);
}

public static boolean stricmp(String s1, int s1beg, int s1len, String s2, int s2beg, int s2len){
	if ( s1len != s2len) return false;
	return s1.regionMatches(true,s1beg,s2,s2beg,s2len);
}

public static boolean stricmp(String s1, int s1beg, String s2, int s2beg, int s2len){
	return s1.regionMatches(true,s1beg,s2,s2beg,s2len);
}

public static boolean strncmp(String s1,String s2,int len){
	return s1.regionMatches(0,s2,0,len);
}

public static void strncpy(char[] dst,int dst_off,int dst_len,char[] src,int src_off,int src_len){
	// Copies only as many characters as the smaller of the two lengths allows.
	System.arraycopy(src,src_off,dst,dst_off,Math.min(dst_len,src_len));
}

public static boolean strnicmp(String s1,String s2,int len){
	return s1.regionMatches(true,0,s2,0,len);
}

public static int strrchr(final char c, final char[] s, final int sbeg, final int slen){
	final int sfin=sbeg+slen;
	// Scans backward from the last character in the range: searching 'b' in "abcb" returns 3.
	for(int i = sfin - 1; i >= sbeg; i--){
		if (s[i]==c) return i;
	}
	return -1;
}

public static int strstr(final char[] s, final int sbeg, final int slen, final char[] str) {
	return strstr(s,sbeg,slen,str,0,str.length);
}

public static int strstr(final char[] s, final int sbeg, final int slen, final char[] str,final int pos, final int len){
	// The last start that can still fit the whole pattern is sbeg+slen-len. If the pattern is
	// longer than the range, end falls below sbeg and the loop never runs, so the result is -1.
	int p = slen - len;
	final char first=str[pos];
	final int end=sbeg+p;
	for(int i=sbeg;i<=end;i++){
		// Checks the pattern's first character before the rest. For example, searching "ab" in
		// "xaab" tries i=1, fails on the second character, then returns 2.
		if( s[i]==first){
			p = 1;
			for(;p<len;p++){
				if( s[i+p]!=str[pos+p]) break;
			}
			// p reaches len only when the inner loop did not break, that is, when all pattern
			// characters matched.
			if ( p >= len ) return i;
		}
	}
	return -1;
}

// Every class should have a PRIVATE constructor
// so that it cannot be instantiated.
private CharacterUtils() {}



}
