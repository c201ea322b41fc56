/*
 * Shows the messages held by the application instance one at a time in a dialog-style screen.
 * onCreate takes the list from SuiXinFuApplication, finishes at once when it is null or empty, and
 * otherwise shows index 0. The next button advances currentIndex and lowers the stored
 * all_message_count by one. finish clears the application's message list and returns RESULT_OK.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.MessageModel;
import com.talvatia.sxf.util.PreferenceUtils;

import java.util.List;

public class DialogMessageActivity extends Activity implements
      OnClickListener
{
   // 公告标题
   private TextView titleText;
   // 公告内容
   private TextView contentText;
   // 关闭按钮
   private Button closeButton;
   // 下一条按钮
   private Button nextButton;
   // 消息列表
   private List messageList;
   /**
    * Position in messageList of the message on screen; reset to 0 in onCreate.
    */
   private int currentIndex;
   
   private void initViews()
   {
      titleText = (TextView) findViewById(R.id.dialog_title);
      contentText = (TextView) findViewById(R.id.msg_content);
      closeButton = (Button) findViewById(R.id.close);
      closeButton.setOnClickListener(this);
      nextButton = (Button) findViewById(R.id.next_data);
      nextButton.setOnClickListener(this);
   }
   
   private void showCurrentMessage()
   {
      // An index past the end leaves the screen unchanged.
      if (messageList == null || messageList.size() <= currentIndex) {
         return;
      }
      MessageModel messageModel = (MessageModel) messageList.get(currentIndex);
      contentText.setText("  " + messageModel.getMessage());
      titleText.setText(messageModel.getTitle());
      // On the last message (e.g. 3 items at index 2, 3 - 2 = 1) next is hidden and close gets the
      // OK background, so closing is the only way on.
      if (messageList.size() - currentIndex == 1) {
         nextButton.setVisibility(View.GONE);
         closeButton.setBackgroundResource(R.drawable.dialog_bt_ok);
      }
   }
   
   @Override
   public void finish()
   {
      setResult(RESULT_OK);
      // Clearing the shared list means the next launch finishes at once unless new messages were
      // set in between.
      SuiXinFuApplication.getInstance().setMessages(null);
      super.finish();
   }
   
   @Override
   public void onClick(View v)
   {
      switch (v.getId()) {
         case R.id.close:
            finish();
            break;
         case R.id.next_data:
            currentIndex++;
            showCurrentMessage();
            // One decrement per message advanced past, read with getInt2 and written back with
            // putInt.
            int pushItems = PreferenceUtils.getInt2(this,
                  "all_message_count");
            PreferenceUtils.putInt(this, "all_message_count",
                  pushItems - 1);
            break;
            
         default:
            break;
      }
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, as Android requires window features to be requested
      // first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      PreferenceUtils.putBoolean(this, "show_message", false);
      setContentView(R.layout.dialog_message_activity);
      initViews();
      messageList = SuiXinFuApplication.getInstance().getMessages();
      currentIndex = 0;
      if (messageList != null && messageList.size() >= 1) {
         showCurrentMessage();
      } else {
         finish();
      }
   }
}
