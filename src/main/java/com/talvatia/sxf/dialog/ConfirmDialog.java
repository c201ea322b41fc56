/*
 * Custom confirm dialog with a title, a message and two buttons, configured through chainable
 * setters. Each setter stores its value in a field and sends a code to DialogHandler, which copies
 * the value onto the view when the message is handled: 1 title, 3 message, 4 confirm text, 5
 * cancel text, 6 button layout, 7 cancelable. Views are looked up in initViews during onCreate,
 * and the click listeners are attached there as well. show replays an entrance animation and
 * restarts the dialog if it is already visible.
 */
package com.talvatia.sxf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.LoadingHelper;

/**
 * 对话框
 **/
public class ConfirmDialog extends Dialog {

    private LinearLayout dialogLayout;
    TextView titleView;
    TextView messageView;
    Button confirmButton;
    Button cancelButton;

    /**
     * Pending values that DialogHandler reads when it handles a code, which is why they are
     * package-private.
     */
    String title;
    String message;
    String confirmText;
    String cancelText;
    boolean cancelable = true;

    private Context context;
    /**
     * 0 hides both buttons, 1 shows the confirm button alone at full width, 2 shows both at equal
     * width; any other value leaves the buttons unchanged.
     */
    private int buttonMode;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * Built together with the dialog, so view updates run on the looper of the thread that created
     * it.
     */
    private Handler handler = new DialogHandler(this);

    /**
     * creat ConfirmDialog
     * 
     * @param context
     */
    public ConfirmDialog(Context context) {
        // The views do not exist until onCreate runs on the first show.
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
    }

    private void initViews() {
        // Applies the cancelable value held at creation time; later changes go through code 7.
        setCancelable(cancelable);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        // Attaches the creation animation; show() replaces it with anim_dialog_show.
        dialogLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.show_animation));
        titleView = (TextView) findViewById(R.id.dialog_title);
        LoadingHelper.setAlertBackground(context, titleView);
        messageView = (TextView) findViewById(R.id.dialog_msg);

        confirmButton = (Button) findViewById(R.id.dialog_bt_ok);
        confirmButton.setBackgroundResource(R.drawable.dialog_bt_left);
        // Listeners are attached only here, so a listener set after the dialog is first created
        // does not reach its button.
        confirmButton.setOnClickListener(confirmListener);

        cancelButton = (Button) findViewById(R.id.dialog_bt_no);
        cancelButton.setBackgroundResource(R.drawable.dialog_bt_right);
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * setCancelListener for cancel button
     * 
     * @param cancelListener
     * @return this
     */
    public ConfirmDialog setCancelListener(View.OnClickListener cancelListener) {
        // The new listener, which may be null, simply replaces the old one.
        if (this.cancelListener != null) {
            this.cancelListener = null;
        }
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * set the dialog content message
     * 
     * @param resId
     * @return this
     */
    public ConfirmDialog setMessage(int resId) {
        message = context.getString(resId);
        // Code 3 makes DialogHandler copy message into messageView.
        handler.sendEmptyMessage(3);

        return this;
    }

    /**
     * set the dialog content message
     * 
     * @param message
     * @return this
     */
    public ConfirmDialog setMessage(CharSequence message) {
        // A null argument throws here, before anything is stored.
        this.message = message.toString();
        handler.sendEmptyMessage(3);

        return this;
    }

    /**
     * set the confirm button message
     * 
     * @param confirmText
     * @return this
     */
    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        // Code 4 makes DialogHandler set the confirm button's text.
        handler.sendEmptyMessage(4);
        return this;
    }

    /**
     * set the text for cancel button
     * 
     * @param cancelText
     * @return this
     */
    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // Code 5 makes DialogHandler set the cancel button's text.
        handler.sendEmptyMessage(5);
        return this;
    }

    /**
     * set the dialog's capital title
     * 
     * @param resId
     * @return this
     */
    public ConfirmDialog setTitleText(int resId) {
        title = context.getString(resId);
        // Code 1 makes DialogHandler copy title into titleView.
        handler.sendEmptyMessage(1);
        return this;
    }

    /**
     * set the dialog's capital title
     * 
     * @param title
     * @return this
     */
    public ConfirmDialog setTitleText(CharSequence title) {
        this.title = title.toString();
        handler.sendEmptyMessage(1);
        return this;
    }

    /**
     * setConfirmListener for confirm button
     * 
     * @param confirmListener
     * @return this
     */
    public ConfirmDialog setConfirmListener(View.OnClickListener confirmListener) {
        if (this.confirmListener != null) {
            this.confirmListener = null;
        }
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * set dialog's button's layout mode
     * 
     * @param mode 0:hide both buttons,1:show only confirm button at center of the
     *            screen,"2": show both buttons left and right
     * @return
     */
    public ConfirmDialog setButtonMode(int mode) {
        buttonMode = mode;
        // Code 6 makes DialogHandler run updateButtons.
        handler.sendEmptyMessage(6);
        return this;
    }

    /**
     * 是否点空隙消失
     * 
     * @param cancelable
     * @return
     */
    public ConfirmDialog setCancelable2(boolean cancelable) {
        // Works beside Dialog.setCancelable: it stores the flag and lets DialogHandler apply it
        // with code 7.
        this.cancelable = cancelable;
        handler.sendEmptyMessage(7);
        return this;
    }

    @Override
    public void cancel() {
        // Exceptions from the base cancel are printed and swallowed, so show() can call this even
        // if the window is gone.
        try {
            super.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yishua_dialog);
        initViews();
    }

    @Override
    public void show() {
        // Cancelling first means that showing an already visible dialog replays it with a fresh
        // animation.
        if (isShowing()) {
            cancel();
        }

        try {
            super.show();
            // dialogLayout exists only after onCreate, which the base show triggers on the first
            // call.
            dialogLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dialog_show));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by DialogHandler for code 6, and it needs initViews to have run.
     */
    final void updateButtons() {
        switch (buttonMode) {
        case 0:
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            break;
        case 1:
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Margins are in pixels, 4 on the left and 4 on the right.
            confirmLayoutParams.setMargins(4, 0, 4, 0);

            // Mode 1 swaps the left-button background set in initViews for the single-button one.
            confirmButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_bt_ok));
            confirmButton.setLayoutParams(confirmLayoutParams);

            break;
        case 2:
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);

            // A weight of 0.5 on each button splits the row evenly.
            confirmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.5f);
            confirmButton.setLayoutParams(confirmLayoutParams);
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            cancelButton.setLayoutParams(cancelLayoutParams);
            break;
        default:
            break;
        }
    }

    /* Names the callers use; each stands for one of the setters above. The confirm button is the
     * positive/second one, the cancel button the negative/first one. */
    public ConfirmDialog showMessageDialog(int mode) {
        return setButtonMode(mode);
    }

    public ConfirmDialog setButtonCount(int mode) {
        return setButtonMode(mode);
    }

    public ConfirmDialog setDialogCancelable(boolean cancelable) {
        return setCancelable2(cancelable);
    }

    public ConfirmDialog setDismissible(boolean cancelable) {
        return setCancelable2(cancelable);
    }

    public ConfirmDialog setTitleRes(int resId) {
        return setTitleText(resId);
    }

    public ConfirmDialog setDialogTitle(int resId) {
        return setTitleText(resId);
    }

    public ConfirmDialog setMessageId(int resId) {
        return setMessage(resId);
    }

    public ConfirmDialog setContentText(String message) {
        return setMessage(message);
    }

    public ConfirmDialog setMessageText(String message) {
        return setMessage(message);
    }

    /**
     * Sets the cancel button's text through setCancelText and shows nothing.
     */
    public ConfirmDialog showLoading(String cancelText) {
        return setCancelText(cancelText);
    }

    public ConfirmDialog setSecondButtonText(String confirmText) {
        return setConfirmText(confirmText);
    }

    public ConfirmDialog setFirstButtonText(String cancelText) {
        return setCancelText(cancelText);
    }

    public ConfirmDialog setSecondButtonListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setFirstButtonListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setPositiveButton(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setNegativeButton(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

}
