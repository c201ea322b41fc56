/*
 * Dismiss callback that resets MessageFragment's paging counters to the first page and clears its
 * loading flag before reloadMessages runs.
 */
package com.talvatia.sxf.fragment;

import com.talvatia.sxf.view.OnDismissCallback;

class ReloadListener implements OnDismissCallback {
    final MessageFragment owner;

    ReloadListener(MessageFragment paramMessageFragment) {
        owner = paramMessageFragment;
    }

    @Override
    public void onDismiss() {
        owner.pageIndex = 1;
        owner.initialPage = 1;
        owner.resultCount = 0;
        owner.loading = false;
        //搜索数据
        owner.reloadMessages();
    }
}
