/*
 * Adapter that lists search results in the input box's dropdown, showing each result's plate
 * number in a single text view.
 */
package com.tordalia.app.ui.activity.shake;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.searchVehicle4CheXingZhe;
import com.tordalia.zhongfanbao.R;

import java.util.List;

class VehicleResultAdapter extends ArrayAdapter<searchVehicle4CheXingZhe.SearchRes> {
	final ShakeNaviActivity activity;
	
    /**
     * The layout id passed here only reaches the superclass; getView always inflates
     * listitem_textview.
     */
    public VehicleResultAdapter(ShakeNaviActivity act, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);
		activity = act;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ResultViewHolder holder;

        // A new row is inflated and its text view is cached in a holder on the view's tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.listitem_textview, null);

            holder = new ResultViewHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.textview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ResultViewHolder) view.getTag();
        }
        searchVehicle4CheXingZhe.SearchRes result = getItem(position);
        holder.textView.setText(result.lpno);
        return view;
    }

}
