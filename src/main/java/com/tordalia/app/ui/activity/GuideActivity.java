/*
 * Shows the guide pages in a ViewPager linked to a line indicator, passing the "enter" extra to
 * the page adapter so it knows how the guide was entered.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.tordalia.app.MyApplication;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;
import com.tordalia.zhongfanbao.R;

public class GuideActivity extends BaseActivtiy {
	GuidePagerAdapter adapter;
	private ViewPager pager;
	private LinePageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);

		String enter = getIntent().getStringExtra("enter");
		// Only when entered as "guider" it stores 0 under a key made of the prefix and the
		// logged-in user's id, e.g. user 42 gives "1.0.0_42"; the extra must be present because
		// equals is called on it.
		if (enter.equals("guider")) {
			SharedPreferences.Editor editor = PreferencesHelper.getPreferences(this).edit();
			editor.putInt("1.0.0_" + MyApplication.getLoginInfo().userId, 0);
			editor.commit();
		}
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (LinePageIndicator) findViewById(R.id.indicator);
		adapter = new GuidePagerAdapter(GuideActivity.this, getSupportFragmentManager(), enter);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the second page returns to the first and reports the key as not handled; on
			// any other page the base handling applies.
			if (pager.getCurrentItem() == 1) {
				pager.setCurrentItem(0);
				return false;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
