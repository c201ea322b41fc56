/*
 * Pages a grid of home-screen categories horizontally and routes taps on them to the matching
 * screens. setCategories supplies the list, and loadScreens turns it into GridView pages added as
 * children. onMeasure gives every page the full layout size, and onLayout places the pages left to
 * right. Touch drags scroll the content; on release, snapToScreen animates through the Scroller,
 * which computeScroll advances each frame, and reports the new page to the IndexChangedListener.
 * Because snapToScreen calls that listener unguarded, setChacgePoint must run before any touch
 * release or snap.
 */
package com.talvatia.sxf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Scroller;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.AirPlaneActivity;
import com.talvatia.sxf.activity.BalanceFirstActivity;
import com.talvatia.sxf.activity.EBusinessCardActivity;
import com.talvatia.sxf.activity.ExplainActivity;
import com.talvatia.sxf.activity.FriendCollectionBindActivity;
import com.talvatia.sxf.activity.GameRechargeActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.LotteryActivity;
import com.talvatia.sxf.activity.MerchantServiceActivity;
import com.talvatia.sxf.activity.MobileRechargeActivity;
import com.talvatia.sxf.activity.QmoneyRechargeActivity;
import com.talvatia.sxf.activity.SaleTransferActivity;
import com.talvatia.sxf.activity.SelectOfterCardActivity;
import com.talvatia.sxf.activity.UtilityCostActivity;
import com.talvatia.sxf.activity.WebViewActivity;
import com.talvatia.sxf.adapter.CategoryAdapter;
import com.talvatia.sxf.util.AppDownloader;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页滚动翻页layout
 * 
 */
public class ScrollLayout extends ViewGroup implements AdapterView.OnItemClickListener {
	/**
	 * Holds the running snap animation; computeScroll reads its current x on every frame until
	 * computeScrollOffset reports it finished.
	 */
	private Scroller scroller;
	/** 进行滚动 **/
	static final int scrolling = 1;
	/** 没有滚动 **/
	static final int noScroll = 0;

	/** 滚动的状态要未滚动和滚动中 **/
	private int touchState = noScroll;

	/** 初始化加载的屏幕 **/
	private int initialScreen = 0;

	/** 当前的屏幕 **/
	private int curScreen;

	/** 屏幕的数量 **/
	private int screenCount;
	/**
	 * In onInterceptTouchEvent this is the x of the down event. onTouchEvent overwrites it on
	 * every move, so each scrollBy there is relative to the previous event rather than to the
	 * original down point.
	 */
	private float downX;
	private float downY;
	/**
	 * The platform's scaled touch slop: horizontal travel beyond this many pixels turns a touch
	 * into a page drag that this layout intercepts.
	 */
	private int touchSlop;
	/**
	 * Created lazily on the first onTouchEvent, then recycled and set back to null on up or
	 * cancel, so each gesture starts with a fresh tracker.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Receives the page index after every animated snap; setToScreen does not notify it.
	 */
	private IndexChangedListener changePointListener = null;
	private List categories;
	private Context context;
	/**
	 * Delegates to the three-argument constructor, which also creates the scroller, sets the
	 * starting page and reads the touch slop.
	 */
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * Has an empty body, so the trace calls throughout the class have no effect.
	 */
	public static void trace(String msg) {
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		scroller = new Scroller(context);
		curScreen = initialScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Closes any ExplainActivity through the application object first. REORDER_TO_FRONT brings an
	 * existing instance of the target activity forward instead of stacking a new one.
	 */
	private void startIntentWithFlags(Intent intent){
		SuiXinFuApplication.getInstance().finishActivity(ExplainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	/**
	 * Maps one of the four szm string ids to a package name. If that package is installed, it is
	 * launched; otherwise an AppDownloader built from the same string id shows its install dialog.
	 */
	private void launchOtherApp(int stringResId ){
		String pkgString ="";
		switch (stringResId) {
		case R.string.szm1:
			pkgString = "com.xwtech.szlife";
			break;
		case R.string.szm2:
			pkgString = "com.cplatform.xqw";
			break;
		case R.string.szm3:
			pkgString = "com.android.suzhoumap";
			break;
		case R.string.szm4:
			pkgString = "com.whty.wicity.china";
			break;
		default:
			break;
		}
		if(SystemUtil.isAppInstalled(context, pkgString)){
			SystemUtil.launchApp(context, pkgString);
		}else{
			new AppDownloader(context,stringResId).showInstallDialog();
		}
	}
	/**
	 * Rounds the scroll position to the closest page by adding half a page width. For example,
	 * with width 480 and scrollX 300, (300 + 240) / 480 = 1, so it snaps to page 1; with scrollX
	 * 200, (200 + 240) / 480 = 0.
	 */
	public void snapToNearestScreen() {
		trace("猛推到某一个位置");
		final int nextScreen = (getScrollX() + (getWidth() / 2)) / getWidth();
		snapToScreen(nextScreen);
	}

	public void snapToScreen(int whichScreen) {
		trace("猛推到屏幕位置");
		// getChildCount is overridden to return screenCount, so the clamp uses the page count set
		// by loadScreens, not the real child list.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			// The animation lasts two milliseconds per pixel of travel. For example, going from
			// scrollX 300 to page 1 at width 480 gives a delta of 180 and a duration of 360 ms. No
			// animation starts when the page is already aligned.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			curScreen = whichScreen;
			invalidate();
			// The listener is called only when a scroll actually starts, right after curScreen is
			// updated.
			changePointListener.onIndexChanged(curScreen);
		}
	}

	/**
	 * 加载屏幕元素
	 * 
	 * @param activity
	 * @param inflater
	 */
	public void loadScreens(Activity activity, LayoutInflater inflater) {
		// Groups categories into pages, inflating single_screen as a GridView for each page, with
		// a CategoryAdapter over that page's items and this layout as the click listener.
		trace("加载屏幕");
		int i = 0;
		int j = 0;
		List items = null;// 用于存储每屏显示的列表项
		View coustemView;
		GridView grid;
		if (categories != null) {
			// Since itemsPerScreen equals the list size, i % itemsPerScreen is zero only at i = 0.
			// For a five-item list, the last-item branch therefore builds a single grid holding
			// all five items, and j ends at 1.
			int itemsPerScreen = categories.size();// 每屏显示的列表项数目

			for (Object category : categories) {
				// 当达到每屏的最大数目时，生成一个新的屏
				if (i % itemsPerScreen == 0) {
					j++;
					if (items != null) {
						coustemView = inflater.inflate(R.layout.single_screen,
								null);
						// 生成Grid元素
						grid = (GridView) coustemView;
						grid.setAdapter(new CategoryAdapter(activity, items));
						grid.setOnItemClickListener(this);
						this.addView(grid);
					}

					items = new ArrayList();
				}
				if (j > itemsPerScreen + 1) {
					items = new ArrayList();
				}
				items.add(category);
				// 最后一项时生成最后一屏
				if (i == categories.size() - 1) {

					coustemView = inflater.inflate(R.layout.single_screen, null);
					// 生成Grid元素
					grid = (GridView) coustemView;
					grid.setAdapter(new CategoryAdapter(activity, items));
					grid.setOnItemClickListener(this);
					this.addView(grid);
				}
				// 计算总个数
				i++;
			}

			this.invalidate();
			// Becomes the value returned by getChildCount, which measuring, layout and snapping
			// all rely on. If categories is null, it stays 0.
			screenCount = j;

		}

	}

	// 别漏了继承自ViewGroup的相关函数
	@Override
	public void computeScroll() {
		trace(" 计算卷轴的填充");
		// Each call moves the view one step along the running animation and posts another
		// invalidate, which keeps computeScroll being called until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public int getChildCount() {
		// Returns the page count from loadScreens instead of ViewGroup's own child count.
		return screenCount;
	}

	public int getCurScreen() {
		trace(" 得到当前屏幕");
		return curScreen;
	}

	public int getScreenCount() {
		trace(" 得到当前屏幕的数量");
		return getChildCount();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trace(" 拦截触摸事件");
		// A move during a drag that is already recognised is taken at once, so the child grids
		// stop getting events for that gesture.
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState == scrolling)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A down event while a snap is still animating is treated as an immediate drag, so the
			// finger can catch the moving page.
			touchState = scroller.isFinished() ? noScroll : scrolling;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(downX - x);
			// Only horizontal travel is compared with the slop; vertical movement never starts a
			// page drag here.
			if (xDiff > touchSlop) {
				touchState = scrolling;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = noScroll;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the tapped grid
		// cell.
		return touchState != noScroll;
	}

	/**
	 * 处理Grid点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			LogUtils.error("ScrollLayout", "mCurScreen="+curScreen+"   view.id="+view.getId()
					+ "   position="+position+"     id="+id);
			// The tapped item view's id is matched against string resource ids. Ids with no case
			// fall through without any effect.
			switch (view.getId()) {
			case R.string.credit_card_transfer:
				Intent intent = new Intent(context,
						SelectOfterCardActivity.class);
				intent.putExtra("type", 2);// 信用卡转账
				startIntentWithFlags(intent);
				break;
			case R.string.q_money:
				startIntentWithFlags(new Intent(context,
						QmoneyRechargeActivity.class));
				break;
			case R.string.lottery_center:
				startIntentWithFlags(new Intent(context,
						LotteryActivity.class));
				break;
			case R.string.phone_recharge:
				startIntentWithFlags(new Intent(context,
						MobileRechargeActivity.class));
				break;
			case R.string.game_cost:
				startIntentWithFlags(new Intent(context,
						GameRechargeActivity.class));
				break;
			case R.string.balance:
				startIntentWithFlags(new Intent(context,
						BalanceFirstActivity.class));
				break;
			case R.string.merchant_service:
				startIntentWithFlags(new Intent(context,
						MerchantServiceActivity.class));
				break;
			case R.string.utilities_cost:
				startIntentWithFlags(new Intent(context,
						UtilityCostActivity.class));
				break;
			case R.string.airplane_booking:
				Intent airIntent=new Intent(context,
						AirPlaneActivity.class);
				airIntent.putExtra("from_activity", IndexActivity.class.getName());
				startIntentWithFlags(airIntent);
				break;
			case R.string.e_business_card:
				startIntentWithFlags(new Intent(context,
						EBusinessCardActivity.class));
				break;
			case R.string.szm1:
				launchOtherApp(R.string.szm1);
				break;
			case R.string.szm2:
				launchOtherApp(R.string.szm2);
				break;
			case R.string.szm3:
				launchOtherApp(R.string.szm3);
				break;
			case R.string.szm4:
				launchOtherApp(R.string.szm4);
				break;
			case R.string.friend_collection:
				//好友代收
				startIntentWithFlags(new Intent(context,
						FriendCollectionBindActivity.class));
				break;
			case R.string.jzh:
				//电子缴费
				Intent intentJZH = new Intent();
				intentJZH.setClass(context, WebViewActivity.class);
				// The target page is built from the sxf.server system property, or from the
				// built-in default when that property is not set. Starting it requires the context
				// to be an AbstractActivity.
				intentJZH.putExtra("INTENT_URL", System.getProperty("sxf.server", "https://portal.example") + "/app/app_login.jsp");
				((AbstractActivity)context).startActivityReorder(intentJZH);
				break;
			case R.string.sale_transfer:
				startIntentWithFlags(new Intent(context,
						SaleTransferActivity.class));
				break;
			default:
				break;
			}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		trace("画布布局");
		// Places the pages side by side, each starting where the previous visible one ended, so
		// page n begins at n times the page width.
		if (changed) {
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		trace("测量");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY; otherwise an IllegalStateException is thrown, because
		// the page width and height come straight from the specs.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every page gets the parent's own specs, so each one is exactly as large as this
			// layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Keeps the current page aligned after a size change. For example, page 2 at width 480
		// scrolls to 960.
		scrollTo(curScreen * width, 0);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		trace(" 触摸事件");
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation where it is lets the finger take over the page from its
			// current offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which scrolls the content right
			// toward the next page. For example, going from x 300 to 280 scrolls by 20.
			int deltaX = (int) (downX - x);
			downX = x;
			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			// A units value of 1000 makes getXVelocity return pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A rightward fling faster than 100 px/s goes back one page, and a leftward one faster
			// than 100 px/s goes forward one page. Flings at the first or last page, and slower
			// releases, snap to the nearest page instead.
			if (velocityX > 100 && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -100
					&& curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				snapToNearestScreen();
			}

			// Returns the tracker to the system pool after each gesture; onTouchEvent obtains a
			// new one on the next event.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			touchState = noScroll;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToNearestScreen();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			touchState = noScroll;
			break;
		}
		return true;
	}

	/**
	 * 
	 * 填充数据
	 * */
	public void setCategories(List list) {
		trace(" 填充数据");
		this.categories = list;
	}

	/*
	 * 设置主页导航点
	 */
	public void setChacgePoint(IndexChangedListener chacgePointListener) {
		trace(" 设置选中的point");
		this.changePointListener = chacgePointListener;
	}

	/**
	 * Jumps to the page without animation and without notifying the listener, clamping the index
	 * as snapToScreen does.
	 */
	public void setToScreen(int whichScreen) {
		trace("设置当前屏幕");
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

}
