/*
 * Registry of terminal code rules, each with a code, an integer level and an optional remark.
 * loadRules builds it from configuration and getRule looks entries up.
 */
package com.dorroro.web2;

import com.dorroro.util5.StringUtils2;

import java.util.HashMap;
import java.util.Map;

class TerminalCodeRule {

    int level;
    String remark;
    private String code;

    private static Map rules;

    private TerminalCodeRule() {
    }

    static {
        rules = new HashMap();
    }

    /**
     * Lookup uses the exact string given, while stored codes were trimmed, so untrimmed input
     * misses; an unknown code gives null.
     */
    public static TerminalCodeRule getRule(String s) {
        return (TerminalCodeRule) rules.get(s);
    }

    public static void loadRules(String s) {
        if (s == null) {
            return;
        }

        LogUtil.debug("初始化终端校验码策略配置：" + s);
        String[] entries = s.split(LoginManager.BRACE_PATTERN);
        for (String entry : entries) {
            if (!StringUtils2.isEmpty(entry)) {
                String[] parts = entry.split(",");
                // Entry "POS,2,counter" yields code POS, level 2 and remark counter. A
                // single-field entry is skipped, a null level from toInteger becomes 1, and a
                // later entry with the same code replaces the earlier one.
                if (parts.length > 1) {
                    TerminalCodeRule rule = new TerminalCodeRule();
                    rule.code = parts[0].trim();

                    Integer level = StringUtils2.toInteger(parts[1]);
                    rule.level = level == null ? 1 : level.intValue();

                    if (parts.length > 2) {
                        rule.remark = parts[2].trim();
                    }
                    rules.put(rule.code, rule);
                }
            }

        }

    }

}
