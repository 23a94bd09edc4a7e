/*
 * Accepts a packet only when its connection's remote host string equals the configured
 * MANAGE/SERVER value exactly, returning 0; otherwise it logs both values and returns 1.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net.ServiceConfig;
import com.dorroro.net2.Validator;
import com.dorroro.packet3.Packet;

public class ServerAddressChecker implements Validator {
    @Override
    public int validate(Packet packet) {
        Connection2 conn = packet.getConnection();
        String manage = ServiceConfig.getString("MANAGE", "SERVER", "203.0.113.12");
        int code = manage.equals(conn.getRemoteHost()) ? 0 : 1;
        if (code == 1) {
            Logger2.info(conn.getRemoteHost() + "\t" + manage);
        }
        return code;
    }
}
