/*
 * Checks the server for a newer app version and runs the update dialog and download that follow.
 * checkUpdate checks login and network, shows a loading dialog for manual checks and calls
 * checkUpgrade with this as the DataCallback. onResult(McTestResult, List) compares versions,
 * stores the has-update flag and may show the dialog. The dialog's confirm button leads to
 * onResult(UpgradeType), which starts the download; cancel can lead to onCancel. Showing either
 * dialog needs context to be an Activity.
 */
package com.zaldevo.imooc.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import app.res.LayoutIds;
import app.res.ResourceStrings;
import app.res.ResourceStyles;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.define.UpgradeType;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.StudyRecordApi;
import com.zaldevo.imooc.logic.coursedata.AppService;
import com.zaldevo.imooc.logic.download.UpdateDownloader;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.UpgradeInfo;
import com.zaldevo.imooc.logic.utils.AppSettings;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.dialog.DialogCallback;

import java.util.List;

public class UpdateManager implements DataCallback, DialogCallback {

	private Context context;
	private DialogHelper loadingDialogFactory = new DialogHelper();
	private CommonDialogFragment loadingDialog = null;
	private UpdateDownloader updateCache;
	private StudyRecordApi updateService;
	private UpgradeInfo latestUpdate;
	/**
	 * Replaced on every getInstance call that has a non-null context.
	 */
	private static UpdateManager instance;
	private int updateType; //0 表示自动检查，1表示手动检查
	/**
	 * Package-private so that UpdateShowTask and the click listeners can reach the dialog.
	 */
	CommonDialogFragment updateDialog;
	private Handler handler;
	
	/**
	 * Sets up nothing except the dialog helper. Only the two-argument constructor creates the
	 * downloader and the service that checkUpdate uses.
	 */
	public UpdateManager() {
		
	}
	
	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		updateCache = new UpdateDownloader(this.context, 1);
		updateService = new AppService();
	}
	
	public static UpdateManager getInstance(Context context, Handler handler) {
		// A non-null context always builds a fresh manager. A null context returns the last one
		// built, which is null if none was.
		if (context != null) {
			instance = new UpdateManager(context, handler);
		}
		return instance;
	}
	
	private void dismissUpdateDialog(){
		if(updateDialog != null){
			updateDialog.dismiss();
		}		
	}

	//   获取当前客户端版本信息
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，flags 为 0
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        String version = packInfo.versionName;
        return version;
    }

	/**
	 * Dotted versions compared number by number ("1.10" is newer than "1.9"; "2" equals "2.0").
	 */
	static int compareVersions(String a, String b) {
		// Parts missing from the shorter string count as 0.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A part that is not a plain integer, such as "0-beta", makes parseInt throw. onResult
			// catches that and treats the version as needing no upgrade.
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public void onCancel() {
		dismissUpdateDialog();
	}
    
    
    /**
     * 	检测是否有更新
     * @param type: 
	 * 有更新：则提示用户 更新
	 * 无更新：提示处在最新版本
     */
    public void checkUpdate(int type) {
    	
    	// A manual check while not logged in only reports "no update".
    	if(TextUtils.isEmpty(AppSettings.accountName)&&type==1){   // 用户没有登入，且手动检查更新
    		Toast.makeText(context, context.getResources().getString(ResourceStrings.no_update_label), Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	if (!NetworkUtils.isNetworkAvailable(context)) {
    		ToastUtil.showToast(context, context.getResources().getString(ResourceStrings.no_network_label));
    		return;
    	}
    	
    	// Kept so onResult shows the "no update" toast only for manual checks.
    	updateType = type;
        try {
            // While a download is running, its progress is shown instead of starting a new check.
            if (updateCache != null && updateCache.isDownloading()) {
                updateCache.showDownloadProgress();
            } else {
            	PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            	if(type == 1){
                	// Only manual checks show a loading dialog, and context must be an Activity.
                	// The dialog can't be cancelled and is dismissed in onResult.
                	loadingDialog = loadingDialogFactory.showLoadingDialog((Activity) context, "正在检测更新", 0);
                	loadingDialog.setCancelable(false);
            	}
            	// The answer arrives asynchronously in onResult(McTestResult, List).
            	updateService.checkUpgrade(info.versionName, info.versionCode, 1, 2, this, context);
            }
        } catch (Exception e) {
            // Failures here include the package lookup, the cast to Activity and the service call.
            // The loading dialog is cleared so it cannot stay on screen, and only a manual check
            // reports the failure.
            e.printStackTrace();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (type == 1) {
                ToastUtil.showToast(context, "检查更新失败");
            }
        }
    }

    // 对话框回调：开始下载更新
	@Override
	public void onResult(UpgradeType upgradeType) {
		// Nothing happens until a successful check has stored latestUpdate.
		if(updateCache != null && latestUpdate != null){
			dismissUpdateDialog();
			// The download URL must be set before startDownload runs.
			updateCache.setDownloadUrl(latestUpdate.getDownloadUrl());
			updateCache.startDownload(upgradeType, handler);
		}
	}

	
	
    @Override
    public void onResult(McTestResult result, List list) {
    	int id = ResourceStyles.NetworkDialogStyle;
    
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            // Only the first element is used, so a successful result must carry a non-empty list.
            latestUpdate = (UpgradeInfo) list.get(0);
            try {
				// An equal or greater local version means no upgrade.
				if (compareVersions(getVersionName(context), latestUpdate.getVersion()) >= 0) {
				    latestUpdate.setUpgradeType(UpgradeType.MC_UPGRADE_TYPE_NO_UPGRADE);
				} else {
				    latestUpdate.setUpgradeType(UpgradeType.MC_UPGRADE_TYPE_NEED_UPGRADE);
				    // A forceUpdate of 1 turns an ordinary upgrade into a compulsory one.
				    if (latestUpdate.getForceUpdate() == 1) {
				        latestUpdate.setUpgradeType(UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE);
				    }
				}
			} catch (Exception e) {
				// If the local version name can't be read or either version fails to parse, the
				// check falls back to "no upgrade".
				e.printStackTrace();
				  latestUpdate.setUpgradeType(UpgradeType.MC_UPGRADE_TYPE_NO_UPGRADE);
			}

            // The has-update preference is written for every successful result, whether or not a
            // dialog follows.
            if (latestUpdate.getUpgradeType() == UpgradeType.MC_UPGRADE_TYPE_NO_UPGRADE) {
            	PreferenceReader.setHasUpdate(false, context);
            } else {
            	PreferenceReader.setHasUpdate(true, context);
            }
            
            
            if (latestUpdate.getUpgradeType() == UpgradeType.MC_UPGRADE_TYPE_NO_UPGRADE) {
            	if(updateType == 1){
            		Toast.makeText(context, context.getResources().getString(ResourceStrings.no_update_label), Toast.LENGTH_LONG).show();
            	}
        	}else if(latestUpdate.getUpgradeType() == UpgradeType.MC_UPGRADE_TYPE_NEED_UPGRADE){
        		// The callback is attached after the dialog is shown, so its confirm and cancel
        		// buttons route back here. The buttons get their listeners 200 ms later through
        		// UpdateShowTask.
        		showUpdateDialog(latestUpdate.getDescription(), LayoutIds.customdialog_layout, UpgradeType.MC_UPGRADE_TYPE_NEED_UPGRADE, handler);
        		updateDialog.setCallback(this);
        	}else if(latestUpdate.getUpgradeType() == UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE){
        		showUpdateDialog(latestUpdate.getDescription(), LayoutIds.customdialog_layout, UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE, handler);
        		updateDialog.setCallback(this);
        	}
            
        } else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
        	PreferenceReader.setHasUpdate(false, context);
        	if(updateType == 1){
        		Toast.makeText(context, context.getResources().getString(ResourceStrings.no_update_label), Toast.LENGTH_LONG).show();
        	}
        } else if (!result.isValid()) {
            ResultCode errCode = result.getCode();
            if (updateType == 1) {
                ToastUtil.showToast(context, "检查更新失败");
            }
        }
    }

	/**
	 * 显示更新信息提示框
	 * 
	 * @param content
	 *            对话框内容
	 * @param layoutResourceId
	 *            对话框布局文件id
	 * @param data
	 *            对话框携带的升级类型
	 * @param handler
	 *            msg操作句柄
	 */
	public void showUpdateDialog(String content , int layoutResourceId, UpgradeType data,Handler handler) {
		// The title and commit text are fixed; data carries the upgrade type that the click
		// listeners read back.
		updateDialog = new CommonDialogFragment("更新", "升级", content, layoutResourceId,
				data, handler);
		CommonDialogFragment.showFragment((Activity)context, updateDialog,
				"update");
		// The handler must be non-null. Button text and listeners are set 200 ms later by
		// UpdateShowTask rather than here.
		handler.postDelayed(new UpdateShowTask(this), 200);
	}


}
