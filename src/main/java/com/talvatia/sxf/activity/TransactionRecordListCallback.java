/*
 * Handles the result of an account detail query. On "0000" it copies the query task's details into
 * newRecords. It then either shows the list and clears the task's details, or, when there are
 * none, shows the empty message unless more records are loading. Failures show one of two tip
 * messages chosen by isDemoCode.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.DetailCallback;
import com.talvatia.sxf.util.LogUtils;

class TransactionRecordListCallback implements DetailCallback {
	final TalvatiaAccTransactionRecordListActivity activity;

	TransactionRecordListCallback (TalvatiaAccTransactionRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String responseCode, String desc) {
		this.activity.loadingDialog12.cancel();
		if ("0000".equals(responseCode)) {
			// An empty details list is stored as null, so newRecords is either null or non-empty.
			if(this.activity.queryTask.getDetails() == null
					|| this.activity.queryTask.getDetails().size() == 0) {
				this.activity.newRecords = null;
			}else {
				this.activity.newRecords = this.activity.queryTask.getDetails();
			}
			if (this.activity.queryTask.getDetails() != null
					&& this.activity.queryTask.getDetails().size() != 0) {
				// 刷新数据
				LogUtils.info("list",
						"列表不为空:" + this.activity.newRecords.toString());
				this.activity.emptyView.setVisibility(View.GONE);
				this.activity.emptyView.setText(this.activity
						.getString(R.string.no_transaction_record));
				this.activity.recordList.setVisibility(View.VISIBLE);
				this.activity.recordCount = this.activity.newRecords.size();
				this.activity.showRecords();
				// The task's details are cleared only after showRecords has used newRecords and
				// recordCount.
				this.activity.queryTask.setDetails(null);
				this.activity.applyLayoutAnimation();

			} else {
				// 为空刷新
				LogUtils.info("list", "列表为空");
				if (!this.activity.loadingMore) {
					this.activity.emptyView.setVisibility(View.VISIBLE);
					this.activity.emptyView.setText(this.activity
							.getString(R.string.no_transaction_record));
					this.activity.recordList.setVisibility(View.INVISIBLE);
				}
				// recordCount becomes 0 whenever the result was empty, even while more records are
				// loading.
				this.activity.recordCount = 0;
			}
		} else {
			// 查询失败
			if (TalvatiaAccTransactionRecordListActivity.isDemoCode(responseCode)) {
				this.activity.tipDialog.showMessage("账务明细查询失败，请检查网络后重试。");
			} else {
				this.activity.tipDialog.showMessage("账务明细查询失败，请重试！");
			}
		}
	}
}
