/*
 * Drives the detection animation on the UI thread by message code: 3 starts a run, 1 advances it
 * and 2 ends it. Code 3 stamps the start time and builds the activity's fault items from its fault
 * array. Each 1 turns the time elapsed over the activity's duration into a percentage and a list
 * position. Code 2 lets the activity finish and show the result.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordalia.zhongfanbao.R;

import org.json.JSONException;
import org.json.JSONObject;

class DetectionHandler extends Handler {
	final
	DetectionActivity activity;
	DetectionHandler(final DetectionActivity activity) {
		this.activity = activity;
    }
	private long startTime = 0;
	
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 3:
			startTime = System.currentTimeMillis();
			
			activity.detectingLayout.setVisibility(View.VISIBLE);
			activity.resultLayout.setVisibility(View.GONE);
			for(int index = 0; index < activity.faultArray.length(); index++) {
				try {
					// A missing c or d key throws JSONException, which skips only that entry and
					// keeps the loop going.
					JSONObject faultObj = activity.faultArray.getJSONObject(index);
					String faultCode = faultObj.getString("c").trim();
					String faultDesc = faultObj.getString("d").trim();
					
					int iconRes = R.drawable.trans;
					// The first letter of the code picks the icon, and any other letter (or an empty
					// code) keeps the transparent default.
					String category = faultCode.isEmpty() ? "" : faultCode.substring(0, 1);
					if("P".equals(category)) {
						iconRes = R.drawable.cxz_condition_index_icon_power;
					}else if("C".equals(category)) {
						iconRes = R.drawable.cxz_condition_index_icon_car_chasis;
					}else if("B".equals(category)) {
						iconRes = R.drawable.cxz_condition_index_icon_car_body;
					}else if("U".equals(category)) {
						iconRes = R.drawable.cxz_condition_index_icon_signal;
					}
					activity.faultItems.add(new FaultItem(activity, iconRes, faultCode, faultDesc));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			break;
			
		case 1:
			long currTime = System.currentTimeMillis();
			long deltaTime = currTime - startTime;
			
			// Progress is the elapsed share of duration in whole percent, e.g. 7300 ms of 10000
			// gives 73; the bar and text change only when that number changes.
			int currProgress = (int) (100 * deltaTime / activity.duration);
			if(currProgress != activity.progress) {
				activity.progress = currProgress;
				activity.progressBar.setProgress(activity.progress);
				
				// The message text follows fixed bands: below 72, 72 to 76, 77 to 83 and 84 to 99;
				// at 100 or more the last text set stays.
				if(activity.progress >= 0 && activity.progress < 72) {
					activity.messageView.setText(R.string.detectionMessage1);	
				}

				if(72 <= activity.progress && activity.progress < 77) {
					activity.messageView.setText(R.string.detectionMessage2);	
				}

				if(77 <= activity.progress && activity.progress < 84) {
					activity.messageView.setText(R.string.detectionMessage3);	
				}

				if(84 <= activity.progress && activity.progress < 100) {
					activity.messageView.setText(R.string.detectionMessage4);	
				}
			}
			// 更新已检测故障数量
			int currFault = (int) (deltaTime * activity.faultListView.getCount() / activity.duration);
			// The cap keeps the selection on the last row once elapsed time passes duration; e.g.
			// 5 rows at 5000 of 10000 ms gives 5000*5/10000 = row 2.
			currFault = Math.min(currFault, activity.faultListView.getCount() - 1);
			activity.faultListView.setSelection(currFault);
			break;
			
		case 2:
			activity.finishDetection();
			activity.showResult();
			break;
		}
	}
}
