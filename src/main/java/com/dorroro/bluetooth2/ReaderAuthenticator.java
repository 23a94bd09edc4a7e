/*
 * Builds and sends the JSON authentication request for a reader session over a Connection2, then
 * reads one reply. authenticate first asks managerInfo.authorise(); if that is false it returns 0
 * without any traffic. Otherwise it assigns a fresh GUID as the serial number, lists every known
 * server with its priority, and encrypts the access password when a key is set. It then writes one
 * packet and reads one back. A result code of 0 stores ACCESS_ID on the connection and the channel
 * in managerInfo, and handle simply delegates to authenticate.
 */
package com.dorroro.bluetooth2;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.util5.HexUtil;
import com.renletro.crypto.DataEncryptor;
import com.dorroro.net.Connection2;
import com.dorroro.net.ResponseHandler;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;

import java.util.List;

/**
 *  连接认证器
 * */
public class ReaderAuthenticator implements ResponseHandler {

    private ManagerInfo managerInfo = null;
	private ReaderServerInfo serverInfo;

    /**
     * serverInfo is the server this authentication targets; only its priority is sent, as
     * NET_DELAY, while all servers from ReaderManagerService go into SERVER_NET_DELAY.
     */
    public ReaderAuthenticator(ManagerInfo managerInfo, ReaderServerInfo serverInfo) {
        this.managerInfo = managerInfo;
        this.serverInfo = serverInfo;
    }

    /**
     * Returns 0 when authorise() is false, otherwise the server's result code, or -3 when no reply
     * arrives, the reply is not a JsonPacket, or anything throws.
     */
    public int authenticate(Connection2 conn) {
        if (managerInfo.authorise()) {
            try {
                JsonPacket pkg = new JsonPacket();
                // The same GUID is stored on managerInfo and sent as SEQUENCE, so both sides refer
                // to this attempt by one value.
                String sequence = GuidManager.getInstance().getGuid();
                managerInfo.setSerialNumber(sequence);
                ServerList serverList = new ServerList();
                List<ReaderServerInfo> servers =  ReaderManagerService.getManager().servers();
                ReaderServerInfo[] serverInfos = new ReaderServerInfo[servers.size()];
                servers.toArray(serverInfos);
                if(serverInfos != null) {
                	for(ReaderServerInfo server: serverInfos) {
                		ServerEntry item = new ServerEntry();
                		// Each server becomes one entry with its host under IP and its priority
                		// under DELAY.
                		item.putValue("IP", server.host());
                		item.putValue("DELAY", server.priority());
                		serverList.add(item);
                	}
                }

                // Without a non-empty key the password is sent as an empty string rather than in
                // plain text.
                String encryptPassword = "";
                if (managerInfo.key() != null && !managerInfo.key().equals("")) {
                    DataEncryptor cryptoUtils = new DataEncryptor();
                    byte[] value = managerInfo.accessPassword().getBytes();
                    // Spaces are stripped from the key before hex decoding, so "0A 1B" becomes
                    // "0A1B" and then two key bytes; the encrypted bytes are sent back as spaced
                    // hex.
                    byte[] encrytByte = cryptoUtils.encrypt(value, HexUtil.fromHex(managerInfo.key().replaceAll(" ", "")));
                    encryptPassword = HexUtil.toSpacedHex(encrytByte, 0, 0, encrytByte.length);
                }

                //添加身份信息
                pkg.putBodyValue("ACCESS_ACCOUNT", managerInfo.accessAccount())
                        .putBodyValue("ACCESS_PASSWORD", encryptPassword)
                        .putBodyValue("DEVICE_SN", managerInfo.deviceSn())
                        .putBodyValue("DEVICE_CONNECT_METHOD", managerInfo.connectMethod())
                        .putBodyValue("BUSINESS_DATA", managerInfo.datas())
                        .putBodyValue("SEQUENCE", sequence)
                        .putBodyValue("SERVER_NET_DELAY", serverList)
                        .putBodyValue("NET_DELAY", serverInfo.priority())
                        .putBodyValue("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL)
                        .putBodyValue("TERMINAL_VERSION", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE)
                        .putBodyValue("DRIVER_VERSION", managerInfo.driverVersion())
                        .putBodyValue("IDENTITY", managerInfo.identity())
                        .putBodyValue("DECRYPT_PHOTO", managerInfo.isDecryptPhoto())
                        .putBodyValue("TOKEN", managerInfo.token())
                        .putBodyValue("REDIS_SERVER", managerInfo.redisServer())
                        .putBodyValue("APP_ID", managerInfo.appid())
                        .putBodyValue("API_VERSION", managerInfo.apiVersion())
                        .putBodyValue("FACTORY_NAME", managerInfo.getFactoryName())
                        .putBodyValue("HARDWARE_VERSION", managerInfo.getHardwareVersion())
                        .putBodyValue("HARDWARE_MODEL", managerInfo.getHardwareModel())
                        .putBodyValue("PRODUCTION_DATE", managerInfo.getProductionDate())
                        .putBodyValue("READER_SN", managerInfo.getReaderSN())
                        .putBodyValue("SIGN_RANDOM", managerInfo.getSignRandom())
                        .putBodyValue("SIGNATURE", managerInfo.getSignature())
                        .putBodyValue("PROCESS_FLAG", "safe")
                        .putBodyValue("TEL_TAMPER_RESISTANT", "ENABLE")
                        .putBodyValue("CRM_SN", managerInfo.crmSn())
                        .putBodyValue("AUTH_CODE", managerInfo.getAuthCode())
                        .putBodyValue("TERMINAL_SN", managerInfo.getTerminalSn())
                        .putBodyValue("CUST_SEQUENCE", managerInfo.getCustSequence())
                        .putBodyValue("READER_CODE", managerInfo.getReaderCode())
                        .setCode((byte) 0);

                // One write followed by one blocking read; the reply read next is taken as the
                // answer to this request.
                conn.write(pkg);

                //接收连接结果
                Packet authPkg = conn.read();
                if (authPkg != null) {
                    if (authPkg instanceof JsonPacket) {
                        JsonPacket jsonPkg = (JsonPacket) authPkg;
                        // The access id and channel are stored only on success; any other code is
                        // returned to the caller unchanged.
                        if (jsonPkg.getResultCode() == 0) {
                            conn.setAttribute("ACCESS_ID", jsonPkg.getValue("ACCESS_ID"));
                            Object channel = jsonPkg.getValue("CHANNEL");
                            if (channel != null) {
                                // CHANNEL must arrive as an Integer; any other type throws
                                // ClassCastException, which the catch below turns into -3.
                                managerInfo.setChannel((Integer) channel);
                            } else {
                                // A reply without CHANNEL falls back to channel 3.
                                managerInfo.setChannel(3);
                            }
                        }
                        return jsonPkg.getResultCode();
                    } else {
                        // A reply of another packet type is treated like a missing reply.
                        return -3;
                    }
                } else {
                    return -3;
                }
            } catch (Exception ex) {
            	// Write, read, encryption and parsing failures all end here and fall through to
            	// -3.
            	ThrowableExtension.printStackTrace(ex);
            }
            return -3;
        }
        return 0;
    }

    @Override
    public int handle(Connection2 conn, JsonPacket pkg) {
        return authenticate(conn);
    }
}
