package com.talvatia.sxf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvatia.sxf.R;

/**
 * 可向左滑出右侧区域的ListView
 * 
 * 
 */
public class SwipeListView extends ListView {

	/**
	 * Read from styleable index 0, defaulting to 200 px.
	 */
	private int rightViewWidth;
	private final int SWIPE_THRESHOLD = 100;
	private final int SWIPE_SLOP = 10;
	// 右滑区域是否已打开
	private boolean rightViewOpen;
	// 按下时（Down）的item将指向当前item
	private View itemView;
	// 存储上一次按下的item
	private View lastItemView;
	private float downX, downY;
	private Boolean horizontalSwipe;

	/**
	 * arg1 is the row's current scrollX and arg2 the target scrollX; the handler gets both with
	 * the row view.
	 */
	private void openRightView(View v) {
		if (v != null) {
			Message msg = new SwipeScrollHandler(this).obtainMessage();
			msg.obj = v;
			msg.arg1 = v.getScrollX();
			msg.arg2 = rightViewWidth;
			msg.sendToTarget();
			rightViewOpen = true;
		}
	}

	/**
	 * Target scrollX is 0, which hides the right-hand area.
	 */
	private void closeRightView(View v) {
		if (v != null) {
			Message msg = new SwipeScrollHandler(this).obtainMessage();
			msg.obj = v;
			msg.arg1 = v.getScrollX();
			msg.arg2 = 0;
			msg.sendToTarget();
			rightViewOpen = false;
		}
	}
	
	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.swipelistviewstyle);
		this.rightViewWidth = (int) a.getDimension(0, 200);
		a.recycle();
	}
	
	/**
	 * True when x lies left of the right-hand strip. Width 720 with rightViewWidth 200 gives x <
	 * 520.
	 */
	private boolean isInRightRegion(float x) {
		return x < this.getWidth() - rightViewWidth;
	}

	// 判断是滑动方向，返回true，代表赞成此决定
	private boolean resolveSwipe(float moveX, float moveY) {
		boolean verdit = true;
		float absMoveX = Math.abs(moveX);
		float absMoveY = Math.abs(moveY);
		// 移动超过30像素,且斜率大于2.0 ，视为X轴滑动
		if (absMoveX > 30.0f && absMoveX > absMoveY * 2.0f) {
			horizontalSwipe = true;
		}
		// 移动超过30像素,且斜率大于2.0，视为Y轴滑动
		else if (absMoveY > 30.0f && absMoveY > absMoveX * 2.0f) {
			horizontalSwipe = false;
		} else {
			verdit = false;
		}

		return verdit;
	}

	private void resetPressState() {
		if (itemView != null) {
			itemView.setPressed(false);
		}
		this.setPressed(false);
		this.refreshDrawableState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float moveX = ev.getX(), moveY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Direction is decided afresh for each gesture.
			horizontalSwipe = null;
			downX = moveX;
			downY = moveY;
			// While touch down, first locate the item which the user touch by
			// calling pointToPosition(x, y)
			int position = this.pointToPosition((int) downX, (int) downY);
			// Second, call getChildAt(index) to find the item view
			if (position >= 0) {
				// pointToPosition returns an adapter position, so subtract the first visible
				// position to get the child index.
				View childView = this.getChildAt(position - getFirstVisiblePosition());
				// assign the previous itemView to last item view
				lastItemView = itemView;
				itemView = childView;
			}

			break;
		case MotionEvent.ACTION_UP:
		// 因为用户有可能点击了右滑区域，导致按下与抬起所选的Item已经不是同一个了
		case MotionEvent.ACTION_CANCEL:
			// swipe left case (close right view)
			if (rightViewOpen) {
				// still in right region
				if (lastItemView == itemView && !isInRightRegion(moveX)) {
					// do nothing
				} else {
					// assign itemView to lastItemView, so we will not mess up
					// with 2 items' view in the same time
					closeRightView(lastItemView);
				}
			}
			break;
		// The user scrolled the list
		case MotionEvent.ACTION_MOVE:
			float moveY2  = moveY - downY;
			float moveX2 = moveX - downX;
			// Intercepts only once both axes have moved at least 5 px; otherwise the row keeps its
			// events.
			if (Math.abs(moveX2) < 5.0f
					|| Math.abs(moveY2) < 5.0f) {
				break;
			} else {
				return true;
			}

	}

		return super.onInterceptTouchEvent(ev);
	}
	
	public void closeCurrentView() {
		closeRightView(itemView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		float moveX = ev.getX(), moveY = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				resetPressState();
				// Any open row is closed first, unless it is the row being swiped. A horizontal swipe
				// then opens the touched row if the finger went left by more than half the width,
				// e.g. over 100 px for width 200.
				if (rightViewOpen == true && (lastItemView != itemView
						|| horizontalSwipe == null || !horizontalSwipe)) {
					this.closeRightView(lastItemView);
				}
				if (horizontalSwipe != null && horizontalSwipe) {
					if (downX - moveX > rightViewWidth / 2) {
						openRightView(itemView);
					} else {
						closeCurrentView();
					}
					return handled;
				}
				// 交给super处理
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY2;
				float moveX2;
				moveY2 = moveY - downY;
				moveX2 = moveX - downX;
	
				// 方向是否判断
				if (horizontalSwipe == null && !resolveSwipe(moveX2, moveY2)) {
					// 不做处理，交给super
				}
				// 表态是横向滑动，不给super处理
				else if (horizontalSwipe) {
					// swipe left case (close left/right view)
					if (rightViewOpen && lastItemView != itemView) {
						this.closeRightView(lastItemView);
					}
	
					// 如果是右滑打开状态，由于实际的移动是以0为参考，而界面是从-rightViewWidth<0的范围，所以右滑多移动rightViewWidth的距离
					if (rightViewOpen && lastItemView == itemView) {
						// An open row is already scrolled by rightViewWidth, so the offset is
						// shifted to match. With width 200, a drag of 50 px to the right gives
						// -150 and scrollTo(150).
						moveX2 -= rightViewWidth;
					}
					// 只处理左滑，且滑动距离不超过右侧区域宽度
					if (moveX2 < 0 && -moveX2 < rightViewWidth
							&& itemView != null) {
						itemView.scrollTo((int) -moveX2, 0);
					}
					return handled;
				} else {
					if (rightViewOpen) {
						this.closeRightView(lastItemView);
					}
					// 交给super处理
				}
				break;
			// Do not intercetp the rest of the event.
		}
		handled = super.onTouchEvent(ev);

		return handled;
	}
	
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/**
	 * Applies from the next gesture; rows already open keep their scroll offset.
	 */
	public void setRightViewWidth(int rightViewWidth) {
		this.rightViewWidth = rightViewWidth;

	}
}
