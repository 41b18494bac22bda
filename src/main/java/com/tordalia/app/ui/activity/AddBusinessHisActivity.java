/*
 * Form for adding a business history entry. The time field and its button share one listener, and
 * the category field and its button share another; the category picker is a single-choice list
 * built from a string array. save validates the fields, then posts under "addVehicleBusinessHis".
 * On success it returns result code 1000, which BusinessHistoryListActivity checks to reload its
 * list, and finishes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.OptionItem;
import com.tordalia.app.ui.dialog.OptionPickerDialog;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHisActivity extends BaseActivtiy
{
	private Button timeButton;
	private Button categoryButton;
	EditText timeEdit, categoryEdit;
	private EditText captionEdit;
	private EditText remarkEdit;
	private EditText costEdit;
	MonthPickerDialog datePickerDialog;
	OptionPickerDialog typePicker;
	String categoryId;
	
	private View.OnClickListener timeClickListener;
	private View.OnClickListener categoryClickListener;
	/**
	 * Ids are 1-based position strings, so the third name gets id "3". Reordering the array
	 * changes the ids that are sent.
	 */
	private List<OptionItem> loadBusinessTypes(){
		List<OptionItem> types = new ArrayList<OptionItem>();
		String[] typeNames = getResources().getStringArray(R.array.business_his_types);
		OptionItem option;
		for (int i=0; i<typeNames.length;i++){
			option = new OptionItem();
			option.name = typeNames[i];
			option.id = (i+1)+"";
			types.add(option);
		}
		return types;
		
	}
	/**
	 * Whitespace-only text counts as empty.
	 */
	private boolean isEmpty(EditText editText) {
		return "".equals(editText.getText().toString().trim());
	}

	/**
	 * Time is checked before category, and only the first of these two is reported. An empty
	 * caption overrides either message and takes focus, so with all three empty the caption hint
	 * is shown; -1 means nothing is missing.
	 */
	private boolean validateInput() {
		
		int messageRes = -1;
		if (isEmpty(timeEdit)){
			messageRes = R.string.business_his_add_time_hint;
		}
		else if (isEmpty(categoryEdit)){
			messageRes = R.string.business_his_add_category_hint;
		}
		if (isEmpty(captionEdit)) {
			messageRes = R.string.business_his_add_caption_hint;
			captionEdit.requestFocus();
		}
		
		boolean result = true;
		if (messageRes==-1){
			result = true;
		} else {
			Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_business_his);
		setTitles(R.string.business_his_add_title);
		setRightBtn(R.string.business_his_add_save, new SaveListener(this));
		timeEdit = (EditText)findView(R.id.et_time);
		categoryEdit = (EditText)findView(R.id.et_category);
		captionEdit = (EditText)findView(R.id.et_caption);
		remarkEdit = (EditText)findView(R.id.et_remark);
		costEdit = (EditText)findView(R.id.et_cost);
		timeButton = (Button)findView(R.id.btn_selecttime);
		categoryButton = (Button)findView(R.id.btn_selectcategory);
		typePicker = new OptionPickerDialog(this);
		typePicker.setSingleChoice(true);
		typePicker.setTitle(R.string.renewal_selector_title);
		typePicker.setOptions(loadBusinessTypes());
		typePicker.setOnOptionSelectListener(new OptionSelectListener(this));
		datePickerDialog = new MonthPickerDialog(this, 0);
		
		timeClickListener = new BusinessTimeClickListener(this);
		timeEdit.setOnClickListener(timeClickListener);
		timeButton.setOnClickListener(timeClickListener);
		
		categoryClickListener = new CategoryClickListener(this);
		categoryEdit.setOnClickListener(categoryClickListener);
		categoryButton.setOnClickListener(categoryClickListener);
	}
	
	/**
	 * Reads the current vehicle's objId directly, so a current vehicle must exist when saving.
	 * categoryId is sent as held in the field, while validateInput checks only categoryEdit's
	 * text.
	 */
	public void save(View view){
		if (!this.validateInput()){
			return;
		}
		showProgressHUD(R.string.business_his_add_save_processing, "addVehicleBusinessHis");
		String vehicleId = MyApplication.getCurrentVehicle().objId;
	
		String time = timeEdit.getText().toString();
		String caption = captionEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		String cost = costEdit.getText().toString();
		netPost("addVehicleBusinessHis", PackagePostData.addVehicleBusinessHis(vehicleId, time, caption, 
				remark, categoryId, "", cost, ""), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		super.uiSuccess(netMessage);
		Toast.makeText(this, R.string.business_his_add_save_success, Toast.LENGTH_SHORT).show();
		// 1000 is the code BusinessHistoryListActivity.onActivityResult tests before reloading.
		setResult(1000);
		finish();
	}
}
