/*
 * Copies every attribute of a servlet request into a HashMap when constructed, so later changes to
 * the request are not seen; getAttributes returns that map itself.
 */
package com.dorroro.template2;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RequestAttributes {

	private Map attributes;

	public RequestAttributes(HttpServletRequest request){
		attributes=new HashMap();
		for (Enumeration names=request.getAttributeNames();names.hasMoreElements();){
			String name=(String) names.nextElement();
			attributes.put(name, request.getAttribute(name));
		}
	}

	public Map getAttributes() {
		return attributes;
	}
	
}
