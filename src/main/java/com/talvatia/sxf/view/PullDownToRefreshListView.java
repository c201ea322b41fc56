/*
 * Extends ListView with a pull-down header that shows refresh progress. Construction inflates the
 * header, measures its natural height and hides it with a top padding of minus that height. Touch
 * handling then measures how far a drag from the top of the list has moved and walks a small state
 * machine through done, pull, release and refreshing. Each state change goes through
 * updateHeaderState, which swaps the arrow, spinner and tip text, while moves resize the header
 * padding in between. Releasing past the threshold calls the registered callback, and the owner
 * must call onRefreshComplete to collapse the header; pull handling stays off until
 * setonRefreshListener is called.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullDownToRefreshListView extends ListView implements AbsListView.OnScrollListener {
     
    /**
     * Header states held in state; the touch code leaves the state alone on release and move while
     * it is REFRESHING or LOADING.
     */
    private static final int RELEASE_TO_REFRESH = 0;  
    private static final int PULL_TO_REFRESH    = 1;  
    private static final int REFRESHING         = 2;  
    private static final int DONE               = 3;  
    private static final int LOADING            = 4;  
    
    /**
     * Callback that triggerRefresh calls; setting it is also what switches refreshable on.
     */
    private OnDismissCallback refreshListener;
    private LayoutInflater inflater;
     
    private LinearLayout headerLayout;
     
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
     
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
     
    /**
     * Natural header height in pixels, measured once in initView; a top padding of minus this
     * value hides the header completely.
     */
    private int headerHeight;
    /**
     * Y of the touch where the current drag was armed; every pull distance below is currentY minus
     * startY.
     */
    private int startY;
    /**
     * First visible row as last reported by onScroll, counting the header as row 0; a drag is only
     * armed while this is 0.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int visibleCount;

    private int state;
 
    /**
     * False until a listener is set; while false, onTouchEvent hands every event straight to
     * ListView.
     */
    private boolean refreshable;
    /**
     * Cleared when a drag is pushed back above its start; while false, onScroll snaps to position
     * 0 whenever row 1 becomes first, and the next ACTION_DOWN at the top sets it again.
     */
    private boolean headerEnabled;
    /**
     * Set on entering RELEASE_TO_REFRESH so the next PULL_TO_REFRESH update plays the reverse
     * arrow flip; cleared by that update and on up or cancel.
     */
    private boolean pendingRelease;
    /**
     * True while a drag armed at the top of the list is in progress; startY is recorded only when
     * this goes from false to true.
     */
    private boolean dragging;
 
    public PullDownToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PullDownToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
     
    /**
     * 初始化视图
     * @param context
     */
    private void initView(Context context) {
        this.inflater = LayoutInflater.from(context);
            
        // Inflated with no parent, so the header has no layout params yet and measureHeaderView
        // falls back to full-width, wrap-content params.
        headerLayout           = (LinearLayout) inflater.inflate(R.layout.pull_down_to_refresh_list_header, null);
        arrowImageView         = (ImageView)headerLayout.findViewById(R.id.head_arrowImageView);
        progressBar            = (ProgressBar)headerLayout.findViewById(R.id.head_progressBar);
        tipsTextView           = (TextView)headerLayout.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView    = (TextView)headerLayout.findViewById(R.id.head_lastUpdatedTextView);  

        // Measured before it is attached so its height is known for the hidden padding.
        measureHeaderView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
         
        // Negative top padding equal to the full height pushes the header above the list's top
        // edge while it still occupies row 0.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
         
        // Added as a non-selectable header, so list position 0 is the header and adapter rows
        // start at position 1.
        addHeaderView(headerLayout, null, false);
        // The list listens to its own scrolling to keep firstVisibleItem current for the touch
        // code.
        setOnScrollListener(this);
         
        // Flips the arrow up over 250 ms about its centre when the pull passes the threshold;
        // fill-after keeps the flipped pose.
        rotateUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);
     
        // Reverse flip over 200 ms, played when the pull drops back under the threshold.
        rotateDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);
         
        // Starts collapsed and ignoring pulls.
        state = DONE;
        refreshable = false;
        headerEnabled = true;
    }
 
    /**
     * 测算头高度
     * @param view
     */
    private void measureHeaderView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
         
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Resolves the width against an empty parent spec (size 0, unspecified), so no parent
        // width limits the measured header.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
         
        // A fixed positive height is measured exactly; wrap-content and match-parent are negative
        // constants and, like 0, measure unbounded so the content sets the height.
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }
 
    /**
     * 更新头视图状态
     */
    private void updateHeaderState() {
        // Applies the view setup for the current state; LOADING has no case, so it leaves the
        // header as it is.
        switch (state) {  
            case RELEASE_TO_REFRESH: {  
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                // Clearing first restarts the flip from its start even if an earlier rotation
                // still holds its filled-after pose.
                arrowImageView.clearAnimation();  
                arrowImageView.startAnimation(rotateUp);
                tipsTextView.setText(getResources().getString(R.string.drop_down_to_refresh_list_release_tips));  
                break;  
            }  
            case PULL_TO_REFRESH: {
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);  
                lastUpdatedTextView.setVisibility(View.VISIBLE); 
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                 
                // Only a drop back from RELEASE_TO_REFRESH plays the reverse flip; entering from
                // DONE leaves the arrow unrotated after the clear above.
                if (pendingRelease) {
                    pendingRelease = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDown);
                    tipsTextView.setText(getResources().getString(R.string.drop_down_to_refresh_list_pull_tips));
                } else {
                    tipsTextView.setText(getResources().getString(R.string.drop_down_to_refresh_list_pull_tips));
                }
                break;  
            }  
            case REFRESHING: {
                // Zero padding shows the header at its full natural height while the refresh runs.
                headerLayout.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE); 
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(getResources().getString(R.string.drop_down_to_refresh_list_refreshing_tips));  
                lastUpdatedTextView.setVisibility(View.VISIBLE);  
                break;  
            }  
            case DONE: {
                // Hides the header again and resets the arrow image ready for the next pull.
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);  
                arrowImageView.clearAnimation();  
                arrowImageView.setImageResource(R.drawable.drop_down_to_refresh_list_arrow);
                tipsTextView.setText(getResources().getString(R.string.drop_down_to_refresh_list_pull_tips));  
                lastUpdatedTextView.setVisibility(View.VISIBLE);  
                break;  
            }  
        }
    }  
 
   /**
    * 更新最近时间
    */
    @SuppressWarnings("deprecation")
	private void updateLastUpdatedTime() {     
    	// Formats the current time as month-day hour:minute:second behind a fixed label prefix.
    	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        lastUpdatedTextView.setText("更新于：" + format.format(new Date()));
    }  
     
   /**
    * 刷新完成，收起头视图
    */
    public void onRefreshComplete() {
        // Collapses the header, redraws the rows and stamps the time shown the next time the
        // header appears.
        state = DONE;
        updateHeaderState();  
        invalidateViews();  
        updateLastUpdatedTime();  
    }  
  
    /**
     * 触发刷新
     */
    public void triggerRefresh() {
        // Without a listener nothing happens. From ACTION_UP the state is already REFRESHING, so
        // startRefreshing only reapplies the same view setup.
        if(refreshListener != null) {
            startRefreshing();
            refreshListener.onDismiss();
        }
    }
     
    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // Shows the refreshing header without calling the listener.
        state = REFRESHING;
        updateHeaderState();
    }
 
    /**
     * 滚动监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
        // Positions include the header row, so 0 means the header is the top row.
        this.firstVisibleItem = firstVisibleItem;
        // Example: first 3 with 5 visible gives a last visible row of 7.
        this.lastVisibleItem  = firstVisibleItem + visibleItemCount - 1;
        this.visibleCount = visibleItemCount;
         
        // While headerEnabled is false, any scroll that leaves row 1 on top is snapped back to
        // position 0, the header row.
        if (this.firstVisibleItem == 1 && !this.headerEnabled) {
            setSelection(0);
        }
    }
 
    /**
     * 滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
 
    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // State is updated first and the event still reaches ListView at the end, so normal
        // scrolling keeps working alongside the pull.
        if (refreshable) {
            switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN: {  
                     
                    // A drag is only armed when the header row is on top; a fresh gesture there
                    // also re-enables the header.
                    if (this.firstVisibleItem == 0 && !this.dragging) {
                        this.dragging = true;
                        headerEnabled = true;
                        startY        = (int) event.getY();
                    }
                     
                    break;  
                }
                 
                case MotionEvent.ACTION_UP: {
                    // A short pull collapses and a pull past the threshold starts the refresh; a
                    // release during REFRESHING or LOADING changes nothing.
                    if (state != REFRESHING && state != LOADING) {  
                        if (state == PULL_TO_REFRESH) {
                            state = DONE;
                            updateHeaderState();
                        }  
                        if (state == RELEASE_TO_REFRESH) {
                            state = REFRESHING;
                            updateHeaderState();
                            //start refreshing
                            triggerRefresh();
                        }  
                    }  
                    // Reset on every up, so the next gesture must arm dragging again from the top.
                    this.dragging        = false;
                    this.pendingRelease  = false;
                    break;
                 }
                 
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture collapses the header without starting a refresh.
                    if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                        state = DONE;
                        updateHeaderState();
                    }
                    this.dragging        = false;
                    this.pendingRelease  = false;
                    break;
                }
                 
                case MotionEvent.ACTION_MOVE: {
                	
                	// Moves can arm dragging too, which covers gestures whose down landed before
                	// the list had scrolled back to its top.
                	int currentY = (int) event.getY();
                	//列表位于顶部时开始记录拖动起点
                	if(!this.dragging && this.firstVisibleItem == 0) {
                        this.dragging = true;
                        startY = currentY;
                    }
                	//不是正在刷新 & 开始滑动 & 非加载状态
                    if (state != REFRESHING && this.dragging && state != LOADING) {  
                         
                    	//处于松开刷新状态
                        if (state == RELEASE_TO_REFRESH) {
                        	//将列表滚动到最上方
                            setSelection(0);
	                        //下拉距离的1/3小于头高度且为正，则回到下拉刷新状态
	                        if ((currentY - startY) / 3 < headerHeight && currentY - startY > 0) {
	                            // Example: with headerHeight 60, a 150 px pull gives 50, under 60,
	                            // so the state drops back to pull and the arrow flips down.
	                            state = PULL_TO_REFRESH;
	                            updateHeaderState();  
	                        } else if (currentY - startY <= 0) { //已推回起点之上，则结束
	                            state = DONE;
	                            updateHeaderState();
	                        }  
                        }  
                         
                        if (state == PULL_TO_REFRESH) {
                        	//下拉距离的1/3达到头高度，则进入松开刷新状态
                            setSelection(0);
                            // Dividing by 3 means the finger must travel three header heights:
                            // with headerHeight 60 the switch comes at a 180 px pull.
                            if ( (currentY - startY) / 3 >= headerHeight ) {
                                state = RELEASE_TO_REFRESH;
                                pendingRelease = true;  
                                updateHeaderState();  
                            } else if (currentY - startY <= 0 ) {
                                state = DONE;
                                updateHeaderState();  
                                // Pushing back above the start disables the header; onScroll then
                                // snaps to position 0 whenever row 1 becomes first, until the next
                                // ACTION_DOWN at the top.
                                this.headerEnabled = false;
                            }  
                        }  
                         
                        // The first downward move after a drag is armed moves the header out of
                        // DONE into pull.
                        if (state == DONE) {
                        	//重新向下拉，则进入下拉刷新状态
                            if(currentY - startY > 0) {
                                state = PULL_TO_REFRESH;
                                updateHeaderState();  
                            } 
                        }
                         
                        if (state == PULL_TO_REFRESH) {  
                            // Padding grows by a third of the pull: height 60 and pull 90 give -60
                            // + 30 = -30, so half the header shows.
                            headerLayout.setPadding(0, -1 * headerHeight + (currentY - startY) / 3, 0, 0);
                        }  
                         
                        if (state == RELEASE_TO_REFRESH) {
                            // Same formula past the threshold, where the padding turns positive
                            // and the header sits lower than its natural position: pull 210 with
                            // height 60 gives 10.
                            headerLayout.setPadding(0, (currentY - startY) / 3 - headerHeight, 0, 0);
                        }  
                    }  
                     
                    break;  
                }
            }
        }

        return super.onTouchEvent(event);  
    }  
     
    /**
     * 设置适配器
     */
    public void setAdapter(BaseAdapter adapter) {  
        // Stamps the time before the first rows appear. The parameter is BaseAdapter, so this
        // overloads rather than overrides ListView.setAdapter(ListAdapter), and a call through a
        // ListAdapter-typed reference goes to the base method without the stamp.
        updateLastUpdatedTime();  
        super.setAdapter(adapter);
    }  
     
    /**
     * 设置监听
     * @param refreshListener
     */
    public void setonRefreshListener(OnDismissCallback refreshListener) {  
        // Setting a listener is the only thing that turns pull handling on.
        this.refreshListener = refreshListener;  
        refreshable = true;  
    }  
}
