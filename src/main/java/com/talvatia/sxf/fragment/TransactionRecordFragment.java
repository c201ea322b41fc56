/*
 * Shows the user's transaction records as a paged, pull-to-refresh list. initViews triggers a
 * refresh, and RefreshListener resets the paging fields and calls loadRecords. The request reports
 * to RecordQueryCallback, which appends each page to allRecords and sets totalCount. The next-page
 * button requests the following row range, scrolling to the end reveals the footer, and tapping a
 * row opens TransInfoDetailActivity; the package-private fields are the state these helper classes
 * share.
 */
package com.talvatia.sxf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.PayRecordAdapter;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.TransInfoDetailActivity;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.model.TransactionRecordModel;
import com.talvatia.sxf.request.RecordCallback;
import com.talvatia.sxf.request.TransactionRecordRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.view.PullDownToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordFragment extends HttpRequestFragment 
                                       implements View.OnClickListener, AbsListView.OnScrollListener, 
                                                  AdapterView.OnItemClickListener {

    PullDownToRefreshListView recordList;
    /**
     * Every page received since the last refresh, in arrival order; the adapter is given this
     * list.
     */
    List<TransactionRecordModel> allRecords;
    List<TransactionRecordModel> records;
    private PayRecordAdapter adapter;
    TransactionRecordRequest queryRequest = new TransactionRecordRequest();
    View wb_fooderView;
    private int lastVisibleIndex;
    /**
     * Set once a next-page request is sent; RecordQueryCallback then skips the no-records toast
     * for empty pages.
     */
    boolean loadingMore = false;
    private int lastSerial = 0;
    /**
     * Requests cover rows startIndex to pageSize times pageNumber, counting from 1, so the first
     * load asks for rows 1 to 10.
     */
    int pageNumber = 1;
    int startIndex = 1;
    int pageSize = 10;
    /**
     * Size of the last page received, 0 after a refresh or an empty page.
     */
    int totalCount = 0;
    
    private ProgressBar progressBar;
    private LayoutAnimationController layoutAnimation;
    
    public TransactionRecordFragment() {
    }
    
    public TransactionRecordFragment(String title) {
        this.title = title;
    }

    public static String statusText(final String code) {
        // The empty check comes first so code is never null when compared; a demo code is reported
        // as still processing, 0000 as success and anything else as failure.
        if (TextUtils.isEmpty(code)) {
            return "失败";
        }
        if (AbstractActivity.isDemoCode(code)) {
            return "正在处理";
        }
        return code.equals("0000") ? "成功" : "失败" ;
    }
    
    private void initViews() {
        recordList = (PullDownToRefreshListView) activity.findViewById(R.id.record_list);
        wb_fooderView = activity.getLayoutInflater().inflate(
                R.layout.list_view_foot_more_data, null);
        // The footer is added before setAdapter, which older ListView versions require, and starts
        // hidden until the scroll check shows it.
        recordList.addFooterView(wb_fooderView);
        wb_fooderView.setVisibility(View.GONE);
        
        activity.findViewById(R.id.next_page_relative).setOnClickListener(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.pg);

        adapter = new PayRecordAdapter(activity);
        recordList.setAdapter(adapter);
        recordList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        recordList.setOnScrollListener(this);
        
        // triggerRefresh drives the first load through RefreshListener, which resets paging and
        // calls loadRecords.
        recordList.setonRefreshListener(new RefreshListener(this));
        recordList.triggerRefresh();
        
        queryRequest.setRecordCallback(queryCallback);
        recordList.setOnItemClickListener(this);
    }
    
    private RecordCallback queryCallback = new RecordQueryCallback(this);
    
    final void loadRecords() {
        queryRequest.setTerminalId(SuiXinFuApplication.sessionId);
        queryRequest.setVersion(SystemUtil.versionName);
        queryRequest.setLoginId(UserSession.getLoginId());

        queryRequest.setBeginDate("20120301");
        queryRequest.setEndDate(InputValidator.getCurrentDate());
        queryRequest.setBeginNum(startIndex + "");
        queryRequest.setEndNum((pageSize * pageNumber) + "");
        queryRequest.setStatus("1");
        // The animation controller is rebuilt before each query, so the callback applies a fresh
        // one when the rows arrive.
        buildLayoutAnimation();         //动画转场

        queryRequest.submit();
        
        // 请求期间禁用下一页按钮
        activity.findViewById(R.id.next_page_relative).setEnabled(false);
    }
    
    /**
     * 是否是特殊类型的记录
     */
    private boolean isTicketType(final String flag_type) {
        // Lottery, air-ticket and v06 records use the transaction time field as their receiving id
        // in onItemClick; null or empty codes never match.
        String[] types = {TransactionType.BuyLottery.toString(), TransactionType.BuyAirTicket.toString(), "v06"};
        if (TextUtils.isEmpty(flag_type)) {
            return false;
        }
        for (int index = 0; index < types.length; index++) {
            if (flag_type.equals(types[index])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 显示转场动画
     */
    final void applyLayoutAnimation() {
        recordList.setLayoutAnimation(layoutAnimation);
    }

    /**
     * 转场动画
     */
    private void buildLayoutAnimation() {
        // The set shares one interpolator. Rows fade in over 50 ms while sliding down from one own
        // height above, and the 0.5 delay starts each row about 50 ms after the previous one, half
        // the set's 100 ms duration.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        layoutAnimation = new LayoutAnimationController(set, 0.5f);
    }

    final void appendRecords() {
        // Created on the first response; later pages are appended, never replaced, until
        // RefreshListener clears it.
        if (allRecords == null) {
            allRecords = new ArrayList<TransactionRecordModel>();
        }
        if (records != null && records.size() >= 1) {
            allRecords.addAll(records);
        }
        adapter.setRecords(allRecords);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.next_page_relative:
            // A short page means there is nothing more to fetch: with pageSize 10, a page of 7
            // stops paging here.
            if (totalCount < pageSize) {
                toast.showMessage("没有下一页记录了");
            } else {
                // lastSerial is sent as the status here, in place of the 1 used by loadRecords.
                queryRequest.setStatus(lastSerial + "");
                // The begin row is computed before pageNumber advances, so from page 1 this asks
                // for rows 11 to 20.
                queryRequest.setBeginNum((pageNumber * pageSize + 1) + "");
                pageNumber++;
                queryRequest.setEndNum((pageNumber * pageSize) + "");
                queryRequest.submit();
                progressBar.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.next_page_relative).setEnabled(false);
                loadingMore = true;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transaction_recode_list, null);
    }

    @Override
    public void onDestroy() {
        // Detaching the callback keeps a late response from touching this fragment's views after
        // destruction.
        adapter.clear();
        records = null;
        queryRequest.setRecordCallback(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int index,
                            final long id) {
        // List positions here run one ahead of adapter indices, so position 1 is the first record.
        TransactionRecordModel selected = (TransactionRecordModel) adapter.getItem(index - 1);
        Intent intent = new Intent();
        intent.putExtra("flag_time", InputValidator.toDateTimeText(selected.getPayDate()));
        intent.putExtra("flag_status", statusText(selected.getRspCode()));
        intent.putExtra("flag_ssn", selected.getTransSsn());

        intent.putExtra("flag_amt", selected.getMoney());

        String outUserId = selected.getOutUserNo();
        String flag_no = "";
        final String flag_type = selected.getRecordCode();

        // flag_no is the receiving side: the transaction time field for ticket types, or -----
        // when that is empty; the logged-in id for v04 and b10; otherwise the record's in-user
        // number.
        if (isTicketType(flag_type)) {
            String receiveId =  selected.getTransTime();
            if (TextUtils.isEmpty(receiveId)) {
                receiveId = "-----";
            }
            flag_no = receiveId;
        } else {
            if ("v04".equals(flag_type) || "b10".equals(flag_type)) {
                flag_no = UserSession.getLoginId();
            } else {
                flag_no = selected.getInUserNo();
            }
        }
        intent.putExtra("flag_no", flag_no);

        // v06 类型的收款方显示为账户提现
        flag_no = ("v06".equals(flag_type)) ? "示例账户提现" : outUserId;
        // The paying side is the record's out-user number, except for v06 records.
        intent.putExtra("pay_no", flag_no);

        intent.putExtra("flag_type", flag_type);
        
        intent.setClass(activity, TransInfoDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        MenuConfig.tag = MenuConfig.closeTag;
        super.onResume();
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        // Position of the last row on screen, read when scrolling stops.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // 为显示所有的项设置页面
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == adapter.getCount() + 1) { // 最后一行被显示
            // With the records at positions 1 to getCount, getCount plus 1 is the footer, so this
            // runs when scrolling stops at the very end. The footer is shown only after a full
            // page or once paging has moved past page 1.
            boolean currentPageFinished = (totalCount >= pageSize) || pageNumber > 1;
            if (currentPageFinished) {
                wb_fooderView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
