/*
 * Applies a choice from the search-type dropdown. Positions 0, 1 and 2 set searchType, swap the
 * input hint, and show the history button only when that type has saved entries.
 */
package com.tordalia.app.ui.activity.shake;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.zhongfanbao.R;

class SearchTypeItemListener implements AdapterView.OnItemClickListener {
	final ShakeNaviActivity activity;
	SearchTypeItemListener(ShakeNaviActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int selectedItemPostion, long itemId) {
		// Old input is cleared first so text typed for one type is not checked against another
		// type's rules.
		activity.lpnoEdit.getText().clear();
		if(selectedItemPostion == 0) {
			activity. searchType = 0;
			activity.lpnoEdit.setHint(R.string.vehicleIdnotnull);
			activity.searchButton.setVisibility(View.VISIBLE);
			int historyCount = PlateHistory.getAll().size();
			if(historyCount>0)
				activity.historyButton.setVisibility(View.VISIBLE);
			else
				activity.historyButton.setVisibility(View.GONE);
		} else if(selectedItemPostion == 1) {
			activity.searchType = 1;
			activity.lpnoEdit.setHint(R.string.hint_input_navi_vehicle_alias);
			activity.searchButton.setVisibility(View.VISIBLE);
			
			int historyCount = AliasHistory.getAll().size();
			if(historyCount>0)
				activity.historyButton.setVisibility(View.VISIBLE);
			else
				activity.historyButton.setVisibility(View.GONE);
		} else if(selectedItemPostion == 2) {
			activity.searchType = 2;
			activity.lpnoEdit.setHint(R.string.hint_input_navi_mobile);
			activity.searchButton.setVisibility(View.VISIBLE);
			
			int historyCount = MobileHistory.getAll().size();
			if(historyCount>0)
				activity.historyButton.setVisibility(View.VISIBLE);
			else
				activity.historyButton.setVisibility(View.GONE);
		}
		
		// The previous selection is dropped for any tapped position, so navigation in modes 1 and
		// 2 needs a fresh pick.
		activity.selectedVehicle = null;
	}
	
}
