/*
 * Stand-in for the sliding menu library's SlidingMenu (package com.slidingmenu.lib2 as the app
 * imports it; no registry serves it under that name). A two-pane view: the content view lies above,
 * the menu view behind it; opening the menu slides the content aside and leaves behindOffset pixels
 * of it visible. Only the members the app (IndexActivity, MenuFragment) and the stand-in
 * SlidingFragmentActivity call; behaviour written from those callers.
 */
package com.slidingmenu.lib2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	// setMode: 0 the menu lies at the left edge, 1 at the right edge.
	private static final int MODE_RIGHT = 1;
	// setTouchModeAbove: 0 dragging starts only near the edge, 1 anywhere on the content, 2 never.
	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int ANIMATION_MILLIS = 250;

	private View content;
	private View menu;
	private int mode = 0;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private float fadeDegree = 0f;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing = false;
	/** 0 = content covers the menu, 1 = menu fully open. */
	private float openFraction = 0f;
	private ValueAnimator animator;

	private final Paint fadePaint = new Paint();
	private final Paint shadowPaint = new Paint();
	private final int touchSlop;
	private final int marginWidth;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX, downY, lastX;
	private boolean tracking, dragging;

	public SlidingMenu(Context context) {
		super(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		fadePaint.setColor(0xff000000);
	}

	/** The view lying above (the activity's content). */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	/** The view lying behind the content (the menu); always the first child, so drawn first. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(view, 0);
		applyOpenFraction(openFraction);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/** Pixels of the content that stay visible while the menu is open. */
	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		this.shadowWidth = width;
		invalidate();
	}

	/** How much the menu is darkened while it is still covered: 0 not at all, 1 black. */
	public void setFadeDegree(float degree) {
		this.fadeDegree = Math.max(0f, Math.min(1f, degree));
		invalidate();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showContent() {
		slideTo(false);
	}

	public void toggle() {
		slideTo(!menuShowing);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private int direction() {
		return mode == MODE_RIGHT ? -1 : 1;
	}

	private void slideTo(boolean show) {
		menuShowing = show;
		if (animator != null) {
			animator.cancel();
		}
		float target = show ? 1f : 0f;
		if (getWidth() == 0 || openFraction == target) {
			applyOpenFraction(target);
			return;
		}
		animator = ValueAnimator.ofFloat(openFraction, target);
		animator.setDuration(ANIMATION_MILLIS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void applyOpenFraction(float fraction) {
		openFraction = fraction;
		if (content != null) {
			content.setTranslationX(direction() * fraction * getMenuWidth());
		}
		if (menu != null) {
			// A covered menu must not take the touches the content leaves unhandled.
			menu.setVisibility(fraction > 0f ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		if (menu != null) {
			int menuWidth = menu.getMeasuredWidth();
			if (mode == MODE_RIGHT) {
				menu.layout(width - menuWidth, 0, width, height);
			} else {
				menu.layout(0, 0, menuWidth, height);
			}
		}
		applyOpenFraction(openFraction);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && fadeDegree > 0f && openFraction < 1f) {
			fadePaint.setAlpha((int) (255 * fadeDegree * (1f - openFraction)));
			canvas.drawRect(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom(), fadePaint);
		} else if (child == content && shadowWidth > 0 && openFraction > 0f) {
			float edge = mode == MODE_RIGHT ? content.getRight() + content.getTranslationX()
					: content.getLeft() + content.getTranslationX();
			float outer = edge - direction() * shadowWidth;
			shadowPaint.setShader(new LinearGradient(outer, 0, edge, 0, 0x00000000, 0x66000000, Shader.TileMode.CLAMP));
			canvas.drawRect(Math.min(outer, edge), 0, Math.max(outer, edge), getHeight(), shadowPaint);
		}
		return more;
	}

	/** Whether x lies on the part of the content that is visible. */
	private boolean isOnContent(float x) {
		if (content == null) {
			return false;
		}
		float left = content.getLeft() + content.getTranslationX();
		return x >= left && x <= left + content.getWidth();
	}

	private boolean mayStartDrag(float x) {
		if (menuShowing) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			return mode == MODE_RIGHT ? x >= getWidth() - marginWidth : x <= marginWidth;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null || menu == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			tracking = mayStartDrag(downX);
			// While the menu is open, the visible strip of content only serves to close it.
			return menuShowing && isOnContent(downX);
		case MotionEvent.ACTION_MOVE:
			if (tracking && startsDrag(ev)) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		// Closed, only a drag towards opening counts; open, either way.
		return menuShowing || dx * direction() > 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content == null || menu == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			tracking = mayStartDrag(downX);
			return tracking || menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && tracking && startsDrag(ev)) {
				dragging = true;
			}
			if (dragging && getMenuWidth() > 0) {
				if (animator != null) {
					animator.cancel();
				}
				float fraction = openFraction + direction() * (ev.getX() - lastX) / getMenuWidth();
				applyOpenFraction(Math.max(0f, Math.min(1f, fraction)));
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = direction() * velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					slideTo(velocity > 0);
				} else {
					slideTo(openFraction > 0.5f);
				}
			} else if (menuShowing && isOnContent(ev.getX())) {
				showContent();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				slideTo(menuShowing);
			}
			endTouch();
			return true;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		tracking = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
