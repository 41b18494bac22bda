package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.MyCarInfoFragment;
import com.tordalia.app.ui.fragment.MyCarMapFragment;
import com.tordalia.app.ui.fragment.StatisticsDayDataFragment;
import com.tordalia.app.ui.fragment.StatisticsMonthDataFragment;
import com.tordalia.zhongfanbao.R;

/**
 * 主界面：车辆位置、我的车辆、日统计、月统计四个标签。Intent extra "tab" (0-3) picks the tab.
 */
public class MainTabActivity extends BaseActivtiy implements RadioGroup.OnCheckedChangeListener {
	static final int TAB_MONTH = 3;
	private static final int[] TAB_IDS = { R.id.tab_map, R.id.tab_car, R.id.tab_day, R.id.tab_month };
	private static final String[] TAB_TITLES = { "车辆位置", "我的车辆", "日统计", "月统计" };
	private static final Class<?>[] TAB_CLASSES = { MyCarMapFragment.class, MyCarInfoFragment.class,
			StatisticsDayDataFragment.class, StatisticsMonthDataFragment.class };
	private final Fragment[] tabs = new Fragment[TAB_IDS.length];
	private int current = -1;
	/** The current car when the tabs were last switched. */
	private CarInfo shownCar;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(TAB_IDS[getIntent().getIntExtra("tab", 0)]);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		tabGroup.check(TAB_IDS[intent.getIntExtra("tab", current)]);
	}

	public boolean isMapTabSelected() {
		return current == 0;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId && i != current) {
				showTab(i);
			}
		}
	}

	/**
	 * Hides the shown tab and shows (adding it the first time) the tab at index. Tabs made while
	 * another car was current (before paging in 我的车辆) are made anew, and the title bar's image
	 * buttons with them. The title's car selector is the map tab's and shows with it only.
	 */
	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shownCar != MyApplication.getCurrentCar()) {
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] != null) {
					transaction.remove(tabs[i]);
					tabs[i] = null;
				}
			}
			((ViewGroup) findViewById(R.id.title_images)).removeAllViews();
		} else if (current >= 0) {
			transaction.hide(tabs[current]);
		}
		shownCar = MyApplication.getCurrentCar();
		if (tabs[index] == null) {
			tabs[index] = Fragment.instantiate(this, TAB_CLASSES[index].getName());
			transaction.add(R.id.tab_content, tabs[index]);
		} else {
			transaction.show(tabs[index]);
		}
		transaction.commit();
		current = index;
		findViewById(R.id.title_car).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		setTitles(TAB_TITLES[index]);
	}
}
