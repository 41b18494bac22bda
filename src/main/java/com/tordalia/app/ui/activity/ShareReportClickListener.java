/*
 * Shares the detection report: it scores the detection data, picks one of three message texts by
 * score band and sends them with the report file.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.utils.DensityUtils;
import com.tordalia.zhongfanbao.R;

import java.io.File;

class ShareReportClickListener implements View.OnClickListener{
	final
	DetectionActivity activity;
	ShareReportClickListener(final DetectionActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		String subject = activity.getString(R.string.status_exponent);
		File shareFile = DensityUtils.getReportFile(activity);
		String content = "";
		int calScore = activity.calculateScore(activity.detectionData);
		// Bands are 80 and up, 61 to 79, and 60 and below; e.g. 72 uses content2 and scorevalue2.
		// Every int falls in one band, so content is always filled.
		if(calScore >= 80) {
			content = activity.getString(R.string.content1) + calScore +activity.getString(R.string.scorevalue1);
		}else if (calScore > 60 && calScore< 80) {
			content = activity.getString(R.string.content2) + calScore+ activity.getString(R.string.scorevalue2);
		}else if (calScore <= 60 ) {
			content = activity.getString(R.string.content3) + calScore+ activity.getString(R.string.scorevalue3);
		}
		DensityUtils.shareReport(activity,subject,shareFile,subject+content);
		
	}
}
