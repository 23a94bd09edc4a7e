/*
 * Action that switches the session's active theme and lists the themes declared in
 * themes.properties; doExecute writes themeName through ThemeFilter.setCurrentTheme, which
 * ThemeFilter reads on later requests.
 */
package com.dorroro.theme;

import com.dorroro.util5.ConfigLoader;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.BaseAction;
import com.dorroro.web3.ResultStatus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ThemeList extends BaseAction {
	
	private String themeName = null;
	
	public static void printThemes(String[] args) throws Exception {
		ConfigLoader l = ConfigLoader.of(new File("E:\\Work\\Acme\\CorePlatform\\3000_发布区\\3100_源代码\\WebRoot\\themes\\themes.properties"));
		l.subset("theme").getProperties().list(System.out);
	}
	
	@Override
	protected Object doExecute() throws Exception {
		// A null or empty themeName makes getCurrentTheme fall back to the default theme.
		ThemeFilter.setCurrentTheme(themeName);
		return new ActionResult(new ResultStatus(0, "主题设置成功"), "主题设置成功");
	}
	
	public void setThemeName(String themeName){ this.themeName = themeName; }
	public String getThemeName(){ return this.themeName; }
	
	/**
	 * Reads themes.properties in the configured theme root, keeps only the theme subset and
	 * returns its entries as a set of map entries, or an empty set when the subset is null.
	 */
	public Set getThemes() {
		ConfigLoader l = ConfigLoader.of(new File(this.servletContext.getRealPath(ThemeFilter.getThemeRootDir()), "themes.properties"));
		l = l.subset("theme");
		if(l != null)
		{
			Properties configs = l.getProperties();
			Map m = new HashMap();
			for(Object name : configs.keySet()) {
				m.put(name, (String) configs.get(name));
			}
			return m.entrySet();
		}
		return new HashSet();
	}

	public String getListKey() {
		return "_themeList";
	}
}
