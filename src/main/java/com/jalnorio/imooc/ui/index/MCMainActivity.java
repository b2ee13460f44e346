/*
 * Main screen. On creation it checks for updates, initialises AppManager and, when a network is
 * available, uploads locally stored learning records. Pressing back with the sliding menu not
 * showing toggles the menu. Pressing back with the menu showing opens an exit dialog, whose layout
 * depends on whether any downloads are registered. Exit goes through exitApp, reached either from
 * a what 0 message on exitHandler or from the dialog's commit button; it saves plugin states to
 * preferences and then ends the process.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.manager.AppManager;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.ui.update.UpdateManager;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

/**
 * 类说明：活动，主类
 */
public class MCMainActivity extends MCFragmentChangeActivity {

	CommonDialogFragment exitDialog;
	private static final String TAG = MCMainActivity.class.getSimpleName();

	/**
	 * 退出应用处理
	 */
	private Handler exitHandler = new ExitHandler(this);

	public MCMainActivity() {
	    super(R.string.allcourse, new ScaleCanvasTransformer());
	}

	/**
	 * 显示退出对话框
	 * 
	 * @param addlayout
	 */
	private void showExitDialog(int addlayout) {
		showDialog(null, addlayout);
	}
	
	/**
	 * 退出应用
	 */
	final void exitApp() {
	    com.b.b.b_2.c(this);
	    // Plugin states are written before AppManager.reset runs. killProcess comes last, so
	    // nothing after it executes.
	    savePluginState();
	    AppManager.reset();
	    finish();
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void savePluginState() {
	    // A null pluginStates writes nothing, and an empty one clears the stored plugin state.
	    // Otherwise each entry is written with its key turned into a string by concatenation, so a
	    // key of 3 is stored under "3".
	    if (AppManager.pluginStates != null) {
		if (AppManager.pluginStates.size() == 0) {
		    PreferenceStore.create(this,
			    AppConstants.PLUGIN_STATE_PREFS);
		    PreferenceStore.clearAll(this);
		} else {

		    for (int i = 0; i < AppManager.pluginStates.size(); i++) {
			PreferenceStore pluginStateStore = PreferenceStore
				.create(this, AppConstants.PLUGIN_STATE_PREFS);
			pluginStateStore.putString(
				"" + AppManager.pluginStates.keyAt(i),
				AppManager.pluginStates.valueAt(i));
		    }
		}
	    }
	}

	public void showDialog(String content, int addlayout) {
		try {
			// Each call creates a new dialog and replaces exitDialog. The click listener reads the
			// field at click time, so it acts on the latest dialog.
			exitDialog = new CommonDialogFragment("退出", content, addlayout);
			CommonDialogFragment.showFragment(this, exitDialog, "退出");
			// The commit listener is attached 200 ms later on exitHandler's looper, through
			// ExitDialogRunnable and then ExitDialogClickListener.
			exitHandler.postDelayed(new ExitDialogRunnable(this), 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check receives exitHandler, so a what 0 message sent to it exits the app.
		UpdateManager.getInstance(this, exitHandler).checkUpdate(0);
		com.b.b.b_2.a(true);
		com.b.b.b_2.a(this, com.b.b.c_2.E_UM_NORMAL);
		AppManager.init(getApplicationContext());
		
		// Local learning records are uploaded only when a network is available at creation time.
		if(NetworkUtils.isNetworkAvailable(this)) {
		    LearningRecordService recordService = new LearningRecordService();
        	    recordService.uploadLocalRecords(this);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	    boolean tIsEventConsumed = true;
		// Back is consumed only when it toggles the menu. After the exit dialog is shown, the
		// method returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!getSlidingMenu().isMenuShowing()) {
				toggle();
			} else {
				// With no registered downloads the plain exit layout is used; with any registered
				// download, exit_dialog_layout is used.
				if(DownloadRegistry.getInstance().getCount() == 0) {
				    showExitDialog(R.layout.normal_exit_dialog);
				}else {
				    showExitDialog(R.layout.exit_dialog_layout);
				}
				tIsEventConsumed = false;
			}
		} else {
		    tIsEventConsumed = super.onKeyUp(keyCode, event);
		}
		return tIsEventConsumed;
	}
}
