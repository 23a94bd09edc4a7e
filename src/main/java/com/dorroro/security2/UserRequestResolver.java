/*
 * Declares one hook that produces the ValidationRule for a request from its session and request.
 */
package com.dorroro.security2;

import com.dorroro.web2.ValidationRule;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface UserRequestResolver
{
	ValidationRule resolve(HttpSession session, HttpServletRequest req);

}
