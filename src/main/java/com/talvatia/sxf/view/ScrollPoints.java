/*
 * Shows a row of page-indicator dots and highlights the dot for the current page. initPoints
 * builds the dots inside a fresh inner LinearLayout. onIndexChanged, the IndexChangedListener
 * callback, later swaps the images so that only the given index shows the selected image with a
 * fade-in. initPoints must run before onIndexChanged, since the dot list is created there.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvatia.sxf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图片点控件
 */
public class ScrollPoints extends LinearLayout implements IndexChangedListener {
	private List points;
	private LinearLayout pointContainer;
	private int selectedResId;
	private int normalResId;
	private Context context;
	public ScrollPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onIndexChanged(int position) {
		ImageView currentPoint;
		// Walks every dot, so a position outside the list simply leaves all dots in the normal
		// image.
		for (int i = 0; i < points.size(); i++) {
			currentPoint = (ImageView) points.get(i);
			if (i == position) {
				currentPoint.setImageResource(selectedResId);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		        currentPoint.setAnimation(anim);
			} else {
				currentPoint.setImageResource(normalResId);
			}
		}
	}

	/**
	 * 初始化所有的滚动点
	 * @param context
	 */
	public void initPoints(Context context,int pointCount,int mCurScreen,int selectPoint,int cancelPoint) {
		this.removeAllViews();
		pointContainer = new LinearLayout(context);
		points = new ArrayList();
		// The fourth argument becomes the normal image and the fifth the selected one.
		normalResId = selectPoint;
		selectedResId =cancelPoint;
		for (int i = 0; i < pointCount; i++) {
			// With zero or one page no dots are created, but the empty container is still added
			// below.
			if(pointCount<=1){
				continue;
			}else{
				ImageView image;
				image = new ImageView(context);
				image.setPadding(5, 5, 5, 5);// 给每个点添加间隔
				if (i ==mCurScreen ) {
					image.setImageResource(selectedResId);
					Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
			        image.setAnimation(anim);
				} else {
					image.setImageResource(normalResId);

				}
				points.add(image);
				pointContainer.addView(image);
			}
		}
		
		// removeAllViews at the start replaces any earlier row, so repeated calls do not stack
		// containers.
		this.addView(pointContainer);
	}

	/**
	 * 获取点的个数
	 * @return
	 */
	public int getPointSize() {
		if(points==null){
			return 0;
		}
		return points.size();
	}
}
