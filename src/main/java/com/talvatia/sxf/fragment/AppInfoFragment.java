/*
 * Shows the app-info screen. Once the host activity is created, it looks up the version, contact
 * and spacer views and wires the check-version button. On each resume it writes the software
 * version and lets LoadingHelper fill the contact and version rows. A tap on the button runs an
 * UpdateChecker that reports through a MessageDialogHelper on the same activity.
 */
package com.talvatia.sxf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.LoadingHelper;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.UpdateChecker;
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.util.SystemUtil;

public class AppInfoFragment extends BaseFragment
  implements View.OnClickListener
{
  private TextView contactNoText;
  private Button checkVersionButton;
  private TextView softVersionText;
  private TextView telVersionText;
  private View versionSpacer;

  public AppInfoFragment()
  {
  }

  public AppInfoFragment(String paramString)
  {
    this.title = paramString;
  }

  private void bindViews()
  {
    // The views are found through the activity, so this must run from onActivityCreated, after the
    // fragment's inflated view is attached.
    softVersionText = ((TextView)getActivity().findViewById(R.id.soft_verson_txt));
    contactNoText = ((TextView)getActivity().findViewById(R.id.more_fun_contact_no));
    telVersionText = ((TextView)getActivity().findViewById(R.id.telel_verson_txt));
    versionSpacer = getActivity().findViewById(R.id.more_fun_version_spacer);
    checkVersionButton = ((Button)activity.findViewById(R.id.btn_check_version));
    checkVersionButton.setOnClickListener(this);
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    bindViews();
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_check_version:
    {
      UpdateChecker localUpdateChecker = new UpdateChecker(activity, new MessageDialogHelper(activity));
      // The check is flagged as coming from the splash path even though it is triggered here; what
      // that changes lies inside UpdateChecker.
      localUpdateChecker.setFromSplash(true);
      localUpdateChecker.checkUpdate();
      break;
    }
    default:
      break;
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.app_info, null);
  }

  public void onResume()
  {
    super.onResume();
    // A build that is not production gets a test-version suffix after the version name.
    softVersionText.setText("软件版本：" + SystemUtil.versionName + (BaseRequest.isProduction() ? "" : "  测试版本"));
    LoadingHelper.setItemViews(contactNoText, telVersionText, versionSpacer);
  }
}
