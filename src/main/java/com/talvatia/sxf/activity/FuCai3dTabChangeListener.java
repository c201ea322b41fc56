/*
 * On every tab switch it asks the activity to restyle the tabs of the TabHost given at
 * construction; the tabId argument is not used.
 */
package com.talvatia.sxf.activity;

import android.widget.TabHost;

class FuCai3dTabChangeListener implements TabHost.OnTabChangeListener {
    private final TabHost tabHost;

    final LotteryFuCai3dActivity activity;

    FuCai3dTabChangeListener(final LotteryFuCai3dActivity streamCore, final TabHost host) {
        activity = streamCore;
        tabHost = host;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.updateTabStyles(tabHost);
    }
}
