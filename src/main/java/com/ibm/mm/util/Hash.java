package com.ibm.mm.util;

public final class Hash{ 

private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

protected static final IntFactory INT_FACTORY = StaticIntFactoryImpl.SINGLETON;

// Every class should have a PRIVATE constructor
// so that it cannot be instantiated.
private Hash(){
	
}

/**
 * Identity hash, so two equal-content objects usually get different values.
 */
public static int hashCode(Object o){
	return System.identityHashCode(o);
}

/**
 * java.lang.Integer isn't a value object. You have to compare
 * primitive int values or the object identity. Here is a integer
 * factory, which makes sure to always return the same identical
 * java.lang.Integer instance for two equal int values.
 */
public static java.lang.Integer hashCodeAsInteger(Object o){
	return INT_FACTORY.get(System.identityHashCode(o));
}

/**
 * Same 31-multiplier formula as String.hashCode, so "ab" gives 31*97+98 = 3105, just as the string
 * does.
 */
public static int hashCode(char[] data, int beg, int len){
	int h = 0;
	int off = beg;

	for (int i = 0; i < len; i++){
		h = 31*h + data[off++];
	}
	return h;
}

/**
 * Lengths are compared first, so the loop never reads past the shorter range.
 */
public static boolean equals(char[] v1, int off1, int len1, char[] v2, int off2, int len2){
	if ( len1 != len2) return false;
	int len = len1;
	int i = off1;
	int j = off2;
	while (len-- > 0){
		if (v1[i++] != v2[j++]) return false;
	}
	return true;
}

public static boolean equals(CharData s1, CharData s2){
	return equals( s1.getData(), s1.getBegin(), s1.getSize(), s2.getData(), s2.getBegin(), s2.getSize());
}

public static boolean equals(CharData s1, Object o){
	if (o instanceof CharData){
		return equals(s1,(CharData)o);
	}else{
		return false;
	}
}

public static boolean equals(String s1, String s2) {
	if (StringProvider.DEBUG) StringProvider.check(s1, s2);
	// The hash check lets most unequal strings fail fast; String caches its hash after the first
	// call.
	if (s1 == s2) return true;
	return ((s1.hashCode() == s2.hashCode()) && s1.equals(s2));
}

}
