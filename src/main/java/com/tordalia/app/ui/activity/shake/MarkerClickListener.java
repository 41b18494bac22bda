/*
 * Click handler bound to one map marker: it asks the fragment to navigate to that marker's
 * position.
 */
package com.tordalia.app.ui.activity.shake;

import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.Marker;
import com.tordalia.zhongfanbao.R;

class MarkerClickListener implements View.OnClickListener {
	final MapSelectFragment fragment;
	private final Marker marker;
	
	MarkerClickListener (MapSelectFragment map, Marker target) {
		fragment = map;
		marker = target;
	}
	
	@Override
	public void onClick(View v) {
		
		// Exactly 0,0 is read as a vehicle with no known position, so a toast is shown instead of
		// navigating.
		if(marker.getPosition().latitude==0 && marker.getPosition().longitude==0) {
			Toast.makeText(fragment.getActivity(), R.string.toast_msg, Toast.LENGTH_LONG).show();
		}  else { 
			fragment.navigateTo(marker.getPosition().latitude, marker.getPosition().longitude);
		}
	}
	
}
