/*
 * Shows a paged list of lottery draw results for one lottery type, fetched through one
 * LotteryRequest whose replies go to a DrawListCallback bound to this activity. onCreate finds the
 * views and wires the buttons in ensureHelpers, then loadData reads the LotteryNo extra, asks for
 * records 1 to pageSize and submits the request behind the wait dialog. The next-page button moves
 * the requested range forward one page at a time. Refresh clears the adapter rows, the stored
 * response and the paging state before calling loadData again. pageIndex, recordCount and the
 * request object are shared by these paths, so the range sent follows pageIndex.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.LotteryDrawAdapter;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.LotteryRequest;
import com.talvatia.sxf.request.OpenAwardListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.util.MenuConfig;

import java.util.ArrayList;
import java.util.List;

public class LotteryDrawListActivity extends AbstractActivity implements View.OnClickListener{

    private Button backBtn;
    private Button refreshBtn;
    /**
     * One request object serves every query; each path sets its lid, range and version again
     * before submit, and refresh also clears its stored response.
     */
    LotteryRequest lotteryQuery = new LotteryRequest(5);
    WaitDialog loadingDialog14;
    TextView noDataView;
    MessageDialogHelper messageDialog;
    private Bundle intentExtras=null;
    ListView recordList;

    LotteryDrawAdapter recordAdapter;
    boolean isFirstLoad=true;

    boolean nextPageLoaded=false;
    private Button nextPageBtn;

    private int pageIndex=1;// 现在查询页码
    private int refreshPageIndex=1;// 刷新查询页码
    private int pageSize=10;// 每页条数

    /**
     * Compared with pageSize by the next-page button; while it is below pageSize (0 right after
     * refresh) that button only shows the no-more-records dialog.
     */
    int recordCount=0; // 每页记录条数

    String lotteryType = "ssq";

    List drawList;
    List pendingList;

    public void ensureHelpers(){
        loadingDialog14 = new WaitDialog(this);
        messageDialog = new MessageDialogHelper(this);
        noDataView = (TextView) findViewById(R.id.no_data);
        noDataView.setText(getString(R.string.no_transaction_record));
        noDataView.setVisibility(View.GONE);

        recordList = (ListView) findViewById(R.id.record_list);
        recordAdapter = new LotteryDrawAdapter(this);
        recordList.setAdapter(recordAdapter);

        nextPageBtn = (Button)findViewById(R.id.next_page);
        nextPageBtn.setOnClickListener(this);
        backBtn = (Button)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        refreshBtn = (Button)findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(this);
    }

    public void loadData(){
        lotteryQuery.setOpenAwardListener(queryCallback);
        if (UserSession.isCookieLocked()) {
            lotteryQuery.setLid(UserSession.getLoginId());
        } else {
            lotteryQuery.setLid("");
        }
        // Every load starts again from page one, so pageIndex must agree with the 1 to pageSize
        // range set below.
        pageIndex = 1;
        nextPageLoaded = false;
        intentExtras = getIntent().getExtras();
        if(intentExtras!=null){
            lotteryType = intentExtras.getString("LotteryNo");
        }
        // A missing extra, a null value or an empty string all fall back to ssq; the request gets
        // the lower-cased code while the title lookup uses it as given.
        if(lotteryType==null || lotteryType.equals("")){
            lotteryType = "ssq";
        }
        lotteryQuery.setLotteryNo(lotteryType.toLowerCase());
        titleView = (TextView)findViewById(R.id.trans_title);
        titleView.setText(LotteryUtils.getGameName(lotteryType));
        lotteryQuery.setBNum("1");
        lotteryQuery.setENum(pageSize + "");
        loadingDialog14.show();
        lotteryQuery.setVer(lotteryQuery.getAppVersion());
        lotteryQuery.submit();
    }
    /**
     * Created once with the activity and attached to the request again in each loadData call.
     */
    private OpenAwardListener queryCallback = new DrawListCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_page:
                // A page shorter than pageSize is taken to be the last one.
                if (recordCount < pageSize) {
                    messageDialog.showErrorDialog("没有下一页记录了");
                } else {
                    if (UserSession.isCookieLocked()) {
                        lotteryQuery.setLid(UserSession.getLoginId());
                    } else {
                        lotteryQuery.setLid("");
                    }
                    // The range is inclusive and its start uses the page number before the
                    // increment: with pageIndex 1 and pageSize 10, BNum is 11, pageIndex becomes 2
                    // and ENum is 20.
                    lotteryQuery.setBNum((pageIndex * pageSize + 1) + "");
                    pageIndex++;
                    lotteryQuery.setENum((pageIndex * pageSize) + "");
                    loadingDialog14.show();
                    lotteryQuery.setVer(lotteryQuery.getAppVersion());
                    lotteryQuery.submit();

                    nextPageLoaded=true;
                }

                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_refresh:
                // Refresh resets paging, gives the adapter a new empty list so the old rows vanish
                // at once, and drops the stored response before loadData queries page one again.
                nextPageLoaded = false;
                pageIndex = 1;
                refreshPageIndex = 1;
                recordCount = 0; // 每页记录条数
                drawList = new ArrayList();
                pendingList = new ArrayList();
                recordAdapter.setItems(pendingList);
                recordAdapter.notifyDataSetChanged();
                lotteryQuery.setResponse((TicketGroupModel) null);
                loadData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleResId = R.string.lottery_draw_list;
        setupTitleBar(R.layout.lottery_draw_list, R.layout.lottery_title_bar_refresh, getString(R.string.lottery_award_center));
        ensureHelpers();
        loadData();
        // These lists are created after the first request has been submitted; refresh later
        // replaces them with new empty ones.
        drawList = new ArrayList();
        pendingList = new ArrayList();
    }

    @Override
    protected void onResume() {
        // The menu tag is set to closeTag each time the screen comes to the front, before the base
        // onResume runs.
        MenuConfig.tag = MenuConfig.closeTag;
        super.onResume();
    }
}
