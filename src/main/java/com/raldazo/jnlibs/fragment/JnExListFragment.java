/*
 * Base fragment for an expandable list driven by a JnExListAdapter, with an optional letter index.
 * onViewCreated attaches the empty, header and footer views, then sets the adapter from getAdapter
 * and inflates the index when isAssortShown is true. Subclasses load data and report back through
 * notifyDataSucceeded or notifyDataFailed. Both restore the refresh state, refresh the adapter,
 * rebuild the index letters from the adapter's groups and hide the loading dialog. Touching a
 * letter selects the group with that title and can show a popup with the letter.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnExListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.view.JnAssortView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和分组标题字母分类控件的ExpandableListView基类<br/>
 * 
 * <pre>
 * getEmptyView()：空view显示实现
 * getHeaderView()：自定义HeaderView的实现
 * getFooterView()：自定义FooterView的实现
 * isAssortShown()：是否显示字母分类控件
 * isPopupShown()：是否显示字母提示浮层
 * getAdapter()：adapter获取直接在此方法内创建；
 * 数据请求后调用notifyDataSucceeded(list)或者notifyDataFailed()通知更新数据
 * </pre>
 * 
 * 界面eListView就是ExpandableListView的id<br/>
 *
 * @param <T>
 *            数据Bean
 * @param <D>
 *            数据适配器
 */
public abstract class JnExListFragment<T, D extends JnExListAdapter> extends JnPtrFragment
{
	protected D adapter;
	protected ExpandableListView expandableListView;
	protected View headerView, footerView, emptyView;
	// 触摸字母分组定义
	protected JnAssortView assortView;
	/**
	 * Group headers last read from the adapter; the index touch listener searches them by title.
	 */
	protected List<JnGpBean> assorts;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.jn_ex_list;
	}

	@Override
	protected void initViews()
	{
		expandableListView = rootView.findViewById(R.id.eListView);
		// 点击其他区域收回键盘
		expandableListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideKeyboard();
				// Returning false lets the list keep scrolling and handling clicks after the
				// keyboard is hidden.
				return false;
			}
		});
	}
	
	/**
	 * 返回空数据时需要显示的view
	 */
	protected View getEmptyView()
	{
		// Inflates the vsEmpty stub with jn_view_empty and returns its tvEmptyInfo view, which the
		// list shows while the adapter is empty.
		ViewStub emptyStub = rootView.findViewById(R.id.vsEmpty);
		emptyStub.setLayoutResource(R.layout.jn_view_empty);
		emptyStub.inflate();
		return rootView.findViewById(R.id.tvEmptyInfo);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		emptyView = getEmptyView();
		if (emptyView != null)
		{
			expandableListView.setEmptyView(emptyView);
		}
		headerView = getHeaderView();
		if (headerView != null)
		{
			expandableListView.addHeaderView(headerView);
		}
		footerView = getFooterView();
		if (footerView != null)
		{
			expandableListView.addFooterView(footerView);
		}
		adapter = getAdapter();
		expandableListView.setAdapter(adapter);
		if (isAssortShown())
		{
			initAssortView(isPopupShown());
		}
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
	 * 展开全部分组
	 */
	protected void expandAll()
	{
		// Reads the group count on each pass, so after setData it expands every group the adapter
		// now holds.
		for(int i = 0; i < adapter.getGroupCount(); i++)
		{
			expandableListView.expandGroup(i);
		}
	}
	
	/**
	 * 收起全部分组
	 */
	protected void collapseAll()
	{
		for(int i = 0; i < adapter.getGroupCount(); i++)
		{
			expandableListView.collapseGroup(i);
		}
	}
	
	/**
	 * 设置不能收起/展开
	 */
	protected void setCanCollapsing(final boolean canCollapsing)
	{
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id)
			{
				// Returning true consumes the click, so when canCollapsing is false a tap neither
				// expands nor collapses the group.
				return !canCollapsing;
			}
		});
	}
	
	/**
	 * 加载数据成功时调用，传入收到的数据
	 */
	protected void notifyDataSucceeded(List<T> data)
	{
		loadDataCompleted(true, data);
	}
	
	/**
	 * 加载数据失败时调用
	 */
	protected void notifyDataFailed()
	{
		loadDataCompleted(false, null);
	}

	private void loadDataCompleted(boolean dataSucceeded, List<T> data)
	{
		// 恢复上下拉刷新控件状态
		super.loadDataCompleted();
		// A failed load passes null and keeps the rows shown.
		if (data == null)
		{
			data = new ArrayList<T>();
		}
		if (dataSucceeded)
		{
			adapter.setData(data);
		}
		adapter.notifyDataSetChanged();
		if (assortView != null)
		{
			// Index letters follow the group order: groups titled A, B and D give the strip A, B,
			// D.
			assorts = adapter.getGroup();
			String[] assortsArr = new String[assorts.size()];
			for (int i = 0; i < assorts.size(); i++)
			{
				assortsArr[i] = assorts.get(i).getGpTitle();
			}
			assortView.setAssort(assortsArr);
			assortView.invalidate();
			// While the index is shown, every group stays expanded and taps can't collapse it, so
			// a group reached from the index shows its rows.
			expandAll();
			setCanCollapsing(false);
		}
		hideLoading();
	}

	/**
	 * 首字母索引控件定义<br>
	 * 需要在当前界面增加一个android:id=”@+id/vsAssort“的viewstub
	 */
	protected boolean isAssortShown()
	{
		return false;
	}

	/**
	 * 字母提示浮层定义<br>
	 * 需要在当前界面增加一个android:id=”@+id/vsAssort“的viewstub
	 */
	protected boolean isPopupShown()
	{
		return false;
	}
	
	/**
	 * Needs a vsAssort stub in the layout; the popup layout is inflated once per listener and
	 * reused for every touch.
	 */
	private void initAssortView(final boolean isHasPopup)
	{
		((ViewStub) rootView.findViewById(R.id.vsAssort)).inflate();// viewstub开始加载
		assortView = rootView.findViewById(R.id.assort);
		assortView.setOnTouchAssortListener(new JnAssortView.OnTouchAssortListener()
		{
			View layout = LayoutInflater.from(context).inflate(R.layout.jn_assort_indicator, null);
			TextView popText = layout.findViewById(R.id.tvGroup);
			PopupWindow window;
			
			@Override
			public void onTouchAssortUP()
			{
				if (isHasPopup)
				{
					if (window != null)
					{
						window.dismiss();
					}
					window = null;
				}
			}

			@Override
			public void onTouchAssortListener(String choose)
			{
				// Matches by title and uses the stored group index, not the list position; a
				// letter with no matching group leaves -1, and nothing happens.
				int position = -1;
				for (int i = 0; i < assorts.size(); i++)
				{
					JnGpBean info = assorts.get(i);
					if (choose.equals(info.getGpTitle()))
					{
						position = info.getGpIndex();
						break;
					}
				}
				
				if (position != -1)
				{
					expandableListView.setSelectedGroup(position);
					if (isHasPopup)
					{
						if (window == null)
						{
							// The 160-by-160-pixel popup is created once per touch, and
							// onTouchAssortUP dismisses it and clears the field, so the next touch
							// builds a new one.
							window = new PopupWindow(layout, 160, 160, false);
							window.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.CENTER, 0, 0);
						}
						popText.setText(choose);
					}
				}
			}
		});
	}
}
