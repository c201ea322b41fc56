/*
 * Stores the certificate type chosen in RealNameActivity's first selector as certType.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class RealNameFirstSelectionListener implements IndexSelectedListener {
    final RealNameActivity activity;

    RealNameFirstSelectionListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (activity.paperTypes.size() > index) {
            // Indexes above 4 shift up by one, so 0 to 4 stay the same and 5 becomes "6"; an index
            // not below paperTypes' size leaves certType unchanged.
            String cardType = (index > 4 ? index + 1 : index) + "";// 将证件类型转换成正确的类型
            activity.certType = cardType;
        }
    }
}
