/*
 * Per-session entry holding the session, its timeout and its creation time, which
 * SessionExpiryChecker reads directly to decide on forced logout.
 */
package com.dorroro.web2;

import javax.servlet.http.HttpSession;

class SessionRecord {

    HttpSession session;
    Long timeout;
    private long lastTouchTime;
    long createTime;

    SessionRecord(HttpSession session, long timeout) {
        lastTouchTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
        this.session = session;
        this.timeout = Long.valueOf(timeout);

        if (this.session != null) {
            // 14400 seconds gives four hours of container inactivity timeout, applied alongside
            // the record's own timeout.
            this.session.setMaxInactiveInterval(14400);
        }
    }

}
