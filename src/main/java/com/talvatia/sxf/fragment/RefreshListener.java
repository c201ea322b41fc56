/*
 * Pull-to-refresh handler that hides the footer, resets paging to rows 1 to 10, empties the
 * accumulated records and asks the fragment to load again.
 */
package com.talvatia.sxf.fragment;

import android.view.View;

import com.talvatia.sxf.view.OnDismissCallback;

class RefreshListener implements OnDismissCallback {
    final TransactionRecordFragment owner;

    RefreshListener(TransactionRecordFragment paramTransactionRecordFragment) {
        owner = paramTransactionRecordFragment;
    }

    @Override
    public void onDismiss() {
        owner.wb_fooderView.setVisibility(View.GONE);
        // pageNumber 1 with pageSize 10 makes the next request end at row 10.
        owner.pageNumber = 1;
        owner.startIndex = 1;
        owner.pageSize = 10;
        owner.totalCount = 0;

        if (owner.allRecords != null) {
            owner.allRecords.clear();
        }
        // 重新加载记录
        owner.loadRecords();
    }
}
