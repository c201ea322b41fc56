package com.talvatia.sxf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.MessageAdapter;
import com.talvatia.sxf.activity.MessageDetailActivity;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.MessageGroupModel;
import com.talvatia.sxf.model.MessageModel;
import com.talvatia.sxf.request.BetRangeRequest;
import com.talvatia.sxf.request.RangeListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.view.PullDownToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of system (type 2) or personal (type 3) messages. Unread badge counts are kept in
 * preferences.
 */
public class MessageFragment extends BaseFragment
  implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RangeListener
{
  PullDownToRefreshListView listView;
  View footerView;
  ProgressBar progressBar;
  MessageAdapter adapter;
  boolean loading;
  private int lastVisibleItem;
  private TextView systemCountText;
  private TextView selfCountText;
  private TextView emptyText;
  private BetRangeRequest messageRequester;
  private List<MessageModel> messages;
  private MessageModel selectedMessage;
  private MessageDialogHelper toaster;
  /**
   * 2 selects system messages and 3 personal ones. The value is sent to the server as uk.
   */
  private int messageType = 2;
  int pageIndex = 1;
  int initialPage = 1;
  private int pageSize = 9;
  int resultCount = 0;

  public MessageFragment()
  {
  }

  public MessageFragment(String paramString)
  {
    this.title = paramString;
  }

  private void initViews()
  {
    this.toaster = new MessageDialogHelper(this.activity);
    this.adapter = new MessageAdapter(this.activity);
    getActivity().findViewById(R.id.system_message_title).setOnClickListener(this);
    getActivity().findViewById(R.id.self_message_title).setOnClickListener(this);
    this.systemCountText = ((TextView)getActivity().findViewById(R.id.system_message_count));
    this.selfCountText = ((TextView)getActivity().findViewById(R.id.self_message_count));
    this.systemCountText.setVisibility(8);
    this.selfCountText.setVisibility(8);
    this.emptyText = ((TextView)getActivity().findViewById(R.id.no_data));
    this.listView = ((PullDownToRefreshListView)getActivity().findViewById(R.id.message_list));
    this.footerView = this.activity.getLayoutInflater().inflate(R.layout.list_view_foot_more_data, null);
    this.footerView.setOnClickListener(this);
    this.listView.addFooterView(this.footerView);
    getActivity().findViewById(R.id.next_page_relative).setOnClickListener(this);
    this.progressBar = ((ProgressBar)getActivity().findViewById(R.id.pg));
    this.adapter = new MessageAdapter(this.activity);
    this.listView.setAdapter(this.adapter);
    this.listView.setTranscriptMode(0);
    this.listView.setOnScrollListener(this);
    this.listView.setOnItemClickListener(this);
    this.listView.setonRefreshListener(new ReloadListener(this));
    this.listView.triggerRefresh();
  }

  /**
   * Starts again from page 1 with an empty list. The adapter gets the empty list first so that old
   * rows vanish while the request runs.
   */
  final void reloadMessages()
  {
    this.messages.clear();
    this.adapter.setMessages(this.messages);
    this.loading = false;
    this.pageIndex = 1;
    requestPage();
  }

  // Requests the items numbered (pageIndex - 1) * pageSize + 1 to pageIndex * pageSize
  private void requestPage()
  {
    // The footer is hidden while a request is in flight and shown again in onRange, whatever the
    // result.
    this.footerView.setVisibility(4);
    this.messageRequester.setTid(SuiXinFuApplication.sessionId);
    this.messageRequester.setVer(SystemUtil.versionName);
    this.messageRequester.setLid(UserSession.getLoginId());
    this.messageRequester.setUk(this.messageType + "");
    // With pageSize 9, page 3 sends bNum 19 and eNum 27.
    this.messageRequester.setBNum(1+this.pageSize * (-1 + this.pageIndex) + "");
    this.messageRequester.setENum(this.pageSize * this.pageIndex + "");
    // Drops the previous result before submitting so the reused requester does not carry the last
    // page.
    this.messageRequester.clearResult();
    this.messageRequester.submit();
  }

  /**
   * Each badge is shown only for a positive stored count.
   */
  private void refreshCountBadges()
  {
    int i = PreferenceUtils.getInt2(this.activity, "system_message_count");
    int j = PreferenceUtils.getInt2(this.activity, "self_message_count");
    if (j > 0)
    {
      this.selfCountText.setText(j + "");
      this.selfCountText.setVisibility(0);
    }
    else
    {
      this.selfCountText.setVisibility(8);
    }
    if (i > 0)
    {
      this.systemCountText.setText(i + "");
      this.systemCountText.setVisibility(0);
    }
    else
    {
      this.systemCountText.setVisibility(8);
    }
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    this.messageRequester = new BetRangeRequest();
    this.messageRequester.setListener(this);
    this.messages = new ArrayList();
    initViews();
    this.loading = true;
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.next_page_relative:
      // Fetches the next page and appends it to the current list. Unlike reloadMessages, this does
      // not clear it.
      pageIndex++;
      this.loading = true;
      requestPage();
      break;
    case R.id.system_message_title:
      this.messageType = 2;
      reloadMessages();
      break;
    case R.id.self_message_title:
      this.messageType = 3;
      reloadMessages();
      break;
    default:
      break;
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.message_manager_layout, null);
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Position 0 is the pull-to-refresh header
    int i = paramInt - 1;
    this.selectedMessage = ((MessageModel)this.messages.get(i));
    if (!this.selectedMessage.isRead())
    {
      // Opening an unread message decrements its type's counter and the total, each clamped at 0.
      // It then writes the read flag back and refreshes the badges.
      if (this.messageType == 2)
      {
        int m = PreferenceUtils.getInt2(this.activity, "system_message_count");
        if (m > 0)
          m--;
        PreferenceUtils.putInt(this.activity, "system_message_count", m);
      }
      else
      {
        int k = PreferenceUtils.getInt2(this.activity, "self_message_count");
        if (k > 0)
          k--;
        PreferenceUtils.putInt(this.activity, "self_message_count", k);
      }
      int j = PreferenceUtils.getInt2(this.activity, "all_message_count");
      if (j > 0)
        j--;
      PreferenceUtils.putInt(this.activity, "all_message_count", j);
      this.selectedMessage.setRead(true);
      this.messages.set(i, this.selectedMessage);
      this.adapter.setMessages(this.messages);
      refreshCountBadges();
    }
    Intent localIntent = new Intent(this.activity, MessageDetailActivity.class);
    // Passed as an intent extra, so MessageModel must be Serializable or Parcelable.
    localIntent.putExtra("message_model", this.selectedMessage);
    startActivity(localIntent);
  }

  @Override
  public void onRange(String paramString1, String paramString2, MessageGroupModel paramMessageGroupModel)
  {
    // The refresh spinner stops and the footer reappears on success and on failure alike.
    this.listView.onRefreshComplete();
    this.footerView.setVisibility(0);
    LogUtils.info("MessageManagerActivity", "rspCod=" + paramString1 + " rspMsg=" + paramString2 + " " + paramMessageGroupModel.toString());
    // On "0000" the server counts overwrite the stored badges. The stored total is their sum, so 3
    // system plus 2 personal stores 5.
    if ("0000".equals(paramString1))
    {
      this.resultCount = 0;
      PreferenceUtils.putInt(this.activity, "system_message_count", paramMessageGroupModel.getSystemCount());
      PreferenceUtils.putInt(this.activity, "self_message_count", paramMessageGroupModel.getSelfCount());
      int i = paramMessageGroupModel.getSelfCount() + paramMessageGroupModel.getSystemCount();
      PreferenceUtils.putInt(this.activity, "all_message_count", i);
      refreshCountBadges();
      if (paramMessageGroupModel.getList() != null)
      {
        this.resultCount = paramMessageGroupModel.getList().size();
        // Appends, so earlier pages stay in the list. Only reloadMessages empties it.
        this.messages.addAll(paramMessageGroupModel.getList());
      }
      this.adapter.setMessages(this.messages);
      // The notice appears only when this page returned no messages.
      if ((this.resultCount < this.pageSize) && (this.resultCount <= 0))
        this.toaster.showErrorDialog("暂无新的消息");
      if ((this.messages != null) && (this.messages.size() >= 1))
      {
        this.listView.setSelection(this.listView.getBottom());
        this.emptyText.setVisibility(8);
        this.listView.setVisibility(0);
      }
      else
      {
        this.emptyText.setVisibility(0);
        this.emptyText.setText("没有更多数据了");
        this.listView.setVisibility(8);
      }
    }
    else
    {
      // On failure, shows the server message, or a generic one when that message is empty.
      String str = TextUtils.isEmpty(paramString2) ? "请求异常，请稍后再试" : paramString2;
      SuiXinFuApplication.currentActivity.showToast(str);
    }
  }

  public void onResume()
  {
    super.onResume();
    this.adapter.notifyDataSetChanged();
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if ((paramInt == 0) && (this.lastVisibleItem == 1 + this.adapter.getCount()) && ((this.resultCount >= this.pageSize) || (this.pageIndex > 1)))
      this.progressBar.setVisibility(8);
  }
}
