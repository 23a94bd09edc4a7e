/*
 * View holder that adds a logo image and a title text.
 */
package com.raldazo.jnlibs.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class JnGpHolder extends JnHolder {

	public ImageView ivGpLogo;
	public TextView tvGpTitle;

}
