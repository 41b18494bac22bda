package com.tordalia.app.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per car picture in MyCarInfoFragment.picturePaths, loaded by the fragment's ImageLoader.
 */
class CarIconPagerAdapter extends PagerAdapter {
	final MyCarInfoFragment fragment;

	CarIconPagerAdapter(final MyCarInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.picturePaths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		fragment.imageLoader.displayImage(fragment.picturePaths.get(position), imageView, fragment.displayOptions);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt on every notifyDataSetChanged, since the paths are refilled in place. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
