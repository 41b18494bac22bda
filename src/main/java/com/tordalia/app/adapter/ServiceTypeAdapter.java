/*
 * Lists service types by name, with ArrayAdapter holding the items, and shows a check mark beside
 * the row at selectedPosition. selectedPosition starts at 0, so the first row is marked until
 * setSelectedPosition is called. The layout resource passed to super is not used by this getView,
 * which inflates its own layout.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleServiceTypeListBean.ServiceType;
import com.tordalia.zhongfanbao.R;

import java.util.List;

public class ServiceTypeAdapter extends ArrayAdapter<ServiceType> {

	private LayoutInflater inflater;
	private int selectedPosition;

	public ServiceTypeAdapter(Context context, int resource, List<ServiceType> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not redraw, so call notifyDataSetChanged after it. A value of -1 or one past the end
	 * leaves every row unmarked.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceTypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_view, null);
			holder = new ServiceTypeViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.textview);
			holder.checkmark = (TextView) convertView.findViewById(R.id.dui_textview);
			convertView.setTag(holder);
		} else {
			holder = (ServiceTypeViewHolder) convertView.getTag();
		}
		ServiceType item = getItem(position);
		holder.text.setText(item.serviceTypeName);

		// The mark's visibility is set both ways because a recycled row may still show the mark
		// from an earlier position.
		if (position == selectedPosition) {
			holder.checkmark.setVisibility(View.VISIBLE);
		} else {
			holder.checkmark.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
