package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds a ListView. In mode 1, when the list shows its last item, it asks its OnLoadListener for
 * the page set with setPageNo, once, and again only after loadMoreComplete/refreshComplete and a
 * new page number. The first page is the caller's to load.
 */
public class SpecialPullListVeiwContainer extends FrameLayout implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad(int pageNo);
	}

	private final ListView listView;
	private OnLoadListener listener;
	private int mode;
	private int pageNo = 1;
	private int requestedPage = 1;
	private boolean loading;

	public SpecialPullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(this);
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		listener = loadListener;
	}

	/** 1 loads the next page at the list's end; 0 never does. */
	public void setMode(int listMode) {
		mode = listMode;
	}

	/** The page to ask for next; leaving it at the page just loaded means there are no more. */
	public void setPageNo(int page) {
		pageNo = page;
	}

	public void loadMoreComplete() {
		loading = false;
	}

	public void refreshComplete() {
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mode == 1 && !loading && pageNo != requestedPage && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			requestedPage = pageNo;
			listener.onLoad(pageNo);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
