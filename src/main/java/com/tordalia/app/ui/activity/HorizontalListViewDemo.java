/*
 * Demonstrates two horizontal lists, one over a data string array and one over a price string
 * array, inside a layout that appears with a popup animation. The button and each list get their
 * own listener object, and each listener is built with this activity.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.zhongfanbao.R;

public class HorizontalListViewDemo extends BaseActivtiy {

	StringArrayAdapter priceAdapter, dataAdapter;
	HorizontalListView dataListView, priceListView;
	LinearLayout contentLayout;
	Button demoButton;
	Animation popupAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewdemo);
		setTitles(R.string.brandsnews_title);
		mActionBar.hideRightButton();
		dataAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.dataobjects));
		priceAdapter = new StringArrayAdapter(this, getResources().getStringArray(R.array.priceobjects));
		contentLayout = (LinearLayout) findViewById(R.id.ll_view);
		popupAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		// Attaches the animation and then makes the layout visible, so the animation plays the
		// next time the layout is drawn.
		contentLayout.setAnimation(popupAnimation);
		contentLayout.setVisibility(View.VISIBLE);
		dataListView = (HorizontalListView) findViewById(R.id.listview);
		priceListView = (HorizontalListView) findViewById(R.id.listview2);
		demoButton = (Button) findViewById(R.id.button);
		demoButton.setOnClickListener(new DemoButtonClickListener(this));
		// bindAdapter connects each string adapter to its horizontal list before the item click
		// listeners are set.
		dataListView.bindAdapter(dataAdapter);
		priceListView.bindAdapter(priceAdapter);
		dataListView.setOnItemClickListener(new DataItemClickListener(this));
		priceListView.setOnItemClickListener(new PriceItemClickListener(this));
	}
}
