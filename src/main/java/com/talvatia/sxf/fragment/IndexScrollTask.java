/*
 * Advances the ad page cyclically, then signals pageHandler. For example, with two ads, page 1
 * becomes (1 + 1) % 2 = 0.
 */
package com.talvatia.sxf.fragment;

class IndexScrollTask
  implements Runnable
{
  final IndexFragment owner;

  IndexScrollTask(IndexFragment paramIndexFragment)
  {
    owner = paramIndexFragment;
  }

  public void run()
  {
    synchronized (owner.viewPager)
    {
      owner.currentPage = ((1 + owner.currentPage) % owner.adCount);
      owner.pageHandler.obtainMessage().sendToTarget();
      return;
    }
  }
}
