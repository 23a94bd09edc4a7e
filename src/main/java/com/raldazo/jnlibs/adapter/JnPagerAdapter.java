package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of T. Pages taken out are kept in viewCache for instantiateItem to reuse.
 */
public abstract class JnPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data = new ArrayList<>();
	protected List<View> viewCache = new ArrayList<>();
	protected OnItemClickListener onItemClickListener;

	public JnPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<T> list) {
		data = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		viewCache.add(view);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
