/*
 * Mutable, serializable settings holder for a reader session: retry count, server endpoint and
 * credentials, identity fields, dates, and two lists of ReaderConfig entries. Most setters return
 * this so calls can be chained; setTimeout and setSerialNo return void. The constructor sets the
 * retry count to 3, enabled to true, every identity String field to an empty string, and creates
 * empty servers, queue and params collections, while host, token, the key and app credential
 * fields, displayName and extras start null. The servers list treats its first entry as the
 * current server, and the queue keeps entries most-recent-first without duplicates.
 */
package com.branono.reader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderConfig2 implements Serializable {
    private int retryCount; // 重试次数
    private boolean enabled;
    private String idNumber;
    private String name;
    private String address;
    private String birthDate;
    private String gender;
    private String nation;
    private String issuer;
    private String validity;
    private String photoPath;
    private String photoData;
    private String version;
    private String apiLevel;
    private boolean offline;
    /**
     * Raw list of ReaderConfig entries; getServer casts element 0 to ReaderConfig.
     */
    private List servers;
    /**
     * Raw list used as a most-recent-first queue; getQueue hands out this same list typed as
     * List<ReaderConfig>.
     */
    private List queue;
    /**
     * Created empty in the constructor and returned directly by getParams, so callers fill it in
     * place.
     */
    private Map params;
    private String displayName;
    private String host;
    private int port;
    private String token;
    private String key;
    private String secret;
    private String appId;
    private String appKey;
    private int timeout;
    private Map extras;
    private String startDate;
    private String endDate;
    private String serialNo;
    private String certificate;
    private String sam;
    private boolean active;

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoData() {
        return photoData;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getCertificate() {
        return certificate;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getSam() {
        return sam;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public ReaderConfig2 setRetryCount(int i) {
        retryCount = i;
        return this;
    }

    /**
     * Adds the server only when no equal entry is present, so repeating the call changes nothing;
     * insertion order is kept and getServer reads position 0.
     */
    public ReaderConfig2 addServer(ReaderConfig server) {
        if (!servers.contains(server))
            servers.add(server);
        return this;
    }

    public ReaderConfig2 setHost(String host) {
        this.host = host;
        return this;
    }

    public ReaderConfig2 setOffline(boolean flag) {
        offline = flag;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ReaderConfig2 setPort(int port) {
        this.port = port;
        return this;
    }


    public String getApiLevel() {
        return apiLevel;
    }

    public ReaderConfig2 setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Does nothing if s is already queued by equals; otherwise it rebuilds the list with s first,
     * followed by the old entries in order. Example: with queue [A, B], enqueue(C) gives [C, A,
     * B], and a following enqueue(A) leaves it unchanged. Any exception is logged through
     * ReaderLog and swallowed, and this is returned either way.
     */
    public ReaderConfig2 enqueue(ReaderConfig s) {
        try {
            if (!queue.contains(s)) {
                // An empty queue takes the plain append path; a non-empty one is copied into olist
                // behind s.
                if (!queue.isEmpty() && queue.size() > 0) {
                    int i = 0;
                    List olist = new ArrayList();
                    olist.add(s);
                    int j = 0;
                    do {
                        if (j >= queue.size())
                            break;
                        olist.add(queue.get(j));
                        j++;
                    } while (true);
                    // The existing list is cleared and refilled rather than replaced, so a list
                    // obtained earlier from getQueue shows the new order.
                    queue.clear();
                    while (i < olist.size()) {
                        queue.add(olist.get(i));
                        i++;
                    }
                } else {
                    queue.add(s);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ReaderLog.logError(e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            ReaderLog.logError(e.getMessage());
        } catch (Exception e) {
            ReaderLog.logError(e.getMessage());
        }
        return this;
    }

    public ReaderConfig2 setEnabled(boolean flag) {
        enabled = flag;
        return this;
    }

    public ReaderConfig2 setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getHost() {
        return host;
    }

    public void setTimeout(int i) {
        timeout = i;
    }

    public int getPort() {
        return port;
    }

    public ReaderConfig2 setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ReaderConfig2 setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public ReaderConfig2 setKey(String key) {
        this.key = key;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public ReaderConfig2 setValidity(String s) {
        validity = s;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public ReaderConfig2 setPhotoPath(String photoPath2) {
        photoPath = photoPath2;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setSerialNo(String serialNo2) {
        serialNo = serialNo2;
    }

    public Map getParams() {
        return params;
    }

    public boolean isOffline() {
        return offline;
    }

    public Map getExtras() {
        return extras;
    }

    /**
     * Autoboxes the primitive flag, so the result is never null.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns the first server in the list, or null when the list is empty.
     */
    public ReaderConfig getServer() {
        if (servers.size() > 0)
            return (ReaderConfig) servers.get(0);
        return null;
    }

    public List getServers() {
        return servers;
    }

    /**
     * Empties the same list instance in place; any exception is logged and swallowed.
     */
    public void clearQueue() {
        try {
            queue.clear();
        } catch (ArrayIndexOutOfBoundsException e) {
            ReaderLog.logError(e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            ReaderLog.logError(e.getMessage());
        } catch (Exception e) {
            ReaderLog.logError(e.getMessage());
        }
    }

    public List<ReaderConfig> getQueue() {
        return queue;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public ReaderConfig2 setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getKey() {
        return key;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getValidity() {
        return validity;
    }

    /**
     * Shows displayName unless it is null or only whitespace, in which case the host is shown
     * instead.
     */
    public String toString() {
        if (displayName == null || displayName.trim().length() == 0)
            return host;
        else
            return displayName;
    }

    public ReaderConfig2() {
        retryCount = 3;
        enabled = true;
        idNumber = "";
        name = "";
        address = "";
        birthDate = "";
        gender = "";
        nation = "";
        issuer = "";
        validity = "";
        photoPath = "";
        photoData = "";
        version = "7.01.04_02_release";
        apiLevel = "3.3";
        offline = false;
        servers = new ArrayList();
        queue = new ArrayList();
        params = new HashMap();
        startDate = "";
        endDate = "";
        serialNo = "";
        certificate = "";
        sam = "";
        active = false;
    }
}
