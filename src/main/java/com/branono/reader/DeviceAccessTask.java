package com.branono.reader;

import com.branono.protocol.Frame;
import com.branono.protocol.JsonFrame;
import com.branono.transport.Transport;

import java.io.IOException;

/**
 * 登录解析服务器: sends the account and device data (command 0) and returns the server's result
 * code, 0 for success. A missing or non-JSON reply gives -3.
 */
public class DeviceAccessTask {
    private ReaderConfig2 config;
    private ReaderConfig server;

    public DeviceAccessTask(ReaderConfig2 config, ReaderConfig server) {
        this.config = config;
        this.server = server;
    }

    public int operate(Transport transport, Frame request) {
        try {
            String id = config.getAppId();
            if (id == null || "".equals(id)) {
                id = "FFFFFFFFFF";
            }
            JsonFrame login = new JsonFrame()
                    .putBodyValue("ACCESS_ACCOUNT", config.getToken())
                    .putBodyValue("ACCESS_PASSWORD", config.getSecret())
                    .putBodyValue("DEVICE_SN", id)
                    .putBodyValue("BUSINESS_DATA", config.getParams())
                    .putBodyValue("SEQUENCE", config.getPhotoPath())
                    .putBodyValue("NET_DELAY", server.getInterval())
                    .putBodyValue("TERMINAL", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL)
                    .putBodyValue("DRIVER_VERSION", config.getVersion())
                    .putBodyValue("APP_ID", config.getKey());
            login.setCommand((byte) 0);
            transport.send(login);
            Frame reply = transport.receive();
            if (!(reply instanceof JsonFrame)) {
                return -3;
            }
            Integer code = ((JsonFrame) reply).getCode();
            return code == null ? -3 : code;
        } catch (IOException e) {
            Logger3.log("登录解析服务器失败: " + e.getMessage());
            return -3;
        }
    }
}
