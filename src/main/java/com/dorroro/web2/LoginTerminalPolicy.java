/*
 * Keeps, per account type, the set of terminal names allowed to log in; loadTerminals fills it
 * from configuration entries and checkTerminal queries it. The default terminal name is read once,
 * when the class loads, from FrameworkConfig parameter "login-default-terminal", with "WEB" passed
 * as the default.
 */
package com.dorroro.web2;

import com.dorroro.util5.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginTerminalPolicy {

    private static final Map terminals = new HashMap();

    private static String defaultTerminal = FrameworkConfig.getInstance().getParamOrDefault("login-default-terminal", "WEB");

    /**
     * Returns 1 when the type has no configured terminals, -1 when the terminal is empty or not
     * listed, and 0 when it is listed. Matching trims and uppercases, so " pos" matches a stored
     * "POS".
     */
    public static int checkTerminal(Integer type, String terminal) {

        Set availableTerminals = (Set) terminals.get(type);
        if (availableTerminals == null || availableTerminals.size() == 0) {
            return 1;
        }
        if (StringUtils2.isEmpty(terminal)) {
            return -1;
        }
        return availableTerminals.contains(terminal.trim().toUpperCase()) ? 0 : -1;
    }

    public static String getDefaultTerminal() {
        return defaultTerminal;
    }

    static void loadTerminals(String config) {
        if (config == null) {
            return;
        }

        LogUtil.debug((new StringBuilder()).append("初始化登录终端策略配置：").append(config).toString());


        // An entry "1,web,pos" adds WEB and POS to type 1's set. Repeated entries for the same
        // type merge into one set rather than replacing it.
        for (String s : config.split(LoginManager.BRACE_PATTERN)) if (!StringUtils2.isEmpty(s)) {
            String[] setting = s.split(",");
            if (setting.length > 1) {
                Integer type = StringUtils2.toInteger(setting[0]);
                if (type != null) {
                    Set availableTerminals = (Set) terminals.get(type);
                    if (availableTerminals == null) {
                        availableTerminals = new HashSet();
                        terminals.put(type, availableTerminals);
                    }
                    for (int i = 1; i < setting.length; i++) {
                        availableTerminals.add(setting[i].trim().toUpperCase());
                    }

                }
            }
        }

    }
}
