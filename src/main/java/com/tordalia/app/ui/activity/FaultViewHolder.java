/*
 * Caches the three views of a fault row, so getView looks them up once per inflated row rather
 * than on every bind.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.zhongfanbao.R;

class FaultViewHolder {

	public ImageView icon;
	public TextView codeView;
	public TextView descriptionView;
	
	public void bindViews(View view) {
		icon = (ImageView) view.findViewById(R.id.trouble_icon);
		codeView = (TextView) view.findViewById(R.id.trouble_code);
		descriptionView = (TextView) view.findViewById(R.id.trouble_desc);
	}
	
}
