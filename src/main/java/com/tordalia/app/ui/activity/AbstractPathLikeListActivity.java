package com.tordalia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page (pageNo from 1; the server also takes 0 for the first page): the next
 * page loads when the list is scrolled to its end while totalRecordNum, the number of all records,
 * is more than are shown.
 */
abstract class AbstractPathLikeListActivity<T> extends BaseActivtiy implements AbsListView.OnScrollListener {
	int pageNo = 1;
	final ArrayList<T> dataList = new ArrayList<T>();
	BaseAdapter listAdapter;
	PagedListView listView;
	private boolean loading;
	private boolean hasMore;

	/** The list with a footer that shows loading or a state text. */
	static class PagedListView extends ListView {
		final MyFootView footView;

		PagedListView(Context context) {
			super(context);
			footView = new MyFootView(context);
			addFooterView(footView, null, false);
		}

		void showLoading() {
			footView.showLoading();
		}
	}

	/** Requests page pageNo; the subclass hands the reply to onListLoaded. */
	protected abstract void loadList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_path_like_list);
		listView = new PagedListView(this);
		((ViewGroup) findViewById(R.id.list_container)).addView(listView);
	}

	void initList(int titleRes, BaseAdapter adapter) {
		setTitles(titleRes);
		listAdapter = adapter;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loading = true;
		loadList();
	}

	void onListLoaded(OFNetMessage msg, List<T> list) {
		dataList.addAll(list);
		pageNo = Math.max(pageNo, 1) + 1;
		loading = false;
		hasMore = dataList.size() < msg.responsebean.totalRecordNum;
		listAdapter.notifyDataSetChanged();
		if (hasMore) {
			listView.showLoading();
		} else {
			listView.footView.showText(getString(dataList.isEmpty() ? R.string.no_data_error : R.string.getalldata));
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		stopLoading(msg.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		stopLoading(msg.errors);
	}

	private void stopLoading(String text) {
		loading = false;
		hasMore = false;
		listView.footView.showText(text);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			loadList();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
