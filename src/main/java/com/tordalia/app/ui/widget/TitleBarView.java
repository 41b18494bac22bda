/*
 * Builds a coloured title bar from widget_title_bar and wires its back button and car plate;
 * callers then show or hide buttons, add image buttons and turn on the car selector. The plate
 * shows MyApplication's current car. A click on it moves to the next car in carList and reports
 * the change to a CarChangeListener and, as a CarUpdateEvent, to the EventBus.
 */
package com.tordalia.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.event.CarUpdateEvent;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** Title bar: back button (finishes the activity), title, car selector, image buttons, right button. */
public class TitleBarView extends LinearLayout {
	private final Button backButton;
	private final Button rightButton;
	private final View menuButton;
	private final TextView titleText;
	private final TextView carText;
	private final LinearLayout imageButtons;
	private CarChangeListener carChangeListener;

	public TitleBarView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF1E7FD6);
		setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
		LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
		backButton = findViewById(R.id.title_back);
		rightButton = findViewById(R.id.title_right);
		menuButton = findViewById(R.id.title_menu);
		titleText = findViewById(R.id.title_text);
		carText = findViewById(R.id.title_car);
		imageButtons = findViewById(R.id.title_images);
		// Back finishes the hosting activity, so the view must be created with an Activity
		// context.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		carText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNextCar();
			}
		});
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/** Shows the right button with a string or a drawable resource. */
	public void setRightButton(int textOrDrawableRes, View.OnClickListener listener) {
		// The resource's type picks the branch. A drawable becomes the background with its word as
		// text; anything else is set as a string resource over a transparent background.
		if ("drawable".equals(getResources().getResourceTypeName(textOrDrawableRes))) {
			rightButton.setText(wordFor(textOrDrawableRes));
			rightButton.setBackgroundResource(textOrDrawableRes);
		} else {
			rightButton.setText(textOrDrawableRes);
			rightButton.setBackgroundColor(Color.TRANSPARENT);
		}
		rightButton.setOnClickListener(listener);
		rightButton.setVisibility(VISIBLE);
	}

	public void showBackButton() {
		backButton.setVisibility(VISIBLE);
	}

	public void hideLeftButton() {
		backButton.setVisibility(GONE);
	}

	public void hideRightButton() {
		rightButton.setVisibility(GONE);
	}

	public View getBackButton() {
		return backButton;
	}

	public View getMenuButton() {
		return menuButton;
	}

	/** A button drawn with the drawable, showing its word (wordFor). */
	public void addImageButton(int drawableRes, View.OnClickListener listener) {
		// Style 0 and style resource 0 leave out the platform button look, so only the drawable
		// and padding shape it; buttons line up in the order added.
		Button button = new Button(getContext(), null, 0, 0);
		button.setBackgroundResource(drawableRes);
		button.setText(wordFor(drawableRes));
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int padding = Math.round(6 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, 0, padding, 0);
		button.setOnClickListener(listener);
		imageButtons.addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The word on a drawable button: the string resource named as the drawable, or none. */
	private CharSequence wordFor(int drawableRes) {
		Resources res = getResources();
		// E.g. a drawable named share finds a string named share in the same package.
		// getIdentifier returns 0 when there is none, giving no text.
		int word = res.getIdentifier(res.getResourceEntryName(drawableRes), "string", res.getResourcePackageName(drawableRes));
		return word == 0 ? null : res.getText(word);
	}

	public void showCarSelector() {
		carText.setVisibility(VISIBLE);
		refreshCarInfo();
	}

	public void setCarChangeListener(CarChangeListener listener) {
		carChangeListener = listener;
	}

	public void setCarPlateTouchListener(View.OnTouchListener listener) {
		carText.setOnTouchListener(listener);
	}

	/** Shows the current car's plate. */
	public void refreshCarInfo() {
		CarInfo car = MyApplication.getCurrentCar();
		carText.setText(car == null ? getContext().getString(R.string.no_vehicles) : car.getLpnoName());
	}

	/** Makes the next car of the list the current one and tells the listener and the bus. */
	private void selectNextCar() {
		ArrayList<CarInfo> cars = MyApplication.getInstance().carList;
		// With one car or none, a click changes nothing.
		if (cars.size() > 1) {
			// Wraps around: with 3 cars and defaultPrivIndex 2, the next is index 0.
			CarInfo car = cars.get((MyApplication.getInstance().defaultPrivIndex + 1) % cars.size());
			// Set before refreshCarInfo so the plate shows the new car. The listener is optional,
			// while the bus event is posted on every change.
			MyApplication.setCurrentCar(car);
			refreshCarInfo();
			if (carChangeListener != null) {
				carChangeListener.onCarChanged(car);
			}
			EventBus.getDefault().post(new CarUpdateEvent());
		}
	}
}
