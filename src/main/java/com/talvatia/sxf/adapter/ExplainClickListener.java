/*
 * On a click, writes "gg" plus the one-based row position into the shared static
 * AbstractActivity.businessCode and then starts ExplainActivity from the panel's context. Any
 * activity that reads that static field sees the last value written here.
 */
package com.talvatia.sxf.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.ExplainActivity;

class ExplainClickListener implements View.OnClickListener {

    /**
     * Supplies the context used to start ExplainActivity.
     */
    final ExplainPanel host;
    private final int position;

    ExplainClickListener(ExplainPanel panel, int position) {
        this.host = panel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is zero-based, so position 0 yields "gg1". The value is static, so it is
        // shared across every screen.
        AbstractActivity.businessCode = "gg" + (position + 1);
        if (!TextUtils.isEmpty(AbstractActivity.businessCode)) {
            Intent intent = new Intent(host.context, ExplainActivity.class);
            host.context.startActivity(intent);
        }
    }
}
