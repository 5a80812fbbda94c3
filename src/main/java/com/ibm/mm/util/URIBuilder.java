package com.ibm.mm.util;

import java.util.Iterator;
import java.util.Map;

public class URIBuilder {
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final String QM = "?";
	public static final String DEFAULT_HREF_URI_PARAMETER = "uri";
	private final static String SCHEME_SEPARATOR = ":";
	private final static String PARAM_CONCATENATION = "&";
	private final static String EQUALS = "=";
	private final static String AT = "@";
	private String iHrefUriParameter;
	
	/**
	 * default constructor using default parameter name
	 */
	public URIBuilder() {
		setIHrefUriParameter(DEFAULT_HREF_URI_PARAMETER);
	}
	
	public URIBuilder(String uriParameter) {
		setIHrefUriParameter(uriParameter);
	}
	
	/**
	 * Appends to the given buffer and returns it, giving "scheme:authority:ssp". No part is
	 * escaped.
	 */
	private StringBuffer preAssembleURI(StringBuffer uri, String scheme, String authority, String ssp) {
		return preAssembleUri(uri, scheme, authority, ssp);
	}
	
	/**
	 * This is the static form of preAssembleURI, with the same output; preAssembleURI hands on to it.
	 */
	private static StringBuffer preAssembleUri(StringBuffer uri, String scheme, String authority, String ssp) {
		//scheme:authority:ssp
		uri.append(scheme);
		uri.append(SCHEME_SEPARATOR);
		uri.append(authority);
		uri.append(SCHEME_SEPARATOR);
		uri.append(ssp);
		return uri;
	}
	
	/**
	 * Overloaded method to allow for a "general-base" URI assemble without 'authority', 
	 * e.g. for building urn.
	 */
	public String assembleURI(String scheme, String ssp) {
		//scheme:ssp
		StringBuffer sb = new StringBuffer();
		// e.g. "urn" and "x" give "urn:x".
		sb.append(scheme);
		sb.append(SCHEME_SEPARATOR);
		sb.append(ssp);
		return sb.toString();
	}

	public String assembleURI(String scheme, String authority, String ssp) {
		return preAssembleURI(new StringBuffer(), scheme, authority, ssp).toString();
	}
	
	
	public static String assembleUri(String scheme, String authority, String ssp) {
		return preAssembleUri(new StringBuffer(), scheme, authority, ssp).toString();
	}
	
	
	/**
	 * e.g. "s", "a", "p", "b", "q" give "s:a:p@b:q".
	 */
	public static String assembleUri(String scheme, String authority, String ssp, String authority2, String ssp2) {
		//scheme:authority:ssp@authority2:ssp2
		StringBuffer sb = new StringBuffer();
		sb.append(scheme);
		sb.append(SCHEME_SEPARATOR);
		sb.append(authority);
		sb.append(SCHEME_SEPARATOR);
		sb.append(ssp);
		sb.append(AT);
		sb.append(authority2);
		sb.append(SCHEME_SEPARATOR);
		sb.append(ssp2);
		return sb.toString();
	}
	
	/**
	 * The same authority is repeated after '@': "s", "a", "p", "q" give "s:a:p@a:q".
	 */
	public String assembleURI(String scheme, String authority, String ssp, String ssp2) {
		//scheme:authority:ssp@authority:ssp2
		StringBuffer sb = new StringBuffer();
		preAssembleURI(sb, scheme, authority, ssp);
		sb.append(AT);
		sb.append(authority);
		sb.append(SCHEME_SEPARATOR);
		sb.append(ssp2);
		return sb.toString();
	}
	
	/**
	 * @return the assembled URI
	 */
	public String assembleURI(String[] schemes, String scheme, Map params) 
	{
		//scheme1:scheme2:...:schemeN:scheme[&key=value...]
		StringBuffer sb = new StringBuffer();
		// Each prefix scheme is followed by ':' and the final scheme has none. Parameters follow
		// with '&', not '?', in the map's iteration order, and are not encoded.
		for (int i=0; i<schemes.length;i++)
		{
			sb.append(schemes[i]);
			sb.append(SCHEME_SEPARATOR);
		}
		sb.append(scheme);
		
		Iterator iter = params.keySet().iterator();
		while(iter.hasNext()) {
			sb.append(PARAM_CONCATENATION);
			String key = (String) iter.next();
			sb.append(key);
			sb.append(EQUALS);
			sb.append(params.get(key));
		}
		
		return sb.toString();
	}
	
	/**
	 * This is a convenience method for <b>HRef</b>s.
	 * @param uri
	 * @param key
	 * @param val
	 * @return 
	 */
	public String uri2Href(String uri, String key, String val) {
		StringBuffer sb = new StringBuffer();
		
		// iHrefUriParameter already holds "?name=", so with the default name the result is
		// "?uri=<uri>&key=val". Nothing is encoded.
		sb.append(iHrefUriParameter);
		sb.append(uri);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key);
		sb.append(EQUALS);
		sb.append(val);
		
		return sb.toString();
	}
	
	/**
	 * This is a convenience method for <b>HRef</b>s.
	 * @param uri
	 * @param key1
	 * @param val1
	 * @param key2
	 * @param val2
	 * @return 
	 */
	public String uri2Href(String uri, String key1, String val1, String key2, String val2) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(iHrefUriParameter);
		sb.append(uri);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key1);
		sb.append(EQUALS);
		sb.append(val1);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key2);
		sb.append(EQUALS);
		sb.append(val2);
		
		return sb.toString();
	}
	
	/**
	 * This is a convenience method for <b>HRef</b>s.
	 * @param uri
	 * @param key1
	 * @param val1
	 * @param key2
	 * @param val2
	 * @param key3
	 * @param val3
	 * @return 
	 */
	public String uri2Href(String uri, String key1, String val1, String key2, String val2, String key3, String val3) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(iHrefUriParameter);
		sb.append(uri);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key1);
		sb.append(EQUALS);
		sb.append(val1);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key2);
		sb.append(EQUALS);
		sb.append(val2);
		
		sb.append(PARAM_CONCATENATION);
		sb.append(key3);
		sb.append(EQUALS);
		sb.append(val3);
		
		return sb.toString();
	}
		
	/**
	 * The "?name=" prefix is built once here so that each uri2Href appends it in one step.
	 */
	public void setIHrefUriParameter(String hrefParamName) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(QM);
		sb.append(hrefParamName);
		sb.append(EQUALS);
		
		this.iHrefUriParameter = sb.toString();
	}

}
