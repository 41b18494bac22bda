package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.DetectionBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.zhongfanbao.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Vehicle check-up: shows the last score (extra "scoreValue"), requests a new check-up of the
 * current car, plays the detection progress over the reported fault codes, then shows the new
 * score with one star per 20 points.
 */
public class DetectionActivity extends BaseActivtiy {
	View detectingLayout;
	View resultLayout;
	ProgressBar progressBar;
	TextView messageView;
	ListView faultListView;
	View[] starViews;
	Animation starAnimation;
	/** The list DetectionHandler fills is the adapter itself, so every added row shows at once. */
	DetectionFaultAdapter faultItems;
	JSONArray faultArray = new JSONArray();
	long duration = 5000;
	volatile int progress;
	volatile boolean progressRunning;
	Handler progressHandler;
	Handler starHandler;
	int starIndex;
	int starCount;
	String vehicleId;
	Object detectionData;
	private String scoreValue;
	private TextView scoreText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detection);
		setTitles(R.string.status_exponent);
		detectingLayout = findViewById(R.id.detecting_layout);
		resultLayout = findViewById(R.id.result_layout);
		progressBar = (ProgressBar) findViewById(R.id.detection_progress);
		messageView = (TextView) findViewById(R.id.detection_message);
		faultListView = (ListView) findViewById(R.id.fault_list);
		scoreText = (TextView) findViewById(R.id.score_text);
		starViews = new View[] { findViewById(R.id.star1), findViewById(R.id.star2), findViewById(R.id.star3),
				findViewById(R.id.star4), findViewById(R.id.star5) };
		starAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		starAnimation.setDuration(400);
		faultItems = new DetectionFaultAdapter(this, this);
		faultListView.setAdapter(faultItems);
		progressHandler = new DetectionHandler(this);
		starHandler = new DetectionStarHandler(this);
		findViewById(R.id.btn_share).setOnClickListener(new ShareReportClickListener(this));
		findViewById(R.id.btn_history).setOnClickListener(new FaultHistoryClickListener(this));

		scoreValue = getIntent().getStringExtra("scoreValue");
		scoreText.setText(scoreValue);
		CarInfo car = MyApplication.getCurrentVehicle();
		vehicleId = car == null ? null : car.objId;
		if (!TextUtils.isEmpty(vehicleId)) {
			netPost("vehicleCheckUp", PackagePostData.vehicleCheckUp(vehicleId), DetectionBean.class);
		}
	}

	@Override
	protected void onDestroy() {
		stopAnimation();
		super.onDestroy();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("vehicleCheckUp".equals(netMessage.threadName)) {
			DetectionBean bean = (DetectionBean) netMessage.responsebean;
			try {
				faultArray = new JSONArray(JsonUtil.toJson(bean.detail.faults));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			detectionData = bean;
			faultItems.clear();
			new Thread(new DetectionProgressRunnable(this)).start();
		}
	}

	/** Runs on the detection thread, before message 3; a star run still going ends unseen. */
	void startDetection() {
		starIndex = starViews.length + 1;
		progress = 0;
		progressRunning = true;
	}

	void finishDetection() {
		progressRunning = false;
		detectingLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		faultListView.setSelection(0);
	}

	void showResult() {
		int score = calculateScore(detectionData);
		scoreText.setText(String.valueOf(score));
		for (View star : starViews) {
			star.setBackgroundResource(android.R.drawable.btn_star_big_off);
		}
		starIndex = 0;
		starCount = Math.max(0, Math.min(starViews.length, (score + 19) / 20));
		new Thread(new DetectionStarRunnable(this)).start();
	}

	/** Ends both runs (the star loop steps past the last star) and lights the earned stars at once. */
	void stopAnimation() {
		progressRunning = false;
		progress = 100;
		starIndex = starViews.length + 1;
		for (int i = 0; i < starCount; i++) {
			starViews[i].setBackgroundResource(R.drawable.cxz_condition_index_star_hl);
		}
	}

	/** The score the server sent, or the last score given to this screen before the check-up. */
	int calculateScore(Object data) {
		return data == null ? Integer.parseInt(scoreValue) : ((DetectionBean) data).detail.score;
	}
}
