/*
 * Handles a tap on a row of the input box's dropdown, which holds either vehicle search results or
 * one of three kinds of saved history. Each branch turns the tapped row into a SearchRes stored as
 * the activity's selected vehicle, then clears the map fragment and shows that vehicle on it.
 * Later navigation reads that shared selectedVehicle, so every branch sets it before the map is
 * redrawn.
 */
package com.tordalia.app.ui.activity.shake;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes;
import com.tordalia.zhongfanbao.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HistoryItemListener implements AdapterView.OnItemClickListener {

	final ShakeNaviActivity activity;
	HistoryItemListener(ShakeNaviActivity act) {
		activity = act;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View v, int selectedItemPostion, long itemId) {
    	Object item = parent.getAdapter().getItem(selectedItemPostion);
    	// Search results come from a server search. Picking one in alias or mobile mode also
    	// relabels the type selector and drops the mode back to 0, so afterwards searchWithInput
    	// takes the vehicle's mobile as its key.
    	if(item instanceof SearchRes) {
    		activity.selectedVehicle = (SearchRes)item;
    		activity.mapFragment.clearMap();
    		activity.mapFragment.showVehicle(activity.selectedVehicle);
    		if(activity.searchType ==1 || activity.searchType == 2) {
    			// Build.VERSION.SDK is a string, so it is parsed before being compared with API
    			// level 17; the false flag keeps the selector from filtering its list on the new
    			// text.
    			if(Build.VERSION.SDK !=null && Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
    				activity.dropEdit.setText(activity.getString(R.string.search_vehicle_no), false);
    			} else {
    				// setText(CharSequence, boolean) is not public on older platforms, call it via reflection
    				try {
    					Method m = AutoCompleteTextView.class.getDeclaredMethod("setText", CharSequence.class, boolean.class);
    					m.setAccessible(true);
    					m.invoke(activity.dropEdit, activity.getString(R.string.search_vehicle_no), false);
    				} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
    			}
    			activity.searchType = 0;
    		}
    	} else if (item instanceof PlateHistory){
    		// History rows are not SearchRes objects, so a new one is built from nine copied
    		// fields; searchType is left unchanged in this branch.
    		PlateHistory p = (PlateHistory) item;
    		activity.selectedVehicle = new com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes();
    		activity.selectedVehicle.lpno = p.lpno;
    		activity.selectedVehicle.objId = p.objId;
    		activity.selectedVehicle.mobile = p.mobile;
    		activity.selectedVehicle.latitude = p.latitude;
    		activity.selectedVehicle.longitude = p.longitude;
    		activity.selectedVehicle.onlineStatus = p.onlineStatus;
    		activity.selectedVehicle.userId = p.userId;
    		activity.selectedVehicle.idName = p.idName;
    		activity.selectedVehicle.serviceTypeId = p.serviceTypeId;
    		activity.mapFragment.clearMap();
    		activity.mapFragment.showVehicle(activity.selectedVehicle);
    	} else if (item instanceof AliasHistory){
    		// Same copy as the plate branch, for alias history.
    		AliasHistory p = (AliasHistory) item;
    		activity.selectedVehicle = new com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes();
    		activity.selectedVehicle.lpno = p.lpno;
    		activity.selectedVehicle.objId = p.objId;
    		activity.selectedVehicle.mobile = p.mobile;
    		activity.selectedVehicle.latitude = p.latitude;
    		activity.selectedVehicle.longitude = p.longitude;
    		activity.selectedVehicle.onlineStatus = p.onlineStatus;
    		activity.selectedVehicle.userId = p.userId;
    		activity.selectedVehicle.idName = p.idName;
    		activity.selectedVehicle.serviceTypeId = p.serviceTypeId;
    		activity.mapFragment.clearMap();
    		activity.mapFragment.showVehicle(activity.selectedVehicle);
    	} else if (item instanceof MobileHistory){
    		// Same copy as the plate branch, for mobile history.
    		MobileHistory p = (MobileHistory) item;
    		activity.selectedVehicle = new com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes();
    		activity.selectedVehicle.lpno = p.lpno;
    		activity.selectedVehicle.objId = p.objId;
    		activity.selectedVehicle.mobile = p.mobile;
    		activity.selectedVehicle.latitude = p.latitude;
    		activity.selectedVehicle.longitude = p.longitude;
    		activity.selectedVehicle.onlineStatus = p.onlineStatus;
    		activity.selectedVehicle.userId = p.userId;
    		activity.selectedVehicle.idName = p.idName;
    		activity.selectedVehicle.serviceTypeId = p.serviceTypeId;
    		activity.mapFragment.clearMap();
    		activity.mapFragment.showVehicle(activity.selectedVehicle);
    	}
    }
	
}
