/*
 * Static table of session timeouts in milliseconds, keyed by account type and code. loadTimeouts
 * parses entries given in minutes, and putTimeout converts them and stores them under "type_code"
 * keys with "*" for a missing part. getTimeout resolves a pair through the same four-step wildcard
 * fallback as LoginPolicy. It ends at a default of 30 minutes unless setDefaultTimeout changes it.
 */
package com.dorroro.web2;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Map;

class SessionTimeoutPolicy {

    private static final Map timeouts = new CaseInsensitiveMap(true);
    private static Long defaultTimeout;

    private SessionTimeoutPolicy() {
    }

    public static Long getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * Example: with only "*_*" stored as 600000, type 2 with code "X" misses "2_X", "2_*" and
     * "*_X" and returns 600000, which is ten minutes. With nothing stored, the default of 1800000
     * comes back.
     */
    public static Long getTimeout(Integer type, String code) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return defaultTimeout;
        }

        String typeKey = type == null ? "*" : StringUtils2.toStr(type);

        String codeKey = StringUtils2.isEmpty(code) ? "*" : code.trim();

        // Lookup order: exact match, then type wildcard code, then wildcard type, then full wildcard
        Long result = (Long) timeouts.get((new StringBuilder()).append(typeKey).append("_").append(codeKey).toString());
        if (result == null) {
            result = (Long) timeouts.get((new StringBuilder()).append(typeKey).append("_*").toString());
        }

        if (result == null) {
            result = (Long) timeouts.get((new StringBuilder()).append("*_").append(codeKey).toString());
        }

        if (result == null) {
            result = (Long) timeouts.get("*_*");
        }

        // Stored values are already milliseconds, held as long.
        return result == null ? defaultTimeout.longValue() : result.longValue();
    }

    /**
     * Takes milliseconds directly, unlike putTimeout, which takes minutes.
     */
    public static void setDefaultTimeout(long defaultTimeout) {
        SessionTimeoutPolicy.defaultTimeout = Long.valueOf(defaultTimeout);
    }

    static void putTimeout(Integer type, String code, Integer timeout) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return;
        }
        // Null, zero or negative minutes are logged at info level and not stored.
        if (timeout == null || timeout.intValue() <= 0) {
            LogUtil.info((new StringBuilder()).append("不正确的会话超时策略 [").append(timeout).append("]").toString());
            return;
        }

        String typeKey = type == null ? "*" : StringUtils2.toStr(type);

        // The product is computed in long, so minute values past 35,791 do not wrap
        // at Integer.MAX_VALUE.
        String codeKey = StringUtils2.isEmpty(code) ? "*" : code.trim();
        // Configured in minutes, stored in milliseconds
        timeouts.put((new StringBuilder()).append(typeKey).append("_").append(codeKey).toString(), Long.valueOf(timeout.longValue() * 60L * 1000L));
    }

    public static void loadTimeouts(String config) {
        if (config == null) {
            return;
        }

        LogUtil.debug((new StringBuilder()).append("初始化会话超时策略配置：").append(config).toString());


        // Entry "1,ADMIN,15" stores 15 minutes, that is 900000 ms, under "1_ADMIN". Entries with
        // fewer than three fields are logged and skipped.
        for (String s : config.split(LoginManager.BRACE_PATTERN)) if (!StringUtils2.isEmpty(s)) {
            String[] setting = s.split(",");
            if (setting.length < 3) {
                LogUtil.debug((new StringBuilder()).append("不正确的配置：").append(s).toString());
            } else {
                Integer type = StringUtils2.toInteger(setting[0]);
                Integer timeout = StringUtils2.toInteger(setting[2]);
                putTimeout(type, setting[1], timeout);
            }
        }

    }


    static {
        // Starts at 30 minutes and is converted to 1800000 ms, matching the unit of the stored
        // entries.
        defaultTimeout = Long.valueOf(30L);
        defaultTimeout = Long.valueOf(defaultTimeout.longValue() * 60L * 1000L);
    }
}
