/*
 * Sets UserRegisterActivity's certificateType to the entry at the selected index of
 * certificateTypes, so the index must lie within that list.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class RegisterItemSelectListener implements IndexSelectedListener {


    final UserRegisterActivity activity;

    RegisterItemSelectListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        this.activity.certificateType = (String) this.activity.certificateTypes.get(index);
    }
}
