/*
 * Static table of redirect targets keyed by account type and code. loadRedirects and putRedirect
 * fill it and getRedirect reads it, with a settable default used whenever no entry applies.
 */
package com.dorroro.web2;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Map;

class RedirectPolicy {

    private static String defaultRedirect;
    private static final Map redirects = new CaseInsensitiveMap(true);

    private RedirectPolicy() {
    }

    public static String getDefaultRedirect() {
        return defaultRedirect;
    }


    public static String getRedirect(Integer type, String code) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return defaultRedirect;
        }

        // Unlike the login and timeout policies, only one key is tried. Type 1 with code "ADMIN"
        // looks up "1_ADMIN" alone; type only gives "1_*", and code only gives "*_ADMIN". A
        // missing or empty value falls back to the default.
        String key = (type == null ? "*_" + code.trim() : (StringUtils2.isEmpty(code) ? type + "_*" : type + "_" + code.trim()));

        String result = (String) redirects.get(key);
        if (StringUtils2.isEmpty(result)) {
            return defaultRedirect;
        } else {
            return result;
        }
    }


    static void putRedirect(Integer type, String code, String redirect) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return;
        }

        if (StringUtils2.isEmpty(redirect)) {
            LogUtil.info((new StringBuilder()).append("不正确的转向策略 [").append(redirect).append("]").toString());
            return;
        }

        String key = type == null ? "*_" + code.trim() : (StringUtils2.isEmpty(code) ? type + "_*" : type + "_" + code.trim());
        redirects.put(key, redirect);
    }


    public static void setDefaultRedirect(String defaultRedirect) {
        RedirectPolicy.defaultRedirect = defaultRedirect;
    }

    public static void loadRedirects(String config) {
        if (config == null) {
            return;
        }

        LogUtil.debug((new StringBuilder()).append("初始化转向策略配置：").append(config).toString());


        for (String s : config.split(LoginManager.BRACE_PATTERN)) if (!StringUtils2.isEmpty(s)) {
            String[] setting = s.split(",");
            // Entries need type, code and target, for example "1,ADMIN,/admin.jsp". Entries with
            // fewer fields are logged and skipped, and putRedirect rejects an empty target.
            if (setting.length < 3) {
                LogUtil.debug((new StringBuilder()).append("不正确的配置：").append(s).toString());
            } else {
                putRedirect(StringUtils2.toInteger(setting[0]), setting[1], setting[2]);
            }
        }

    }

}
