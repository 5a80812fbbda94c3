package com.ibm.mm.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities related to Strings.
 * 
 */
public class StringUtils {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public final static String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
	
	final static String protocolSeparator = "://"; //$NON-NLS-1$
	
	public static String packageOf(Class aClass) {
		if (aClass == null) {
			throw new IllegalArgumentException("StringUtils: Argument \"aClass\" cannot be null."); 
		}
		String aResult = ""; 
		// A class in the default package has no dot and yields "".
		int indexOf = aClass.getName().lastIndexOf("."); 
		if (indexOf >= 0) {
			aResult = aClass.getName().substring(0,indexOf);
		}
		return aResult;
	}
	
	public static String nameOf(Class aClass) {
		if (aClass == null) {
			throw new IllegalArgumentException("StringUtils: Argument \"aClass\" cannot be null."); 
		}
		String aResult = aClass.getName();
		int indexOf = aResult.lastIndexOf("."); 
		if (indexOf >= 0) {
			aResult = aResult.substring(indexOf+1);
		}
		return aResult;
	}
	
	public static String pathOf(String aRoot, String aPath) {
		if (aPath == null) {
			throw new IllegalArgumentException("StringUtils: Argument \"aPath\" cannot be null."); 
		}
		String aResult = null;
		// A path that starts with a slash, a backslash or a drive letter like "C:" is returned
		// unchanged, and aRoot is not needed.
		if (aPath.startsWith("/") || aPath.startsWith("\\") || (aPath.length() >= 2 && aPath.charAt(1) == ':')) {
			aResult = aPath;
		} else {
			if (aRoot == null) {
				throw new IllegalArgumentException("StringUtils: Argument \"aRoot\" cannot be null."); 
			}
			final StringBuffer aBuffer = new StringBuffer(aRoot);
			// One separator is added only when the root lacks one: "a" and "b" give "a/b", and so
			// do "a/" and "b".
			if (!aRoot.endsWith("/") && !aRoot.endsWith("\\")) {
				aBuffer.append('/');
			}
			aBuffer.append(aPath);
			aResult = aBuffer.toString();
		}
		return aResult;
 	}
	
	/**
	 * Anything other than "true" or "yes", after trimming and ignoring case, yields FALSE, null
	 * included.
	 */
	static public Boolean booleanOf(String aString) {
		if(aString==null) return Boolean.FALSE;
		String aTrimmedString = aString.trim();
		if(aTrimmedString.equalsIgnoreCase("true") || aTrimmedString.equalsIgnoreCase("yes"))
			return Boolean.TRUE;
		else return Boolean.FALSE;
	}
	
	/**
	 * This is a simple substitute for 
	 * <code>String replace(String aSource, String aTarget, String aReplacement)</code><br>
	 * Note, that this implementation is quite different from 
	 * <code>String.replaceAll(String regex, String replacement)</code>:
	 * the target is matched literally, not as a regular expression.
	 * @param aSource
	 * @param aTarget
	 * @param aReplacement
	 * @return the source with every occurrence of the target replaced
	 */
	public static String replace(String aSource, String aTarget, String aReplacement) {
		if (aSource == null || aSource.length() == 0) {
			return aSource;
		}
		if (aTarget == null || aTarget.length() == 0) {
			return aSource;
		}
		int pos = aSource.indexOf(aTarget);
		if (pos == -1) {
			return aSource;
		}
		StringBuffer aResult = new StringBuffer();
		int startIndex = 0;
		int targetlen = aTarget.length();
		while (pos != -1) {
			aResult.append(aSource.substring(startIndex, pos));
			// A null replacement deletes each match.
			if (aReplacement != null) {
				aResult.append(aReplacement);
			}
			// The search resumes after the match, so matches never overlap: replacing "aa" in
			// "aaa" gives one replacement plus a trailing "a".
			startIndex = pos + targetlen;
			pos = aSource.indexOf(aTarget, startIndex);
		}
		aResult.append(aSource.substring(startIndex));
		return aResult.toString();
	}
	
	/**
	 * <p>
	 * Find the first index, starting at the offset, whose character is one of the characters of the target.
	 * </p>
	 * 
	 * @param aSource
	 * @param aTarget
	 * @param anOffset
	 * @return the index found, or -1
	 */

	public static int findOccurence(final String aSource, final String aTarget, final int anOffset) {
		if (aSource == null || aSource.length() == 0 || aTarget == null || aTarget.length() == 0) {
			return -1;
		}
		int start = anOffset;
		if (start < 0) {
			start = 0;
		}
		for (int i = start; i < aSource.length(); ++i) {
			char aChar = aSource.charAt(i);
			if (aTarget.indexOf(aChar) > -1) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first index whose character is not in aTarget, or -1 if the rest holds only such
	 * characters.
	 */
	public static int skipOccurences(final String aSource, final String aTarget, final int anOffset) {
		if (aSource == null || aSource.length() == 0 || aTarget == null || aTarget.length() == 0) {
			return -1;
		}
		int start = anOffset;
		if (start < 0) {
			start = 0;
		}
		for (int i = start; i < aSource.length(); ++i) {
			char aChar = aSource.charAt(i);
			if (aTarget.indexOf(aChar) < 0) {
				return i;
			}
		}
		return -1;
	}
		
	/**
	 * <p>
	 * Count occurrences of a character in a string, starting at the offset.
	 * </p>
	 * 
	 * @param aSource
	 * @param aString
	 * @param anOffset
	 * @return the number of occurrences
	 */

	public static int countOccurrences(final String aSource, final char aString, final int anOffset) {
		// aSource must not be null and anOffset must not be negative, since neither is guarded
		// here.
		int aResult = 0;
		int length = aSource.length();
		for (int i = anOffset; i < length; ++i) {
			if (aString == aSource.charAt(i)) {
				aResult++;
			}
		}
		return aResult;
	}

	/**
	 * This a simple logic to detect is a given String is 'URL-like' or not. The forms are allowed to contain
	 * href="http://xxx.yyy.zzz"
	 * href="/../.."
	 * href="./../.."
	 * href="#anchor"
	 * @param aString
	 * @return
	 */
	public static boolean isURL(String aString) {
		if (aString == null || aString.equals("")) {
			return false;
		}
		// A string counts as URL-like if it contains "://" anywhere or starts with '/', '.' or
		// '#'.
		char ch = aString.charAt(0);
		if (aString.indexOf(protocolSeparator) < 0 && 
				ch != '/' && 
				ch != '.' && 
				ch != '#') 
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Only the lowercase http and https prefixes count, and a null argument throws.
	 */
	public static boolean isAbsoluteURL(String aString) {
		boolean aResult = true;
		if (aString.startsWith("http://") || aString.startsWith("https://") ) {
			aResult = true;
		} else  {
			aResult = false;
		}
		return aResult;
	}

	// Prints the array elements in brackets, or "null" for a null array
	public static String printObjectArray(Object[] someObjects)
	{
        StringBuffer aStringBuffer = new StringBuffer (30) ;
        if (someObjects != null) {
	        aStringBuffer.append("[");
	        for (int i = 0;  i < someObjects.length;  i++) {
	            if (i > 0) {
	                aStringBuffer.append(", ");
	            }
	            aStringBuffer.append(someObjects[i]);
	        }
	        aStringBuffer.append("]");
        } else {
        	aStringBuffer.append( someObjects);
        }

        return aStringBuffer.toString();
    }

	public static String printArray(Object[] array) {
	    if (array == null)
	        return "null";

        return Arrays.asList(array).toString();

    }

    public static String printCollection(Collection col) {
        if (col == null)
            return "null";

        StringBuffer aBuffer = new StringBuffer(30);
        aBuffer.append("[");
        for (Iterator it = col.iterator(); it.hasNext();) {
            Object item = it.next();
            // Nested arrays are printed element by element rather than as their identity string.
            if (item instanceof Object[]) {
                aBuffer.append(StringUtils.printArray((Object[])item));
            } else {
                aBuffer.append(item);
            }
            if (it.hasNext()) {
               aBuffer.append(", ");
            }
        }
        aBuffer.append("]");

        return aBuffer.toString();

    }

    public static String printMap(Map aMap) {
        if (aMap == null)
            return "null";

        StringBuffer aBuffer = new StringBuffer(30);
        aBuffer.append("{");
        for (Iterator it = aMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry anEntry = (Map.Entry)it.next();
            aBuffer.append(anEntry.getKey());
            aBuffer.append("=");
            Object anObject = anEntry.getValue();
            if (anObject instanceof Object[]) {
                aBuffer.append(StringUtils.printArray((Object[])anObject));
            } else {
                aBuffer.append(anObject);
            }
            if (it.hasNext()) {
               aBuffer.append(", ");
            }
        }
        aBuffer.append("}");

        return aBuffer.toString();
    }

    /**
     * This method prints all the parameters for a request into a human-readable String
     *
     * @param aParameters The Map containing the parameters to print
     * @return A String containing the parameters in a human-readable format
     */

    private static Set iPasswordNames = null;
	private static String strPwdReplacement = null;

    public static String printParameters(Map aParameters) {
        // Go through the list of parameters and figure out if passwords
        // are present, and if so, replace them with the pwdReplacement
        // (right now, this is 8 asterisks).
		if (iPasswordNames==null)
			iPasswordNames = getPasswordNames();
		if (strPwdReplacement==null)
			strPwdReplacement = "********";

		Collection col = null;
		Iterator it;

        // Masking works on a copy, so the caller's map keeps its values. Replacing the value of an
        // existing key is not a structural change, so the iterator stays valid.
        Map clonedParams = new HashMap(aParameters);

		col = clonedParams.entrySet(); // Let's reuse col for this entry set

		it = col.iterator();

		while(it.hasNext()) {
			Map.Entry mapEntry = (Map.Entry)it.next();
			if (iPasswordNames.contains(mapEntry.getKey())) {
				clonedParams.put(mapEntry.getKey(), strPwdReplacement);
			}
		}

        return printMap(clonedParams);
    }

    public static Set getPasswordNames()
	{
		Set names = new HashSet();
		StringTokenizer tokenizer = new StringTokenizer("password", ",");
		while (tokenizer.hasMoreElements())
			names.add(tokenizer.nextToken().trim());
		return names;
	}
    
    /**
     * This matches "%u" with four hex digits of either case, or "%" with two uppercase hex digits.
     * Two-digit escapes in lowercase are left as they are.
     */
    private static final Pattern UNICODE_PATTERN = Pattern.compile("%u([0-9a-fA-F]{4})|%([0-9A-F]{2})");
    
    /*
     * Decodes URL parameter names and values encoded in format-specific escape sequences in JavaScript functions.
     * If the specified string is regular (i.e. does not contain any calls to escape function), the same string is returned.
     */
    public static String decodeJavascriptEncodedChars(String str){
    	Matcher m = UNICODE_PATTERN.matcher(str);
    	// A string with no matching escapes comes back with the same content.
    	StringBuffer sb = new StringBuffer(str.length());
    	while(m.find()){
    		String replacement = "";
    		String hex = null;
    		String unicodeHexValue = m.group(1);
    		String hexValue = m.group(2);
    		if(unicodeHexValue != null){
    			hex = unicodeHexValue;
    		} else if(hexValue != null){
    			hex = hexValue;
    		}
    		if(hex != null){
    			// Each escape becomes one char, e.g. "%u0041" and "%41" both give 'A'.
    			replacement = String.valueOf((char)Integer.parseInt(hex, 16));
    		}
    		// quoteReplacement stops a decoded '$' or '\' from being read as a group reference.
    		m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
    	}
    	m.appendTail(sb);
    	return sb.toString();
    }

}
