/*
 * Static table of login policies (allow 0, deny 1, challenge 2) keyed by account type and code.
 * loadPolicies parses configuration entries and hands each to putPolicy, which stores it under a
 * "type_code" key with "*" standing for a missing part. getPolicy later resolves a type and code
 * through wildcard fallbacks and finally the default policy. The table is class-wide, and the
 * default is 0 until setDefaultPolicy changes it.
 */
package com.dorroro.web2;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Map;

class LoginPolicy {

    public final static int POLICY_ALLOW = 0;
    public final static int POLICY_DENY = 1;
    public final static int POLICY_CHALLENGE = 2;

    private static int defaultPolicy;

    private static final Map policies = new CaseInsensitiveMap(true);

    private LoginPolicy() {
    }

    public static int getDefaultPolicy() {
        return defaultPolicy;
    }

    /**
     * Example: type 1 with code " ADMIN " tries "1_ADMIN", "1_*", "*_ADMIN" and "*_*" in turn, and
     * returns the default only if all four are absent. When both arguments are empty, the lookup
     * is skipped entirely.
     */
    public static int getPolicy(Integer type, String code) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return defaultPolicy;
        }

        String typeKey = type == null ? "*" : StringUtils2.toStr(type);

        String codeKey = StringUtils2.isEmpty(code) ? "*" : code.trim();

        // Lookup order: exact match, then type wildcard code, then wildcard type, then full wildcard
        Integer result = (Integer) policies.get((new StringBuilder()).append(typeKey).append("_").append(codeKey).toString());
        if (result == null) {
            result = (Integer) policies.get((new StringBuilder()).append(typeKey).append("_*").toString());
        }

        if (result == null) {
            result = (Integer) policies.get((new StringBuilder()).append("*_").append(codeKey).toString());
        }

        if (result == null) {
            result = (Integer) policies.get("*_*");
        }
        if (result == null) {
            return defaultPolicy;
        } else {
            return result.intValue();
        }
    }

    public static void setDefaultPolicy(int defaultPolicy) {
        LoginPolicy.defaultPolicy = defaultPolicy;
    }


    static void putPolicy(Integer type, String code, Integer policy) {
        if (type == null && StringUtils2.isEmpty(code)) {
            return;
        }
        // Only the three POLICY_ values are stored. Null or any other number is logged at info
        // level and dropped, leaving any earlier entry for the same key in place.
        if (policy == null || (policy.intValue() != 0 && policy.intValue() != 1 && policy.intValue() != 2)) {
            LogUtil.info((new StringBuilder()).append("不正确的登录策略 [").append(policy).append("]").toString());
            return;
        }

        String typeKey = type == null ? "*" : StringUtils2.toStr(type);

        String codeKey = StringUtils2.isEmpty(code) ? "*" : code.trim();
        policies.put((new StringBuilder()).append(typeKey).append("_").append(codeKey).toString(), policy);
    }

    public static void loadPolicies(String config) {
        if (config == null) {
            return;
        }

        LogUtil.debug((new StringBuilder()).append("初始化登录策略配置：").append(config).toString());


        // Each entry needs at least type, code and policy separated by commas; for example,
        // "1,ADMIN,2" stores deny under "1_ADMIN". Shorter entries are logged and skipped, and
        // fields past the third are ignored.
        for (String s : config.split(LoginManager.BRACE_PATTERN)) if (!StringUtils2.isEmpty(s)) {
            String[] setting = s.split(",");
            if (setting.length < 3) {
                LogUtil.debug((new StringBuilder()).append("不正确的配置：").append(s).toString());
            } else {
                Integer type = StringUtils2.toInteger(setting[0]);
                Integer policy = StringUtils2.toInteger(setting[2]);
                putPolicy(type, setting[1], policy);
            }
        }

    }

}
