package com.tordalia.app.ui.activity.shake;

import com.tordalia.app.bean.VehicleListBean;

/**
 * Told when a public vehicle marker is tapped on MapSelectFragment.
 */
interface VehicleSelectListener {
	void onVehicleSelected(VehicleListBean.Vehicle vehicle);
}
