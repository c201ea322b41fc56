/*
 * Handles each record-query response for TransactionRecordFragment. It always ends the loading UI
 * and re-enables the next-page button. Then, only for status 0000, it stores, appends and animates
 * a non-empty page, or sets totalCount to 0 for an empty one.
 */
package com.talvatia.sxf.fragment;

import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.RecordCallback;
import com.talvatia.sxf.util.LogUtils;

class RecordQueryCallback implements RecordCallback {
    final TransactionRecordFragment owner;

    RecordQueryCallback(TransactionRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String statusCode, String serverMsg) {
        owner.loadingDialog.cancel();
        owner.recordList.onRefreshComplete();
        owner.activity.findViewById(R.id.next_page_relative).setEnabled(true);
        if ("0000".equals(statusCode)) {
            owner.records = owner.queryRequest.getRecords();
            if (owner.records == null || owner.records.size() == 0) {
                LogUtils.info("list", "列表为空");
                // When the empty page follows a next-page request, the no-records toast is
                // suppressed.
                if (!owner.loadingMore) {
                    owner.recordList.setVisibility(View.VISIBLE);
                    SuiXinFuApplication.currentActivity.showToast("没有交易记录");
                }
                owner.totalCount = 0;

            } else {
                LogUtils.info("list", "列表不为空:" + owner.records.toString());
                owner.recordList.setVisibility(View.VISIBLE);
                owner.wb_fooderView.setVisibility(View.GONE);
                // totalCount is this page's size only; the fragment compares it with pageSize to
                // decide whether another page exists.
                owner.totalCount = owner.records.size();
                owner.appendRecords();
                owner.queryRequest.setRecords(null);
                owner.applyLayoutAnimation();
            }
        }
    }
}
