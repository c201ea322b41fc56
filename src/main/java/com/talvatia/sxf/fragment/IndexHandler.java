/*
 * Moves the owner's ad pager to its currentPage each time a message arrives, on the handler's own
 * thread.
 */
package com.talvatia.sxf.fragment;

import android.os.Handler;
import android.os.Message;

class IndexHandler extends Handler
{
  final IndexFragment owner;

  IndexHandler(IndexFragment paramIndexFragment)
  {
    owner = paramIndexFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    owner.viewPager.setCurrentItem(owner.currentPage);
  }
}
