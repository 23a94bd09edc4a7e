/*
 * Process-wide registry of server endpoints read from an XML resource named at init. init resolves
 * the resource, reads the first "server" entry for the host, image host and URL syntax, and maps
 * each "service" name to its path. The URL builders then join these parts with the device fields
 * os, os_ver and ver. All methods except getInstance need init to have run, because services stays
 * null until then.
 */
package com.raldazo.jnlibs.single;

import android.content.Context;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.handler.JnXmlReader;
import com.raldazo.jnlibs.utils.JnUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JnServer {

    private static JnServer single;
    private String server;
    /**
     * Stored as the application context, so it does not hold an activity alive.
     */
    private static Context context;
    private int os;
    private int ver;
    private String osVer;
    private String name;
    private String type;
    private String imgServer;
    private String append;
    private String paramFormat;
    private String actionSep;
    private int xml;

    private HashMap<String, String> services;

    private JnServer() {
        this.os = 1;
        this.osVer = Build.VERSION.RELEASE;
    }

    public static synchronized JnServer getInstance() {
        if (single == null) {
            single = new JnServer();
        }
        return single;
    }

    public void init(Context context, String xmlRes) {

        // Looks up the resource id by name in the app's package. It is 0 if no xml resource has
        // that name.
        xml = context.getResources().getIdentifier(xmlRes, "xml", context.getPackageName());

        JnServer.context = context.getApplicationContext();
        this.ver = JnUtils.getBuildVersion(context);
        initServer();
        initServices();
    }

    /**
     * Only entry 0 is used when several servers are listed. Missing action_sep, append and
     * param_format default to "?", "&" and "%s=%s".
     */
    private void initServer() {
        List<HashMap<String, String>> servers = JnXmlReader.getList(context, xml, "server");
        if (servers != null) {
            HashMap<String, String> serverEntry = servers.get(0);
            this.name = serverEntry.get("name");
            this.type = serverEntry.get("type");
            // Logger formats name and type into the %s placeholders.
            Logger.d("Using Server : %s (%s)", name, type);

            this.imgServer = serverEntry.get("img_server");
            this.server = serverEntry.get("server");
            this.actionSep = serverEntry.get("action_sep");
            if (this.actionSep == null) {
                this.actionSep = "?";
            }
            this.append = serverEntry.get("append");
            if (this.append == null) {
                this.append = "&";
            }
            this.paramFormat = serverEntry.get("param_format");
            if (this.paramFormat == null) {
                this.paramFormat = "%s=%s";
            }
        }

    }

    /**
     * Rebuilds the name-to-path map on every init. A repeated name keeps the last entry read.
     */
    private void initServices() {
        services = new HashMap<>();

        List<HashMap<String, String>> list = JnXmlReader.getList(context, xml, "service");
        HashMap<String, String> serviceEntry;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                serviceEntry = list.get(i);
                services.put(serviceEntry.get("name"), serviceEntry.get("service"));
            }
        }
    }

    public String getGetUrl(String serviceName, Map<String, String> map) {

        StringBuilder sb = new StringBuilder();

        sb.append(server);
        sb.append(services.get(serviceName));
        sb.append(actionSep);

        sb.append(String.format(paramFormat, "os", os));
        sb.append(append);
        sb.append(String.format(paramFormat, "os_ver", osVer));
        sb.append(append);
        sb.append(String.format(paramFormat, "ver", ver));

        if (map != null) {
            String key;
            String value;

            for (Map.Entry<String, String> entry : map.entrySet()) {

                key = entry.getKey();
                value = entry.getValue();

                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(e.getMessage());
                }

                sb.append(append);
                sb.append(String.format(paramFormat, key, value));
            }

        }

        return sb.toString();
    }

    /**
     * The POST URL has no separator or query. The device fields go into the body through
     * getPostData.
     */
    public String getPostUrl(String serviceName) {

        return server + services.get(serviceName);
    }

    /**
     * Puts os, os_ver and ver into the given map, or into a new one if it is null, overwriting
     * those keys, and returns it.
     */
    public Map<String, String> getPostData(Map<String, String> map) {

        if (map == null) {
            map = new HashMap<>();
        }

        map.put("os", String.valueOf(os));
        map.put("os_ver", osVer);
        map.put("ver", String.valueOf(ver));

        return map;
    }

    public String getServer() {
        return server;
    }

    public String getService(String serviceName) {
        return server + services.get(serviceName);
    }

    public String getService(String serviceName, String action) {
        return server + services.get(serviceName) + actionSep + action;
    }

    /**
     * imgServer is joined with the path exactly as given, with no separator added.
     */
    public String getResourceUrl(String resourcePath) {

        return imgServer + resourcePath;
    }
}
