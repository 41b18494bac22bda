/*
 * Serves the two guide pages to a view pager, each a PagerFragment built once in the constructor
 * from a help image and the shared enter value.
 */
package com.tordalia.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordalia.app.ui.fragment.PagerFragment;
import com.tordalia.zhongfanbao.R;

class GuidePagerAdapter extends FragmentPagerAdapter {
	final
	GuideActivity activity;

	protected final int[] images = new int [] {
		R.drawable.cxz_help_01,
		R.drawable.cxz_help_02
	};

	private Fragment [] fragments = new Fragment[2];

	public GuidePagerAdapter(final GuideActivity activity, FragmentManager fragmentManager, String enter) {
		super(fragmentManager);
		this.activity = activity;
		fragments[0] = PagerFragment.newInstance(images[0], enter);
		fragments[1] = PagerFragment.newInstance(images[1], enter);
	}

	@Override
	public int getCount() {
		// The page count comes from images, so it must stay equal to the size of fragments, or
		// getItem reads past that array.
		return images.length;
	}

	@Override
	public Fragment getItem(int i) {
		return fragments[i];
	}
}
