/*
 * LoginInterceptor that keeps a reference to its LoginManager and returns 0 from both checks,
 * whatever rule or session it receives.
 */
package com.dorroro.web2;

import javax.servlet.http.HttpSession;

public class DefaultLoginInterceptor implements LoginInterceptor {
    final LoginManager owner;

    public DefaultLoginInterceptor(LoginManager loginManager) {
        owner = loginManager;
    }

    public int checkLogin(ValidationRule userLogin, HttpSession session) {
        return 0;
    }

    public int checkLogout(ValidationRule userLogin, HttpSession session) {
        return 0;
    }

}
