/*
 * Side menu of IndexActivity. Each child of the menu layout sends its clicks to onClick, which
 * swaps the content fragment, starts another activity, or logs out. The static selectedIndex
 * records the last chosen item so that a repeated tap only closes the sliding menu. Most items
 * need a login, and checkLoggedIn opens the logon screen otherwise.
 */
package com.talvatia.sxf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.activity.UserManagerActivity;
import com.talvatia.sxf.http.ListHolder;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.request.VersionRequest;
import com.talvatia.sxf.util.LotteryUtils2;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;

public class MenuFragment extends Fragment
  implements View.OnClickListener
{
  /**
   * Last chosen item, from 0 to 7 in onClick's case order, with -1 meaning none. Being static, it
   * outlives any one fragment instance.
   */
  public static int selectedIndex = -1;
  private FrameLayout contentLayout = null;
  private IndexActivity activity = null;
  private View menuView = null;

  /**
   * Each cached list is cleared in place only when present and non-empty. The counter moves from 3
   * back to 2; other values stay.
   */
  public static void clearUserData()
  {
    if ((HistoryList.getInstance().getList() != null) && (HistoryList.getInstance().getList().size() > 0))
      HistoryList.getInstance().getList().clear();
    if ((SessionList.getInstance().getList() != null) && (SessionList.getInstance().getList().size() > 0))
      SessionList.getInstance().getList().clear();
    if ((ItemListManager.getInstance().getItems() != null) && (ItemListManager.getInstance().getItems().size() > 0))
      ItemListManager.getInstance().getItems().clear();
    if (SuiXinFuApplication.counter == 3)
      SuiXinFuApplication.counter = 2;
    UserSession.setCookieLocked(false);
    UserSession.setLoginId("");
    UserSession.setLoginName("");
    SystemUtil.updateTerminalState("0");
    if (ListHolder.getItems() != null)
      ListHolder.getItems().clear();
    if (ListHolder.getRecords() != null)
      ListHolder.getRecords().clear();
  }

  /**
   * Opens the logon screen when logged out and returns false in that case, because startActivity
   * does not wait for the login.
   */
  private boolean checkLoggedIn()
  {
    if (!UserSession.isCookieLocked())
      startActivity(new Intent(activity, UserLogonActivity.class));
    return UserSession.isCookieLocked();
  }

  private void logout()
  {
    // The version request goes out before preferences and session are cleared, because it reads
    // the login id that clearUserData then erases.
    if (UserSession.isCookieLocked())
    {
      VersionRequest localVersionRequest = new VersionRequest();
      localVersionRequest.setLoginId(UserSession.getLoginId());
      localVersionRequest.setTerminalId(SuiXinFuApplication.sessionId);
      localVersionRequest.setVersion(SystemUtil.versionName);
      localVersionRequest.submit();
    }
    UserSession.prefs.edit().clear().commit();
    clearUserData();
    activity.startActivityDirect(new Intent(activity, UserLogonActivity.class));
  }

  /**
   * Cases that return skip the final showContent: a repeat tap on the current item, a login-only
   * item while logged out, user manager, and logout. Cases that break close the menu.
   */
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.to_index:
      if (selectedIndex == 0)
      {
        activity.getSlidingMenu().showContent();
        return;
      }
      selectedIndex = 0;
      contentLayout.setVisibility(0);
      activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new IndexFragment()).commit();
      break;
    case R.id.user_manager:
      // No login check and no repeat-tap shortcut apply here, and the menu stays open.
      selectedIndex = 1;
      activity.startActivity(new Intent(activity, UserManagerActivity.class));
      return;
    case R.id.query_trans:
      if (selectedIndex == 2)
      {
        activity.getSlidingMenu().showContent();
        return;
      }
      if (!checkLoggedIn())
        return;
      selectedIndex = 2;
      activity.getSlidingMenu().setTouchModeAbove(1);
      contentLayout.setVisibility(0);
      activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new TransactionRecordFragment(getString(R.string.transaction_record))).commit();
      break;
    case R.id.my_lottery:
      // There is no repeat-tap shortcut, so each tap while logged in launches the lottery intent
      // again.
      if (!checkLoggedIn())
        return;
      selectedIndex = 3;
      activity.startActivity(LotteryUtils2.createLotteryIntent(activity));
      break;
    case R.id.message_center:
      if (selectedIndex == 4)
      {
        activity.getSlidingMenu().showContent();
        return;
      }
      if (!checkLoggedIn())
        return;
      selectedIndex = 4;
      activity.getSlidingMenu().setTouchModeAbove(1);
      // Unlike the other content items, this one leaves the content frame's visibility unchanged.
      activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MessageFragment(getString(R.string.push_message))).commit();
      break;
    case R.id.app_info:
      if (selectedIndex == 5)
      {
        activity.getSlidingMenu().showContent();
        return;
      }
      if (!checkLoggedIn())
        return;
      selectedIndex = 5;
      activity.getSlidingMenu().setTouchModeAbove(1);
      contentLayout.setVisibility(0);
      activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new AppInfoFragment(getString(R.string.app_info))).commit();
      break;
    case R.id.user_feedback:
      if (selectedIndex == 6)
      {
        activity.getSlidingMenu().showContent();
        return;
      }
      if (!checkLoggedIn())
        return;
      selectedIndex = 6;
      activity.getSlidingMenu().setTouchModeAbove(1);
      contentLayout.setVisibility(0);
      activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new FeedbackFragment(getString(R.string.user_feedback))).commit();
      break;
    case R.id.user_logout:
      selectedIndex = 7;
      logout();
      return;
    default:
      break;
    }
    activity.getSlidingMenu().showContent();
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setRetainInstance(true);
    this.activity = ((IndexActivity)getActivity());
    // Requires the host activity's layout to already contain R.id.content when this fragment is
    // created.
    this.contentLayout = ((FrameLayout)this.activity.findViewById(R.id.content));
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.menuView = paramLayoutInflater.inflate(R.layout.list_menu, paramViewGroup, false);
    LinearLayout localLinearLayout = (LinearLayout)this.menuView.findViewById(R.id.listMenu_layout);
    // Every direct child of the menu layout gets this listener; a child whose id matches no case
    // just closes the menu.
    for (int i = 0; ; i++)
    {
      if (i >= localLinearLayout.getChildCount())
        return this.menuView;
      localLinearLayout.getChildAt(i).setOnClickListener(this);
    }
  }

  public void onResume()
  {
    getActivity().findViewById(R.id.message_center).setOnClickListener(this);
    View localView = getActivity().findViewById(R.id.bottom_all_message_count);
    // The badge shows the stored all_message_count only when logged in and above zero. Otherwise 8
    // (View.GONE) hides it, while 0 (View.VISIBLE) shows it.
    if (UserSession.isCookieLocked())
    {
      TextView localTextView = (TextView)localView;
      int i = PreferenceUtils.getInt2(this.activity, "all_message_count");
      if (i > 0)
      {
        localTextView.setText(String.valueOf(i));
        localTextView.setVisibility(0);
      }
      else
      {
        localTextView.setVisibility(8);
      }
    }
    else
    {
      localView.setVisibility(8);
    }
    super.onResume();
  }
}
