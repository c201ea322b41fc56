package com.talvatia.sxf.fragment;

import android.support.v4.view.ViewPager;

/**
 * Follows the ad pager: the page the user turns to becomes the current page, so the timed
 * advance goes on from there, and its dot is marked.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final IndexFragment owner;

	PageChangeListener(IndexFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentPage = position;
		owner.dotPoints.onIndexChanged(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
