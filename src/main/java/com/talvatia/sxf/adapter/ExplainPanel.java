package com.talvatia.sxf.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告翻页：每页一张广告图，点图打开对应的业务说明（ExplainClickListener）。
 */
public class ExplainPanel extends PagerAdapter {

	Context context;
	private List<View> views;
	private int count;

	public ExplainPanel(Context context, List<View> views, int count) {
		this.context = context;
		this.views = views;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		view.setOnClickListener(new ExplainClickListener(this, position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
