/*
 * Shows one page of a guide pager. newInstance puts a drawable resource id ("page") and an entry
 * tag ("enter") into the arguments, onAttach reads them back, and onActivityCreated sets the
 * picture from the id. A page of 0 shows no picture.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhongfanbao.R;

public class PagerFragment extends BaseFragment {
	int page;
	String enter;

	public static PagerFragment newInstance(int page, String enter) {
		PagerFragment pFragment = new PagerFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		args.putString("enter", enter);
		pFragment.setArguments(args);
		return pFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (page != 0) {
			findView(R.id.picture).setBackgroundResource(page);
			// enter must be non-null whenever page is nonzero, or this call throws. Only the
			// "guider" entry makes the picture clickable.
			if (enter.equals("guider")) {
				findView(R.id.picture).setOnClickListener(new GuidePageClickListener(this));
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		page = getArguments().getInt("page");
		enter = getArguments().getString("enter");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_page_guide, null);
	}
}
