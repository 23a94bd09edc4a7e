package com.renletro.reader;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's client configuration, the role of com.branono.reader.ReaderConfig2: the control
 * server (host, port), the account on the decoding servers, the servers set by the app
 * (theSetServer) and the preferred ones, and what the log-in sends (device, reader, signature).
 * Each value is read by name() and set by name(value).
 */
public class ManagerInfo {
    private String host = "";
    private int port;
    private String accessAccount = "";
    private String accessPassword = "";
    private String key = "";
    private boolean authorise = true;
    private String deviceSn = "";
    private String crmSn = "";
    private String token = "";
    private String appid = "";
    private String redisServer = "";
    private int connectMethod;
    private Object datas = "";
    private String driverVersion = "";
    private String apiVersion = "";
    private String identity = "";
    private boolean decryptPhoto = true;
    private String serialNumber = "";
    private String readerSN = "";
    private String signRandom = "";
    private String signature = "";
    private String authCode = "";
    private String custSequence = "";
    private String factoryName = "";
    private String hardwareModel = "";
    private String hardwareVersion = "";
    private String productionDate = "";
    private String readerCode = "";
    private String terminalSn = "";
    private int channel = 3;
    private final List<ReaderServerInfo> setServers = new ArrayList<ReaderServerInfo>();
    private final List<ReaderServerInfo> preferServers = new ArrayList<ReaderServerInfo>();

    public String host() { return host; }
    public ManagerInfo host(String host) { this.host = host; return this; }
    public int port() { return port; }
    public ManagerInfo port(int port) { this.port = port; return this; }
    public String accessAccount() { return accessAccount; }
    public ManagerInfo accessAccount(String accessAccount) { this.accessAccount = accessAccount; return this; }
    public String accessPassword() { return accessPassword; }
    public ManagerInfo accessPassword(String accessPassword) { this.accessPassword = accessPassword; return this; }
    public String key() { return key; }
    public ManagerInfo key(String key) { this.key = key; return this; }
    public boolean authorise() { return authorise; }
    public String deviceSn() { return deviceSn; }
    public ManagerInfo deviceSn(String deviceSn) { this.deviceSn = deviceSn; return this; }
    public String crmSn() { return crmSn; }
    public String token() { return token; }
    public String appid() { return appid; }
    public String redisServer() { return redisServer; }
    public int connectMethod() { return connectMethod; }
    public Object datas() { return datas; }
    public String driverVersion() { return driverVersion; }
    public String apiVersion() { return apiVersion; }
    public String identity() { return identity; }
    public boolean isDecryptPhoto() { return decryptPhoto; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getReaderSN() { return readerSN; }
    public void setReaderSN(String readerSN) { this.readerSN = readerSN; }
    public String getSignRandom() { return signRandom; }
    public void setSignRandom(String signRandom) { this.signRandom = signRandom; }
    public String getSignature() { return signature; }
    public String getAuthCode() { return authCode; }
    public String getCustSequence() { return custSequence; }
    public String getFactoryName() { return factoryName; }
    public String getHardwareModel() { return hardwareModel; }
    public String getHardwareVersion() { return hardwareVersion; }
    public String getProductionDate() { return productionDate; }
    public String getReaderCode() { return readerCode; }
    public String getTerminalSn() { return terminalSn; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }

    /** The decoding servers the app set, tried first. */
    public List<ReaderServerInfo> theSetServer() { return setServers; }

    /** The servers tried last, after the lists have failed. */
    public List<ReaderServerInfo> preferServers() { return preferServers; }

    public ManagerInfo preferServer(ReaderServerInfo server) {
        preferServers.add(server);
        return this;
    }
}
