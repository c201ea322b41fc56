/*
 * Home screen with a sliding side menu: the content frame shows IndexFragment, the behind frame
 * shows MenuFragment, and MenuFragment.selectedIndex tracks the active content page, with 0
 * meaning the home page. Back closes an open menu, returns to the home page from any other page,
 * and asks about quitting on the home page. Each resume may rebuild the content when the
 * is_need_refresh_index preference is set. It then finishes every activity queued in
 * SuiXinFuApplication.pendingMessages and empties that list.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.fragment.IndexFragment;
import com.talvatia.sxf.fragment.MenuFragment;
import com.talvatia.sxf.push.PushInitializer;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.PreferenceUtils;
import com.slidingmenu.lib.app2.SlidingFragmentActivity;
import com.slidingmenu.lib2.SlidingMenu;

import java.util.List;

public class IndexActivity extends SlidingFragmentActivity implements ActionCallback{  
	
	SlidingMenu slidingMenu;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        initLayout();  
        dialogHelper = new MessageDialogHelper(this);

        // callback is an inherited field set to this activity, which implements ActionCallback.
        callback = this;
        //注册push
        PushInitializer.initPush(this);
        
    }
    
	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	};
	
	//退出面板
	private void showQuitDialog() {
		
		MessageDialogHelper quitDialog = new MessageDialogHelper(IndexActivity.this);
		// A two-button dialog: confirm uses IndexLogoutClickListener, and the cancel listener is
		// given this dialog instance.
		quitDialog.getMessageDialog().showMessageDialog(2).setTitleRes(R.string.friend_tip_title).setMessageId(R.string.dialog_quit_message).setConfirmListener(new IndexLogoutClickListener(this)).setCancelListener(new IndexDialogClickListener(this, quitDialog)).show();
	}
	/**
	 * 再执行页面
	 */
	@Override
	public void onDone() {
		// Refreshes once per set flag: the content fragment is replaced, then the flag is cleared
		// so later resumes skip it.
		if (PreferenceUtils.getBoolean2(this, "is_need_refresh_index")) {
			showContentFragment();
			
			PreferenceUtils
					.putBoolean(this, "is_need_refresh_index", false);
		}
	}
    

    protected void initLayout() {  
    	setContentView(R.layout.frame_content);  
        setBehindContentView(R.layout.frame_menu);  
        // The content and menu fragments are committed into containers from the two layouts set
        // just above, so those layouts must be set first.
        showContentFragment();
        showMenuFragment();
        initSlidingMenu();
    }  
    
    private void showMenuFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();  
        FragmentTransaction ft = fragmentManager.beginTransaction();  
        Fragment mFrag = new MenuFragment();  
        ft.replace(R.id.menu, mFrag);  
        ft.commit();  
    }
    
    private void showContentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();  
        FragmentTransaction ft = fragmentManager.beginTransaction();  
        Fragment mContent = new IndexFragment();  
        ft.replace(R.id.content, mContent);  
        ft.commit();  
        // Replacing the content always returns to the home page, so the index is reset to 0 for
        // the back-key logic.
        MenuFragment.selectedIndex = 0;
    }  
    
    
    
  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled and held-key repeats are ignored. Handled presses
        // return true, and other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   
        	if(slidingMenu.isMenuShowing()){
        		toggle();
        	}else{
        		if(MenuFragment.selectedIndex==0){
        			showQuitDialog();
        		}else{
        			showContentFragment();
        		}
        	}
        } else
            return super.onKeyDown(keyCode, event);
		return true;  
	}

    @Override  
    protected void onResume() {  
    	super.onResume();
    	// onDone runs on every resume, so a pending refresh happens whenever the user returns to
    	// this screen.
    	onDone();
        //销毁上个页面，以免多级堆栈
        List<AbstractActivity> messages = SuiXinFuApplication.pendingMessages;  
		
		// Finishes each queued activity, then empties the list so none is finished twice.
		for(AbstractActivity activity: messages){
			activity.finish();
			
		}
		messages.clear();
		
		// ShowBrushActivity keeps a static instance, which is finished as well when it is present.
		if (ShowBrushActivity.instance != null){
        	ShowBrushActivity.instance.finish();
        }
        
        MenuConfig.tag = "IndexActivity";
        
    }
    protected void initSlidingMenu() {
    	// configure the SlidingMenu
    	slidingMenu = getSlidingMenu();
    	slidingMenu.setShadowWidth(0);
    	// Leaves 180 pixels of the content showing when the menu is open.
    	slidingMenu.setBehindOffset(180);
    	slidingMenu.setFadeDegree(0.35f);
    	slidingMenu.setMode(1);
    	slidingMenu.setTouchModeAbove(1);
    	
    	MenuFragment.selectedIndex = 0;
    }

	
	/**
	 * 登录入口
	 * @param view
	 */
	public void toLogion(View view) {
		// The login screen opens only when the session cookie is not locked.
		if(!UserSession.isCookieLocked()) {
			startActivity(new Intent(this, UserLogonActivity.class));
		}
	}

	public void toMoreFun(View view)
	{
		toggle();
	}

	//用户管理
	public void toUserManager(View view)
	{
		startActivity(new Intent(this, UserManagerActivity.class));
	}

}
