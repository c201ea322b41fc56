/*
 * When a province is picked in WaterCostActivity, it loads that province's units by code and hides
 * the prepay section; positions at or past the end of cityList are ignored.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.ProvinceModel;
import com.talvatia.sxf.view.PositionChangedListener;

class WaterCostOrgSelectListener implements PositionChangedListener {


    final WaterCostActivity activity;

    WaterCostOrgSelectListener(WaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        if (this.activity.cityList.size() > position) {
            ProvinceModel pm = (ProvinceModel) this.activity.cityList.get(position);
            this.activity.loadUnits(pm.getProvinceCode());
            WaterCostActivity.updatePrepayVisible(this.activity, false);
        }
    }
}
