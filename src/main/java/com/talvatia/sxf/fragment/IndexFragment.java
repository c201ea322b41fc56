/*
 * Home-screen fragment. It shows the user's masked id and balance, a paged menu built from a
 * stored model list, and, on screens at least 800 pixels tall, an ad pager. While the fragment is
 * started, a single-thread scheduler runs IndexScrollTask every three seconds. That task advances
 * currentPage and posts to pageHandler, whose IndexHandler moves viewPager on the handler's
 * thread. Ad images report back through ImageLoadCallback, which stores per image URL the server
 * marker it was loaded for.
 */
package com.talvatia.sxf.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.ExplainPanel;
import com.talvatia.sxf.bitmap.BitmapLoader;
import com.talvatia.sxf.bitmap.ImageLoadCallback;
import com.talvatia.sxf.dialog.UpdateChecker;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.view.ScrollLayout;
import com.talvatia.sxf.view.ScrollPoints;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IndexFragment extends BaseFragment
  implements ImageLoadCallback
{
  /**
   * viewPager, currentPage and adCount are package-visible because IndexScrollTask and
   * IndexHandler read and write them. viewPager also serves as the scroll task's lock.
   */
  ViewPager viewPager;
  ScrollPoints dotPoints;
  int currentPage = 0;
  int adCount = 0;
  private FrameLayout adLayout;
  private List<View> adViews;
  private TextView userIdText;
  private TextView balanceText;
  private ScheduledExecutorService executor;
  private LayoutInflater inflater;
  private ScrollLayout scrollLayout;
  private ScrollPoints scrollPoints;
  /**
   * A Handler built with no looper binds to the constructing thread's looper, and its messages are
   * handled on that thread.
   */
  Handler pageHandler = new IndexHandler(this);

  private void initAds()
  {
    adLayout = ((FrameLayout)getActivity().findViewById(R.id.gg_layout));
    adLayout.setVisibility(0);
    // A stored count of 0 falls back to two ads, which keeps the modulo in IndexScrollTask
    // nonzero.
    adCount = PreferenceUtils.getInt2(getActivity(), "local_gg_num");
    if (adCount == 0)
      adCount = 2;
    adViews = new ArrayList();
    for (int i = 0; i < this.adCount; i++)
    {
      ImageView localImageView = new ImageView(getActivity());
      // Image i is gg(i+1).jpg under the base taken from the sxf.server system property, so i = 0
      // gives /gg1.jpg.
      String str = System.getProperty("sxf.server", "https://m.vendor.example") + "/gg" + (i + 1) + ".jpg";
      // Reload the image when the stored marker differs from the server's current one
      boolean bool;
      if (!PreferenceUtils.getString2(getActivity(), str).equals(UpdateChecker.serverExtra))
        bool = true;
      else
        bool = false;
      // This fragment is passed as the callback, so the load outcome for this URL updates its
      // stored marker.
      BitmapLoader.display(localImageView, str, this, bool);
      localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      adViews.add(localImageView);
    }
    this.dotPoints = ((ScrollPoints)getActivity().findViewById(R.id.dot_layout));
    // The dot indicator starts on page 0, matching currentPage's initial value.
    this.dotPoints.initPoints(getActivity(), this.adCount, 0, R.drawable.dot_normal, R.drawable.dot_focused);
    this.viewPager = ((ViewPager)getActivity().findViewById(R.id.vp));
    this.viewPager.setAdapter(new ExplainPanel(getActivity(), this.adViews, this.adCount));
    this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
  }

  protected void bindUserViews()
  {
    userIdText = ((TextView)getActivity().findViewById(R.id.user_id));
    balanceText = ((TextView)getActivity().findViewById(R.id.user_acc_balance));
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Must run before the screenHeight test below, which reads the value it fills in.
    SystemUtil.initScreenInfo(getActivity());
    bindUserViews();
    initScrollMenu();
    if (SystemUtil.screenHeight >= 800)
      initAds();
  }

  @Override
  public void onLoadFailed(String paramString)
  {
    // Storing an empty marker for the failed URL means the next initAds sees a mismatch and asks
    // for a reload.
    PreferenceUtils.putString(SuiXinFuApplication.appContext, paramString, "");
  }

  @Override
  public void onLoadSucceeded(String paramString)
  {
    // A missing server marker is stored as an empty string against the image URL.
    if (UpdateChecker.serverExtra == null)
      UpdateChecker.serverExtra = "";
    PreferenceUtils.putString(SuiXinFuApplication.appContext, paramString, UpdateChecker.serverExtra);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.index_fragment, null);
  }

  public void onResume()
  {
    super.onResume();
    if (UserSession.isCookieLocked())
    {
      // Masks the login id with InputValidator.maskRange over 3 and 7. The balance drops the 元
      // suffix and gets a space after the ¥ sign.
      userIdText.setText(InputValidator.maskRange(UserSession.getLoginId(), 3, 7));
      balanceText.setText(InputValidator.formatAmount(BalanceStore.getCfBalance()).replace("元", "").replace("¥", "¥ "));
      return;
    }
    userIdText.setText(getString(R.string.please_login));
    balanceText.setText("");
  }

  public void onStart()
  {
    // A fresh executor is needed on each start because onStop shuts down the previous one. The
    // first scroll fires after one second, then every three seconds.
    this.executor = Executors.newSingleThreadScheduledExecutor();
    this.executor.scheduleAtFixedRate(new IndexScrollTask(this), 1L, 3L, TimeUnit.SECONDS);
    super.onStart();
  }

  protected void initScrollMenu()
  {
    this.inflater = LayoutInflater.from(getActivity());
    this.scrollLayout = ((ScrollLayout)getActivity().findViewById(R.id.ScrollLayoutTest));
    this.scrollPoints = ((ScrollPoints)getActivity().findViewById(R.id.scrollPoints));
    // The model list is stored as one &-separated string; an empty or missing value passes null to
    // SystemUtil.initMenuItems.
    String str = PreferenceUtils.getString2(SuiXinFuApplication.appContext, "app_model_gdNum");
    String[] arrayOfString = null;
    if (!TextUtils.isEmpty(str))
      arrayOfString = str.split("&");
    SystemUtil.initMenuItems(arrayOfString);
    this.scrollLayout.setCategories(SystemUtil.getMenuItems());
    this.scrollLayout.loadScreens(getActivity(), this.inflater);
    // The point count and starting point come from the layout after loadScreens has built its
    // screens.
    this.scrollPoints.initPoints(getActivity(), this.scrollLayout.getScreenCount(), this.scrollLayout.getCurScreen(), R.drawable.radio_common, R.drawable.radio_selected);
    this.scrollLayout.setChacgePoint(this.scrollPoints);
  }

  public void onStop()
  {
    // shutdown stops further ticks; a tick already running may still post one last page change.
    this.executor.shutdown();
    super.onStop();
  }
}
