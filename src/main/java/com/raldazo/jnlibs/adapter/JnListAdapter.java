package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; the item id is the index in the data.
 */
public abstract class JnListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data;
	protected ListView listView;

	public JnListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public JnListAdapter(Context context, ListView listView) {
		this(context);
		this.listView = listView;
	}

	/**
	 * A null list is ignored. The view is not notified.
	 */
	public void setData(List<T> list) {
		if (list == null) {
			return;
		}
		data = list;
	}

	public void addData(List<T> list) {
		if (list == null) {
			return;
		}
		getData().addAll(list);
	}

	public List<T> getData() {
		if (data == null) {
			data = new ArrayList<>();
		}
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
