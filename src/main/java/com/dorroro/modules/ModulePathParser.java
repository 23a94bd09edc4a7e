/*
 * Parses a module request path in one of two syntaxes into module directory, module name, action,
 * sub path and query. The constructor URL-decodes the path, collapses repeated slashes and drops
 * one leading slash. A leading "!" selects the tilde form, the configured prefix selects the dash
 * form, and anything else stays invalid. Fields are filled only when parsing is valid, so the
 * getters return null otherwise.
 */
package com.dorroro.modules;

import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.PathConfig;

import java.net.URLDecoder;

public class ModulePathParser {
	public static final String TILDE = "~";
	/**
	 * "!" is kept only if reading the config throws; otherwise the configured value or "m/" is
	 * used.
	 */
	private static String prefix = "!";
	static {
		try {
			prefix = FrameworkConfig.getInstance().getParamOrDefault("module-url-prefix", "m/");
		} catch (Exception e) {
		}
	}
		
	private String moduleDir;
	private String moduleName;
	private String resourcePath;
	private String action;
	private String subPath;
	private String query;
	private boolean valid = false;
	/**
	 * A "!" path without a tilde clears this; the dash form also sets it to true.
	 */
	private boolean tildeForm = true;
	private String rawPath;
	
	
	public ModulePathParser(String path) {
		rawPath = path;
		parsePath();
	}
	
	public static void parse(String path) throws Exception {
		new ModulePathParser(path);
	}
	
	public static void main(String[] args) throws Exception {
		long lastTime = System.currentTimeMillis();
		for (int i = 0; i < 100000; i++)
			ModulePathParser.parse("!dir1/dir2/module/~ds/DS_TEST?a=1&b=2");
		System.out.println("======================Time: " + (System.currentTimeMillis() - lastTime));
		lastTime = System.currentTimeMillis();
		for (int i = 0; i < 100000; i++)
			ModulePathParser.parse("m/dir1-dir2-module/ds-DS_TEST?a=1&b=2");
		System.out.println("======================Time: " + (System.currentTimeMillis() - lastTime));
		
	}
	
	/**
	 * Example: "!dir1/dir2/module/~ds/DS_TEST?a=1&b=2" gives query "a=1&b=2", moduleDir
	 * "dir1/dir2/module", moduleName "module", action "ds", subPath "DS_TEST" and resourcePath
	 * "~ds/DS_TEST".
	 */
	private void parseTildeForm(String path) {
        String query;
        int pos = path.indexOf("?");
        if (pos != -1) {
            query = path.substring(pos + 1);
        	path = path.substring(0, pos);
        } else {
            query = null;
        }
        String moduleDir;
        String moduleName;
        String action;
        String subPath;
        
        pos = path.indexOf(TILDE);
        if (pos != -1) {
            // 基于带波浪号的格式
            tildeForm = true;
            moduleDir = path.substring(1, pos).trim();
            
            path = path.substring(pos + 1);
            
            int ndx = path.indexOf("/");
            action = path.substring(0, ndx == -1 ? path.length() : ndx);
            subPath = ndx == -1 ? "" : path.substring(ndx + 1);
    		
            if (moduleDir.endsWith("/")) moduleDir = moduleDir.substring(0, moduleDir.length()-1);
            
            ndx = moduleDir.lastIndexOf("/");
            if (ndx != -1) {
                moduleName = moduleDir.substring(ndx + 1);
            } else {
            	moduleName = moduleDir;
            }
        } else {
            // 不带波浪号的格式
            tildeForm = false;
            pos = path.indexOf("/");
            if (pos == -1) {
                moduleDir = path.substring(1);
            } else {
                moduleDir = path.substring(1, pos);
            }
            if (pos != -1) {
                path = path.substring(pos + 1);
            } else {
            	path = "";
            }
            int ndx = path.indexOf("/");
            if (ndx == -1) {
                action = path;
            } else {
                action = path.substring(0, ndx);
            }
            subPath = ndx == -1 ? "" : path.substring(ndx + 1);
            moduleName = moduleDir;
        }

        // Action is never null on either branch, so validity depends on a non-empty module name.
        valid = moduleName != null && !moduleName.isEmpty() && action != null;
        if (valid) {
            this.moduleName = moduleName;
            this.resourcePath = TILDE + path;
            this.moduleDir = moduleDir;
            this.action = action;
            this.subPath = subPath;
            this.query = query;
        }
	}
	
    /**
     * Example: "m/dir1-dir2-module/ds-DS_TEST?a=1&b=2" gives moduleDir "dir1/dir2/module",
     * moduleName "module", action "ds", subPath "DS_TEST" and resourcePath "~ds-DS_TEST".
     */
    private void parseDashForm(String path) {
        tildeForm = true;
        String query;
        String moduleDir;
        String moduleName;
        String action;
        String subPath;
        int pos = path.indexOf("?");
        if (pos != -1) {
            query = path.substring(pos + 1);
            path = path.substring(0, pos);
        } else {
            query = null;
        }

        path = path.substring(prefix.length());

        pos = path.indexOf('/');

        // With no slash after the module part, the method returns and the parser stays invalid; a
        // trailing dash at 708 does the same.
        if (pos == -1) {
            return;
        }
        moduleDir = path.substring(0, pos);
        path =	path.substring(pos + 1, path.length());

        int ndx = moduleDir.lastIndexOf('-');
        if (ndx == moduleDir.length() - 1) {
            return;
        }
        if (ndx == -1) {
            moduleName = moduleDir;
        } else {
            moduleName = moduleDir.substring(ndx + 1);
        }

        ndx = path.indexOf('-');
        int ndx2 = path.indexOf("/");
        // A dash splits off the action only before the first slash. "view/a-b" gives an empty
        // action with subPath "view/a-b", and "-x" gives subPath "x".
        if (ndx > 0 && (ndx < ndx2 || ndx2 == -1)) {
            action = path.substring(0, ndx);
            subPath = path.substring(ndx + 1);
        } else {
            action = "";
            subPath = ndx == 0? path.substring(1) : path;
        }
        valid = moduleName != null && !moduleName.isEmpty() && action != null;
        if (valid) {
            this.moduleName = moduleName;
            this.resourcePath = TILDE + path;
            this.moduleDir = moduleDir.replace('-', '/');
            this.action = action;
            char[] chars = subPath.toCharArray();
            this.subPath = (chars.length > 0 && chars[0] == '/') ? new String(chars, 1, chars.length - 1) : new String(chars);
            this.query = query;
        }
    }
	
	private void parsePath() {
		if (rawPath == null) return;
		if (rawPath.isEmpty()) return;
		try {
			// If decoding fails, the text is left undecoded; otherwise rawPath keeps the decoded
			// text.
			rawPath = URLDecoder.decode(rawPath, "UTF-8");
		} catch (Exception e) {
		}
		String path = rawPath.trim().replaceAll("/+", "/");

		if (!path.isEmpty() && path.charAt(0) == '/') {
			path = path.substring(1);
		}
		
		if (path.isEmpty()) return;
		if (path.charAt(0) == '!') {
			parseTildeForm(path);
			return;
		}
        // Only the path is lowercased before this prefix comparison.
        if (path.toLowerCase().startsWith(prefix)) {
        	parseDashForm(path);
        }
        return;
	}
	
	public String getResourcePath() {
		return resourcePath;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isTildeForm() {
		return tildeForm;
	}

	public String getModuleDir() {
		return moduleDir;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getAction() {
		return action;
	}

	public String getSubPath() {
		return subPath;
	}

	public String getQuery() {
		return query;
	}

	public String getRawPath() {
		return rawPath;
	}
}
