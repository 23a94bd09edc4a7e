/*
 * Shows a screen with a toolbar and an image view. The toolbar carries the activity title in white
 * and acts as the support action bar. Its back icon finishes the activity.
 */
package com.soltalor.bld.activity.z;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;

public class ContractActivity extends BaseActivity
{

	@BindView(R.id.toolbar_contract)
	Toolbar toolbarContract;
	@BindView(R.id.iv_contract)
	ImageView ivContract;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_);
		ButterKnife.bind(this);

		toolbarContract.setTitle(getTitle());
		toolbarContract.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbarContract);
		toolbarContract.setNavigationIcon(R.mipmap.back);
		toolbarContract.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}
}
