/*
 * Scrolls the city list to the position for the letter picked in the side index by counting
 * entries in activity.cityNames.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.PinyinUtils;
import com.talvatia.sxf.view.OnTextSelectedListener;

/**
 * 选中索引
 */
public class QuickActionIndexListener implements OnTextSelectedListener {
    final QuickActionActivity activity;

    public QuickActionIndexListener(QuickActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSelected(String text) {
        int k = 0;
        // k counts the cities whose first character's toNumericCode value is below the selected
        // text's value plus 32; selecting "热" leaves k at 0, which scrolls to the top.
        for (int j = 0; j < activity.cityNames.length; j++) {
            if ("热".equals(text)) {
                k = 0;
            } else if (PinyinUtils
                    .toNumericCode(activity.cityNames[j].substring(0, 1)) < (PinyinUtils
                    .toNumericCode(text) + 32)) {
                k++;
            }
        }
        activity.listView.setSelectionFromTop(k, 0);
    }
}
