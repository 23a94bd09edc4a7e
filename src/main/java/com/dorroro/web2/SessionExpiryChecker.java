/*
 * Daemon thread that, every five seconds, logs out each tracked session whose age since creation
 * exceeds its timeout. It loops forever, and as a daemon it does not keep the JVM alive.
 */
package com.dorroro.web2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

class SessionExpiryChecker extends Thread {

    SessionExpiryChecker() {
        setDaemon(true);
    }

    public void run() {
        long sleep = 5000L;
        do {
            try {

                Thread.sleep(sleep);
                // Iterating over a copied list keeps the loop independent of any changes
                // LoginManager.logout makes to sessionEntries. Age counts from createTime, not
                // from last activity.
                Collection sessions = new ArrayList(LoginManager.sessionEntries.values());
                for (Iterator iterator = sessions.iterator(); iterator.hasNext(); ) {
                    SessionRecord sr = (SessionRecord) iterator.next();
                    if (System.currentTimeMillis() - sr.createTime > sr.timeout) {
                        LogUtil.debug((new StringBuilder()).append("会话 [").append(sr.session.getId()).append("] 因超时强制注销").toString());

                        LoginManager.logout("会话已经超时", new HttpSession[]{sr.session});
                    }
                }
                // Back to the normal interval after a successful check
                sleep = 5000L;
            } catch (Throwable e) {
                LogUtil.error("检查Session失败", e);
                // Any failure, Errors included, is logged, and the next check waits 20 seconds
                // instead of 5.
                sleep = 20000L;
            }
        } while (true);
    }
}
