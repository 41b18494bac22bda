/*
 * Shows one news or activity item. onCreate reads the intent extras, requests the detail under the
 * tag "cmsInfo4zt" and, when asked, posts a click record under "clickStatistics". The shared
 * uiSuccess, uiError and uiFailure callbacks tell the replies apart by the message's threadName. A
 * detail reply fills the title, author, reformatted date and web page, and sets the right
 * action-bar button from preorderStatus. An apply request ("addVehicleBusinessHis") changes that
 * status and button in place, and errors on any other request swap the content for a reload panel.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.zhongfanbao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityInfoDetailsActivity extends BaseWebActivity
{
	protected ImageLoader loader = ImageLoader.getInstance();
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private WebView webView;
	LinearLayout loadingFailView;
	LinearLayout contentView;
	private int pageIndex = 0;
	private String newsId;
	private String infoTitle;
	Bundle extras;
	String preorderStatus;

	/**
	 * Only menuId "2" gets a right button. Status "0" gets a button wired to ApplyListener with
	 * the title, and "3" one wired to CancelListener. "2" and any other value, including null, get
	 * a button with no listener, and the whole action bar is made unfocusable, disabled and
	 * unclickable.
	 */
	private void updateActionButton(String title)
	{
		if ("2".equals(extras.getString("menuId")))
		{
			if ("0".equals(preorderStatus))
			{
				mActionBar.setRightButton(R.string.part_in, new ApplyListener(this,title));
			}else if ("2".equals(preorderStatus)) {
				mActionBar.setRightButton(R.string.sure_part_in, null);
				mActionBar.setFocusable(false);
				mActionBar.setEnabled(false);
				mActionBar.setClickable(false);
			}else if ("3".equals(preorderStatus)) {
				mActionBar.setRightButton(R.string.cancel_reservation, new CancelListener(this));
			}else {
				mActionBar.setRightButton(R.string.already_application, null);
				mActionBar.setFocusable(false);
				mActionBar.setEnabled(false);
				mActionBar.setClickable(false);
			}
		}
	}
	/**
	 * The tag given to showProgressHUD and netPost is the threadName the callbacks compare
	 * against, so the strings must match. With no current vehicle the user id is sent as an empty
	 * string.
	 */
	public void loadDetail()
	{
		showProgressHUD("", "cmsInfo4zt");
		String sessionId = MyApplication.getUserInfo().sessionId;
		String userId = "";
		if (MyApplication.getCurrentVehicle() != null)
		{
			userId = MyApplication.getCurrentVehicle().objId;
		}
		netPost("cmsInfo4zt", PackagePostData.cmsInfoDetail(newsId, sessionId,userId), ActivityInfoBean.class);
	}

	/**
	 * The content is made visible before parsing. If publishTime is not in "yyyy-MM-dd HH:mm"
	 * form, the ParseException skips the date text and loadUrl, but the title, author and button
	 * are already set.
	 */
	public void showDetail(ActivityInfoBean activityInfo)
	{
		contentView.setVisibility(View.VISIBLE);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat publishFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat shownFormat = new SimpleDateFormat("MM-dd HH:mm");
		try
		{
			infoTitle = activityInfo.detail.infoTitle;
			String publishTime = activityInfo.detail.publishTime;
			preorderStatus = activityInfo.detail.preorderStatus;
			updateActionButton(infoTitle);
			
			String authorName = activityInfo.detail.carrierDepteName;

			titleView.setText(infoTitle);
			authorView.setText(authorName);
			c.setTime(publishFormat.parse(publishTime));
			// Only month, day, hour and minute are shown; the year is dropped.
			dateView.setText(shownFormat.format(c.getTime()));

			webView.loadUrl(activityInfo.detail.infoUrl);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * A success for this request is ignored in uiSuccess. Its error or failure still opens the
	 * reload panel, because only "addVehicleBusinessHis" is singled out there.
	 */
	public void recordClick(String newsID)
	{
		showProgressHUD("","clickStatistics");
		netPost("clickStatistics", PackagePostData.clickStatistics("cmsInfoDetail", newsID, MyApplication.getUserInfo().sessionId), OFBaseBean.class);
	}
	
	/**
	 * Sends newsId, the session id and the current vehicle's objId, or an empty string without a
	 * vehicle. The reply goes through uiSuccess's apply branch.
	 */
	public void applyForActivity() 
	{
		String userId = "";
		if (MyApplication.getCurrentVehicle() != null)
		{
			userId = MyApplication.getCurrentVehicle().objId;
		}
		showProgressHUD("", "addVehicleBusinessHis");
		netPost("addVehicleBusinessHis", PackagePostData.cmsApply4Activity(newsId, MyApplication.getUserInfo().sessionId, userId), ActivityInfoBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo_details);
		mActionBar.showBackButton();

		extras = getIntent().getExtras();
		// menuId "1" picks one title and any other value the other. updateActionButton later reads
		// menuId from the same extras.
		if ("1".equals(extras.getString("menuId")))
		{
			setTitles(R.string.brandsnewsdetail_title);
		} else
		{
			setTitles(R.string.marketingdetail_title);
		}
		// getInt yields 0 when the key is absent, so a click is recorded only when the value is
		// exactly 1.
		int statistics = extras.getInt("statistics");

		titleView = (TextView) findViewById(R.id.marketing_detail_title);
		authorView = (TextView) findViewById(R.id.marketing_detail_author);
		dateView = (TextView) findViewById(R.id.marketing_detail_date);
		loadingFailView = (LinearLayout) findViewById(R.id.loading_fail);
		contentView = (LinearLayout) findViewById(R.id.main_content);
		loadingFailView.setVisibility(View.INVISIBLE);
		contentView.setVisibility(View.INVISIBLE);

		newsId = extras.getString("newsId");
		loadDetail();
		if (statistics==1)
		{
			recordClick(newsId);//点击详情时记录
		}
		// showDetail loads into this webView when the detail reply arrives.
		webView = setupWebView(R.id.weblayout);

	}

	@Override
	public void uiError(OFNetMessage netMessage)
	{
		// An apply error only toasts the server's resultNote and leaves the page shown. Other
		// errors show the fail panel with ReloadOnErrorListener.
		if ("addVehicleBusinessHis".equals(netMessage.threadName))
		{
			Toast.makeText(ActivityInfoDetailsActivity.this, netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}else {
			contentView.setVisibility(View.INVISIBLE);
			loadingFailView.setVisibility(View.VISIBLE);
			Button btnReLoadContacts = (Button) findViewById(R.id.btn_loadcontacts);
			btnReLoadContacts.setOnClickListener(new ReloadOnErrorListener(this));
		}
	}

	@Override
	public void uiFailure(OFNetMessage netMessage)
	{
		// Same split as uiError, but the toast shows netMessage.errors and the reload button gets
		// ReloadOnFailureListener.
		if ("addVehicleBusinessHis".equals(netMessage.threadName))
		{
			Toast.makeText(ActivityInfoDetailsActivity.this, netMessage.errors, Toast.LENGTH_SHORT).show();
		}else {
			contentView.setVisibility(View.INVISIBLE);
			loadingFailView.setVisibility(View.VISIBLE);
			Button btnReLoadContacts = (Button) findViewById(R.id.btn_loadcontacts);
			btnReLoadContacts.setOnClickListener(new ReloadOnFailureListener(this));
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		// The click record was requested as OFBaseBean, so it returns before the cast to
		// ActivityInfoBean.
		if ("clickStatistics".equals(netMessage.threadName))
		{
			return;
		}
		
		ActivityInfoBean activityInfo = (ActivityInfoBean) netMessage.responsebean;
		if ("addVehicleBusinessHis".equals(netMessage.threadName))
		{
			// The status is set to "1" locally so the button shows the taken-part text without
			// reloading; infoTitle is formatted into the toast string.
			preorderStatus = "1";
			mActionBar.setRightButton(R.string.taken_part_in, null);
			Toast.makeText(ActivityInfoDetailsActivity.this, getString(R.string.toastisparticipatein,infoTitle), Toast.LENGTH_LONG).show();
		}else {
			showDetail(activityInfo);
		}
	}

}
