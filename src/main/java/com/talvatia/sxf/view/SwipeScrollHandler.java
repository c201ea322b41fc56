/*
 * Animates a horizontal scrollTo on a target view in steps posted every 10 ms, invalidating the
 * SwipeListView after each step. A request carries the view in obj, start x in arg1 and target x
 * in arg2. scrollStep stays nonzero while a scroll runs, and reset clears it.
 */
package com.talvatia.sxf.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SwipeScrollHandler extends Handler {
	final SwipeListView swipeListView;

	SwipeScrollHandler(SwipeListView swipeListView) {
		this.swipeListView = swipeListView;
	}

	View targetView;
	int startX;
	int targetX;

	int scrollStep = 0;
	private boolean animating = false;

	private void reset() {
		this.animating = false;
		this.scrollStep = 0;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean finish = false;
		super.handleMessage(msg);

		// Only a message arriving while scrollStep is 0 starts a scroll. During a scroll any
		// message just advances it, and its payload is ignored.
		if (this.scrollStep == 0) {
			if (this.animating) {
				return;
			}
			this.animating = true;

			this.targetView = (View) msg.obj;
			this.startX = msg.arg1;
			this.targetX = msg.arg2;

			// The step is a tenth of the distance, truncated. Start 0 and target 200 give 20, so x
			// runs 20, 40 … 200, and the next step passes 200 and is clamped to it.
			this.scrollStep = (int) ((this.targetX - this.startX) * 10 * 1.0 / 100);
			if (this.scrollStep < 0 && this.scrollStep > -1) {
				this.scrollStep = -1;
			} else if (this.scrollStep > 0 && this.scrollStep < 1) {
				this.scrollStep = 1;
			}

			// Distances under 10 jump straight to the target with no message queued.
			if (Math.abs(this.targetX - this.startX) < 10) {
				this.targetView.scrollTo(this.targetX, 0);
				reset();
				return;
			}
		}

		this.startX = this.startX + this.scrollStep;
		if ((this.scrollStep > 0 && this.startX > this.targetX)
				|| (this.scrollStep < 0 && this.startX < this.targetX)) {
			finish = true;
		}
		if (finish) {
			this.startX = this.targetX;
		}

		this.targetView.scrollTo(startX, 0);
		this.swipeListView.invalidate();
		if (!finish) {
			this.sendEmptyMessageDelayed(0, 10);
		} else {
			reset();
		}
	}
}
