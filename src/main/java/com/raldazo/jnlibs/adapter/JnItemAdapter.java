/*
 * Groups three ready-made adapters that render JnItemBean rows. ListItem and GridItem extend
 * JnStaticListAdapter and bind a flat list, either as a list row (logo, title, subtitle,
 * indicator) or as a grid cell (logo, title). ExListItem extends JnStaticExListAdapter, groups its
 * beans into JnGpBean headers with JnGroupByColHandler, and draws children with the same row
 * layout as ListItem. Logos are mipmap resource names resolved when a row is bound, and
 * setSubTitle lets callers change a row's subtitle by its tag.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.bean.JnItemBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;
import com.raldazo.jnlibs.holder.JnGpHolder;
import com.raldazo.jnlibs.holder.JnHolder;
import com.raldazo.jnlibs.utils.JnTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JnItemAdapter {

	public static class ListItem extends JnStaticListAdapter<JnItemBean.ListItem> {

		public ListItem(Context context) {
			super(context);
		}

		public ListItem(Context context, ListView listView) {
			super(context, listView);
		}

		/**
		 * Updates only the first bean whose tag matches, and an empty tag does nothing. The screen
		 * shows the new text only after the rows are bound again.
		 */
		public void setSubTitle(String tag, String title) {
			if (JnTextUtils.isEmpty(tag)) {
				return;
			}
			for (JnItemBean.ListItem bean : this.data) {
				if (tag.equals(bean.getTag())) {
					bean.setSubtitle(title);
					break;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;

			// A new row caches its child views in a ListItemHolder stored as the view tag. A
			// recycled row reads that holder back instead of looking the views up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_item_list_item, null);

				holder = new ListItemHolder();

				holder.ivLogo = convertView.findViewById(R.id.ivLogo);
				holder.tvTitle = convertView.findViewById(R.id.tvTitle);
				holder.tvSubTitle = convertView.findViewById(R.id.tvSubTitle);
				holder.ivIndicator = convertView.findViewById(R.id.ivIndicator);

				convertView.setTag(holder);

			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			JnItemBean.ListItem listItem = this.data.get(position);

			// Both branches set visibility because a recycled row keeps the state it had for its
			// previous item. An empty logo name hides the image.
			if (JnTextUtils.isEmpty(listItem.getLogo())) {
				holder.ivLogo.setVisibility(View.GONE);
			} else {
				int resID = context.getResources().getIdentifier(listItem.getLogo(), "mipmap",
						context.getPackageName());
				holder.ivLogo.setImageResource(resID);
				holder.ivLogo.setVisibility(View.VISIBLE);
			}

			holder.tvTitle.setText(listItem.getTitle());
			holder.tvSubTitle.setText(listItem.getSubtitle());

			// The indicator is likewise set in both branches so that recycled rows do not keep a
			// stale arrow.
			if (listItem.isIndicator()) {
				holder.ivIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.ivIndicator.setVisibility(View.GONE);
			}

			return convertView;
		}

		protected static class ListItemHolder extends JnHolder {
			public ImageView ivLogo;
			public TextView tvTitle;
			public TextView tvSubTitle;
			public ImageView ivIndicator;
		}
	}

	public static class GridItem extends JnStaticListAdapter<JnItemBean.GridItem> {

		public GridItem(Context context) {
			super(context);
		}

		public GridItem(Context context, ListView listView) {
			super(context, listView);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_item_grid_item, null);

				holder = new GridItemHolder();

				holder.ivLogo = convertView.findViewById(R.id.ivLogo);
				holder.tvTitle = convertView.findViewById(R.id.tvTitle);

				convertView.setTag(holder);

			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			JnItemBean.GridItem gridItem = this.data.get(position);

			// A null or empty tag marks a placeholder cell. It is disabled and its title and image
			// are cleared.
			if (gridItem.getTag() == null || "".equals(gridItem.getTag())) {
				holder.tvTitle.setText("");
				holder.ivLogo.setImageDrawable(null);
				convertView.setEnabled(false);
			} else {
				// position and id let click handlers read which cell and tag the view shows. On a
				// placeholder they are not updated and keep their earlier values.
				holder.position = position;
				holder.id = gridItem.getTag();

				holder.tvTitle.setText(gridItem.getTitle());

				int resID = context.getResources()
						.getIdentifier(gridItem.getLogo(), "mipmap", context.getPackageName());
				holder.ivLogo.setImageResource(resID);

				// Set back to true because a recycled view may have been a disabled placeholder.
				convertView.setEnabled(true);
			}

			return convertView;
		}

		public class GridItemHolder extends JnHolder {
            public CircleImageView civLogo;
            public ImageView ivLogo;
			public TextView tvTitle;
		}
	}

	public static class ExListItem extends JnStaticExListAdapter<JnItemBean.ExListItem> {

		/**
		 * Visibility applied to every group title: View.VISIBLE, INVISIBLE or GONE.
		 */
		private int groupTitleVisible = android.view.View.VISIBLE;

		public ExListItem(Context context) {
			super(context);
		}

		public ExListItem(Context context, ExpandableListView exListView) {
			super(context, exListView);
		}

		@Override
		protected JnGroupByColHandler<JnItemBean.ExListItem, JnGpBean> getHandler(
				List<JnItemBean.ExListItem> list) {
			// setData and addData in the base class call grouping on this handler and then read
			// its headers and child lists.
			return new JnGroupByColHandler<JnItemBean.ExListItem, JnGpBean>(list, JnGpBean.class);
		}

		/**
		 * Searches every group and stops at the first child whose tag matches.
		 */
		public void setSubTitle(String tag, String title) {
			if (JnTextUtils.isEmpty(tag)) {
				return;
			}
			for (List<JnItemBean.ExListItem> childs : this.data) {
				for (JnItemBean.ExListItem child : childs) {
					if (tag.equals(child.getTag())) {
						child.setSubtitle(title);
						return;
					}
				}
			}
		}

		public void setGroupTitleVisible(int visibility) {
			this.groupTitleVisible = visibility;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Reuses convertView but builds a new JnGpHolder on every call and overwrites the tag;
			// the holder is not read back here.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_group, null);
			}

			JnGpBean gpBean = this.group.get(groupPosition);

			JnGpHolder holder = new JnGpHolder();

			holder.tvGpTitle = convertView.findViewById(R.id.tvGpTitle);
			holder.tvGpTitle.setText(gpBean.getGpTitle());
			holder.tvGpTitle.setVisibility(groupTitleVisible);

			convertView.setTag(holder);

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ListItemHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_item_list_item, null);

				holder = new ListItemHolder();

				holder.ivLogo = convertView.findViewById(R.id.ivLogo);
				holder.tvTitle = convertView.findViewById(R.id.tvTitle);
				holder.tvSubTitle = convertView.findViewById(R.id.tvSubTitle);
				holder.ivIndicator = convertView.findViewById(R.id.ivIndicator);

				convertView.setTag(holder);

			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			// The base class keeps data index-aligned with group, so groupPosition selects the
			// child list under that header.
			JnItemBean.ExListItem exListItem = this.data.get(groupPosition).get(childPosition);

			if (JnTextUtils.isEmpty(exListItem.getLogo())) {
				holder.ivLogo.setVisibility(View.GONE);
			} else {
				int resID = context.getResources().getIdentifier(exListItem.getLogo(), "mipmap",
						context.getPackageName());
				holder.ivLogo.setImageResource(resID);
				holder.ivLogo.setVisibility(View.VISIBLE);
			}

			holder.tvTitle.setText(exListItem.getTitle());
			holder.tvSubTitle.setText(exListItem.getSubtitle());

			if (exListItem.isIndicator()) {
				holder.ivIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.ivIndicator.setVisibility(View.GONE);
			}

			return convertView;
		}

		protected static class ListItemHolder extends JnHolder {
			public ImageView ivLogo;
			public TextView tvTitle;
			public TextView tvSubTitle;
			public ImageView ivIndicator;
		}
	}
}
