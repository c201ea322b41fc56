/*
 * Fills strings and styles views differently depending on the device kind from
 * SystemUtil.getDeviceKind. Each public method first stores its arguments in static fields and
 * then calls applyCommonStyle with a fixed kind number. Device kind 2 sends that number to
 * applyBrushStyle, kind 3 to applyPhoneStyle, and any other device kind changes nothing. The
 * getters return whatever the chosen branch wrote into the static strings. All state is static and
 * shared, so each view or context must be stored before the style step that reads it runs.
 */
package com.talvatia.sxf.config;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.SystemUtil;

public class LoadingHelper {
    private static LinearLayout loadLayout;
    private static ImageView logoImage;
    /**
     * Written only by kinds 2, 3 and 4; on any other device kind they keep their starting value,
     * an empty string.
     */
    private static String htmlUrl="";
    private static String messageText="";
    private static String explainText="";
    /**
     * Read by kinds 3 and 4 to load string resources; getMessage and getExplain set it before
     * styling.
     */
    private static Context context;
    private static TextView alertBackgroundView;
    private static LinearLayout dialogLayout;
    private static TextView titleView;
    private static TextView firstItemView,secondItemView;
    private static View thirdItemView;
    /**
     * Inflates the loading layout with no parent, then applies the kind-0 background for the
     * current device before handing the layout back.
     */
    public static LinearLayout createLoadLayout(Activity act) {
        loadLayout = (LinearLayout) act.getLayoutInflater()
                    .inflate(R.layout.load_layout, null);

        applyCommonStyle(0);
        return loadLayout;
    }

    public static String getHtmlUrl() {
        applyCommonStyle(2);
        return htmlUrl;
    }

    /**
     * The context is stored first because the brush branch of kind 3 reads it through getString;
     * the phone branch sets the message to an empty string.
     */
    public static String getMessage(Context ctx) {
        context=ctx;
        applyCommonStyle(3);
        return messageText;
    }

    /**
     * Kind numbers used here: 0 load background, 1 logo, 2 page URL, 3 message, 4 explanation, 5
     * alert, 6 dialog, 7 title, 8 item rows.
     */
    private static void applyCommonStyle(int kind) {
        switch (SystemUtil.getDeviceKind()) {
            case 2:
                applyBrushStyle(kind);
                break;
            case 3:
                applyPhoneStyle(kind);
                break;
            default:
                break;
        }
    }

    public static void setAlertBackground(Context ctx,TextView alertBackground) {
        alertBackgroundView=alertBackground;
        applyCommonStyle(5);
    }

    public static void setDialogBackground(LinearLayout dialogframe) {
        dialogLayout=dialogframe;
        applyCommonStyle(6);
    }

    public static void setTitleBackground(TextView title) {
        titleView=title;
        applyCommonStyle(7);
    }

    /**
     * Kind 8 appears only in the phone branch, which gives the first row a rounded clickable
     * background and hides the other two; the brush branch has no case 8, so on that device the
     * rows stay as they are.
     */
    public static void setItemViews(TextView firstItem,TextView secondItem,View thirdItem) {
        firstItemView=firstItem;
        secondItemView=secondItem;
        thirdItemView=thirdItem;
        applyCommonStyle(8);
    }

    public static String getExplain(Context ctx) {
        context=ctx;
        applyCommonStyle(4);
        return explainText;
    }

    /**
     * Resources for device kind 2; a kind number with no case here leaves everything unchanged.
     */
    private static void applyBrushStyle(int kind) {
        switch (kind) {
            case 0:
                loadLayout
                        .setBackgroundResource(R.drawable.launcher);
                break;
            case 1:
                logoImage
                        .setImageResource(R.drawable.talvatia_logo);
                break;
            case 2:
                // Points at an HTML page packaged in the app's assets folder.
                htmlUrl="file:///android_asset/brush.html";
                break;
            case 3:
                messageText=context.getString(R.string.brush_msg);
                break;
            case 4:
                explainText=context.getString(R.string.brush_explain);
                break;
            case 5:
                alertBackgroundView.setBackgroundResource(R.drawable.diglog_alert_bg);
                break;
            case 6:
                dialogLayout.setBackgroundResource(R.drawable.diglog_bg);
                break;
            case 7:
                titleView.setBackgroundResource(R.drawable.spinner_dialog_title);
                break;
        }
    }

    /**
     * Resources for device kind 3; a kind with no case here leaves everything unchanged.
     */
    private static void applyPhoneStyle(int kind) {
        switch (kind) {
            case 0:
                loadLayout
                        .setBackgroundResource(R.drawable.lanucher_qf);
                break;
            case 1:
                logoImage.setVisibility(View.INVISIBLE);
                 break;
            case 2:
                htmlUrl="file:///android_asset/brush_phone.html";
                break;
            case 3:
                messageText="";
                break;
            case 4:
                explainText=context.getString(R.string.brush_phone_explain);
                break;
            case 5:
                alertBackgroundView.setBackgroundResource(R.drawable.diglog_alert_bg_qf);
                break;
            case 6:
                dialogLayout.setBackgroundResource(R.drawable.diglog_bg_qf);
                break;
            case 7:
                titleView.setBackgroundResource(R.drawable.spinner_dialog_title_qf);
                break;
            case 8:
                firstItemView.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);
                secondItemView.setVisibility(View.GONE);
                thirdItemView.setVisibility(View.GONE);
                break;
        }
    }
}
