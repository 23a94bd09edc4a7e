/*
 * Inflates the image layout and binds its image view; the shown code sets no image on it.
 */
package com.soltalor.bld.activity.z;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;

public class ImageActivity extends BaseActivity
{

	@BindView(R.id.iv_image)
	ImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_z);
		ButterKnife.bind(this);

	}

	public static void openThis()
	{
	}
}
