package com.tordalia.app.ui.widget;

import com.tordalia.app.bean.CarInfo;

/** Told when the title bar's car selector picks another car. */
public interface CarChangeListener {
	void onCarChanged(CarInfo car);
}
