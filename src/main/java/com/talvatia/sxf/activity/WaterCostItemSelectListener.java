/*
 * When a unit is picked in WaterCostActivity, it records the position, shows that unit's info,
 * takes its company code as unitCode and hides the prepay section.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.view.PositionChangedListener;

class WaterCostItemSelectListener implements PositionChangedListener {


    final WaterCostActivity activity;

    WaterCostItemSelectListener(WaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        this.activity.unitIndex = position;
        // Position must be a valid unitList index, as no bounds check is done here.
        WaterCostActivity.updateUnitInfo(this.activity, (CityLiving) this.activity.unitList.get(this.activity.unitIndex));
        this.activity.unitCode = ((CityLiving) this.activity.unitList.get(this.activity.unitIndex)).getCompanyCode();
        WaterCostActivity.updatePrepayVisible(this.activity, false);
    }
}
