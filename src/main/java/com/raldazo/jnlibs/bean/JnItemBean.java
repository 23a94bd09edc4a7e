package com.raldazo.jnlibs.bean;

import java.util.HashMap;

/**
 * Menu items read from an XML resource (attributes logo, title, subtitle, indicator, tag, group).
 */
public class JnItemBean {

	public static class ListItem implements JnXmlBean {
		private String logo;
		private String title;
		private String subtitle;
		private boolean indicator;
		private String tag;

		@Override
		public void decodeMap(HashMap<String, String> jnInfo) {
			logo = jnInfo.get("logo");
			title = jnInfo.get("title");
			subtitle = jnInfo.get("subtitle");
			indicator = !"false".equals(jnInfo.get("indicator"));
			tag = jnInfo.get("tag");
		}

		public String getLogo() {
			return logo;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public boolean isIndicator() {
			return indicator;
		}

		public String getTag() {
			return tag;
		}
	}

	public static class ExListItem extends JnXmlExBean {
		private final ListItem item = new ListItem();
		private String group;

		@Override
		public void decodeMap(HashMap<String, String> jnInfo) {
			item.decodeMap(jnInfo);
			group = jnInfo.get("group");
		}

		@Override
		public String getGroupTitle() {
			return group;
		}

		public String getLogo() {
			return item.getLogo();
		}

		public String getTitle() {
			return item.getTitle();
		}

		public String getSubtitle() {
			return item.getSubtitle();
		}

		public void setSubtitle(String subtitle) {
			item.setSubtitle(subtitle);
		}

		public boolean isIndicator() {
			return item.isIndicator();
		}

		public String getTag() {
			return item.getTag();
		}
	}

	public static class GridItem implements JnXmlBean {
		private String logo;
		private String title;
		private String tag;

		@Override
		public void decodeMap(HashMap<String, String> jnInfo) {
			logo = jnInfo.get("logo");
			title = jnInfo.get("title");
			tag = jnInfo.get("tag");
		}

		public String getLogo() {
			return logo;
		}

		public String getTitle() {
			return title;
		}

		public String getTag() {
			return tag;
		}
	}
}
