/*
 * Contract for login and logout checks that return an int code for a given rule and session.
 */
package com.dorroro.web2;

import javax.servlet.http.HttpSession;

public interface LoginInterceptor {
    public int checkLogout(ValidationRule rule, HttpSession session);

    public int checkLogin(ValidationRule rule, HttpSession session);
}
