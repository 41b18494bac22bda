/*
 * setAdapter wraps the given adapter in HeaderAdapter, which forwards counts, ids, view types and
 * observers to it and draws each position as a vertical box holding that position's header view
 * above its item view, with the header hidden unless the position starts a new group.
 */
package com.tordalia.oxygen.xthird.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a StickyListHeadersAdapter: each item whose header id differs from the previous
 * item's is shown under its header view. Positions are the adapter's.
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Because of the cast, any adapter that is not a StickyListHeadersAdapter throws
		// ClassCastException here.
		super.setAdapter(new HeaderAdapter((StickyListHeadersAdapter) adapter));
	}

	private static class HeaderAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes
			// this list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout box = (LinearLayout) convertView;
			if (box == null) {
				box = new LinearLayout(parent.getContext());
				box.setOrientation(LinearLayout.VERTICAL);
			}
			// The box's old header and item (children 0 and 1) are offered for reuse before
			// removeAllViews, then added back in that order so the next reuse finds them at the
			// same indices; a new box offers null for both.
			View header = adapter.getHeaderView(position, box.getChildAt(0), box);
			View item = adapter.getView(position, box.getChildAt(1), box);
			box.removeAllViews();
			box.addView(header);
			box.addView(item);
			// Example: header ids 7, 7, 9 show the header at positions 0 and 2 and hide it at
			// position 1.
			boolean first = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			header.setVisibility(first ? View.VISIBLE : View.GONE);
			return box;
		}
	}
}
