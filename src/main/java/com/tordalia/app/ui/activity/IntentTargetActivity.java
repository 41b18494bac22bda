package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * A screen that only shows its title and the extras it was opened with.
 */
abstract class IntentTargetActivity extends BaseActivtiy {
	private final String title;

	IntentTargetActivity(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_target);
		setTitles(title);
		mActionBar.showBackButton();
		((TextView) findViewById(R.id.tv_extras)).setText(describeExtras());
	}

	/** One "key：value" line per extra. */
	String describeExtras() {
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(key).append('：').append(extras.get(key)).append('\n');
			}
		}
		return text.toString();
	}
}
