/*
 * Shows the detection screen's fault items, one detection_row_item row per item, and reuses rows
 * through a FaultViewHolder kept in each row's tag.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tordalia.zhongfanbao.R;

public class DetectionFaultAdapter extends ArrayAdapter<Object> {
	final DetectionActivity activity;
	
	public DetectionFaultAdapter(final DetectionActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaultViewHolder holder;
		Object item = getItem(position);
		
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag, so no lookup is repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.detection_row_item, parent, false);
			holder = new FaultViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FaultViewHolder) convertView.getTag();
		}

		// 设置数据到View上
		FaultItem faultItem = (FaultItem) item;
		holder.icon.setBackgroundResource(faultItem.iconRes);
		holder.codeView.setText(faultItem.code);
		holder.descriptionView.setText(faultItem.description);

		return convertView;
	}

}
