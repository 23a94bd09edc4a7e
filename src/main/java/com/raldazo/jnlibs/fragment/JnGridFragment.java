/*
 * Base fragment for a grid fed by a JnListAdapter, with optional header and footer views and a
 * load-more button. onViewCreated sets the column count, adds the views and sets the adapter. The
 * button advances the inherited page counter and calls loadData. Results come back through
 * notifyDataSucceeded or notifyDataFailed, which update the adapter according to the page and step
 * page back when a later page brings nothing.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnListAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和加载更多按钮控件的GridView基类<br/>
 * 
 * 1.gridView的id固定为R.id.gridView<br/>
 * 2.getHeaderView()：自定义HeaderView的实现<br/>
 * 3.getFooterView()：自定义FooterView的实现<br/>
 * 4.getAdapter()：adapter获取直接在此方法内创建；<br/>
 * 5.数据请求后调用notifyDataSucceeded(list)或者notifyDataFailed()通知更新数据<br/>
 * 
 * @param <T>
 *            数据Bean
 * @param <D>
 *            数据适配器
 */
public abstract class JnGridFragment<T, D extends JnListAdapter<T>> extends JnPtrFragment
{
	protected D adapter;
	protected GridViewWithHeaderAndFooter gridView;
	protected View headerView,footerView;
	protected Button bLoadMore;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.jn_grid;
	}

	@Override
	protected void initViews()
	{
		gridView = rootView.findViewById(R.id.gridView);
		// 点击其他区域收回键盘
		gridView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideKeyboard();
				// Returning false keeps grid scrolling and item clicks working after the keyboard
				// is hidden.
				return false;
			}
		});
	}
	
	/**
	 * 列数，默认2列
	 */
	protected int getNumColumns()
	{
		return 2;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		gridView.setNumColumns(getNumColumns());
		headerView = getHeaderView();
		if(headerView != null)
		{
			gridView.addHeaderView(headerView);
		}
		footerView = getFooterView();
		if(footerView != null)
		{
			gridView.addFooterView(footerView);
		}
		if (isLoadMoreCapacity())
		{
			// This local shadows the footerView field, so the field keeps the subclass footer; the
			// load-more footer is added after it and sits last.
			View footerView = inflater.inflate(R.layout.jn_grid_footer, gridView, false);
			bLoadMore = footerView.findViewById(R.id.bLoadMore);
			bLoadMore.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// page is advanced before loadData, so the subclass reads the next page
					// number, and the button stays disabled until a result arrives.
					page++;
					bLoadMore.setText("加载中");
					bLoadMore.setEnabled(false);
					loadData();
				}
			});
			gridView.addFooterView(footerView);
		}
		adapter = getAdapter();
		gridView.setAdapter(adapter);
	}
	
	/**
	 * 自定义HeaderView的实现
	 */
	protected View getHeaderView()
	{
		return null;
	}
	
	/**
	 * 自定义FooterView的实现
	 */
	protected View getFooterView()
	{
		return null;
	}
	
	/**
	 * 获取当前界面的适配器
	 */
	protected abstract D getAdapter();

	/**
	 * 加载数据成功时调用，传入收到的数据<br/>
	 * 不管是主动刷新还是加载更多，数据成功即调用此方法
	 */
	protected void notifyDataSucceeded(List<T> data)
	{
		loadDataCompleted(true, data);
	}
	
	/**
	 * 刷新或者加载更多数据失败时调用
	 */
	protected void notifyDataFailed()
	{
		loadDataCompleted(false, null);
	}

	private void loadDataCompleted(boolean dataSucceeded, List<T> data)
	{
		// 恢复上下拉刷新控件状态
		loadDataCompleted();
		// A failure passes null, which becomes an empty list for the checks below; a failed page 1
		// matches neither branch and keeps the current rows.
		if (data == null)
		{
			data =  new ArrayList<T>();
		}
		// A successful page 1 replaces the data, and later pages append.
		if (page == 1 && dataSucceeded)
		{
			adapter.setData(data);
		}
		else if (page != 1)
		{
			// Also reached when a later page fails, and appending the empty list then adds
			// nothing.
			adapter.addData(data);
		}
		adapter.notifyDataSetChanged();
		// An empty successful result means there are no more pages, so the button is hidden; after
		// a failure it stays visible only if rows are already shown.
		if (data.size() == 0)
		{
			if (bLoadMore != null)
			{
				if(dataSucceeded)
				{
					bLoadMore.setVisibility(View.GONE);
				}
				else
				{
					if (adapter.getData() != null && adapter.getData().size() != 0)
					{
						bLoadMore.setVisibility(View.VISIBLE);
					}
					else
					{
						bLoadMore.setVisibility(View.GONE);
					}
				}
				// The empty page is taken back: page 3 returning nothing leaves page at 2, so the
				// next click asks for page 3 again.
				if (page > 1)
				{
					page--;
				}
				bLoadMore.setText("加载更多");
				bLoadMore.setEnabled(true);
			}
		}
		else
		{
			if (bLoadMore != null)
			{
				bLoadMore.setVisibility(View.VISIBLE);
				bLoadMore.setText("加载更多");
				bLoadMore.setEnabled(true);
			}
		}
		hideLoading();
	}
	
	/**
	 * 是否支持加载更多，默认否
	 */
	protected boolean isLoadMoreCapacity()
	{
		return false;
	}
}
