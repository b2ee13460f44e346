/*
 * Avatar picker. A touch on the photo row opens the camera, which writes to SAVE_DIR plus
 * TEMP_FILE_NAME. That file is sent to ClipPictureActivity for cropping, and the cropped bitmap is
 * written back to it and uploaded through profileApi while a loading dialog shows. onResult
 * handles the upload reply: for a three-item result it stores the server URL, broadcasts
 * ACTION_USER_INFO_CHANGED and returns result 8 with the local file path to the settings screen.
 * photoPath and croppedBitmap carry state from saveCroppedBitmap to onResult. Request codes are 1
 * for the camera, 6 for the crop, 3 for a picked image and 0 for raw bytes.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.PhotoUploadApi;
import com.zaldevo.imooc.logic.coursedata.PhotoUploadService;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.Teacher;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.CircleImageView;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.jalnorio.imooc.service.ProfileApi;
import com.jalnorio.imooc.service.ProfileService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置用户头像的Activity
 * 
 */
public class SettingUserPhotoMoocActivity extends MCBaseActivity implements DataCallback{

	Context appContext;
	private Bitmap croppedBitmap;
	private com.zaldevo.imooc.logic.model.Teacher teacher = null;
	private CircleImageView avatarView;
	
	private DialogHelper dialogHelper = new DialogHelper();
	private static String TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/sdcard/temp.jpg";//图片路径
	/**
	 * This instance field reads the static SAVE_DIR, which is set when the class loads, before any
	 * instance exists, so SAVE_DIR being declared later does not matter.
	 */
	private File saveDir = new File(SAVE_DIR); // 保存路径
	private Uri tempUri = Uri.parse(TEMP_IMAGE_PATH);
	/**
	 * The leading "/" lets SAVE_DIR + TEMP_FILE_NAME form a full path in onActivityResult.
	 */
	public static String TEMP_FILE_NAME = "/temp.jpg"; // 保存文件名
	public static String SAVE_DIR = Environment.getExternalStorageDirectory()+ "/jalnorio/handimage"; // 保存路径
	
	/**
	 * Set by saveCroppedBitmap before the upload and returned to the caller by onResult.
	 */
	String photoPath;

	final void openCamera() {
		// Capture starts only when external storage is mounted; otherwise a toast is shown.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {

			Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory has to exist before the camera app writes the EXTRA_OUTPUT file into
			// it.
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			// new File(SAVE_DIR, "/temp.jpg") resolves to the same file that the request-1 branch
			// rebuilds by string concatenation.
			in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SettingUserPhotoMoocActivity.SAVE_DIR, TEMP_FILE_NAME)));

			// Because EXTRA_OUTPUT is set, the photo is written to that file, and the request-1
			// branch reads it from there rather than from the returned Intent.
			startActivityForResult(in, 1);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private PhotoUploadApi photoUploadApi;

	private ProfileApi profileApi = new ProfileService();
	
	private CommonDialogFragment loadingDialog;

	/** 保存裁剪的图片 */
	private void saveCroppedBitmap(Intent picdata) {
		// The crop screen returns the bitmap as the "data" Parcelable; if there are no extras,
		// nothing happens.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			croppedBitmap = extras.getParcelable("data");
			// 这里创建临时目录
			File dir = new File(SAVE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 创建临时文件
			File file = new File(SAVE_DIR, TEMP_FILE_NAME);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if (fos != null) {
					croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					List<String> strings = new ArrayList<String>();
					strings.add(file.getAbsolutePath());

	            	// onResult dismisses this dialog.
	            	loadingDialog = dialogHelper.showLoadingDialog(this, "亲，你的头像正在修改中，\n请耐心等待一下下~", 0);

					// Kept so that onResult can hand this local path back to the settings screen.
					photoPath = file.getAbsolutePath();
					// 上传头像
					profileApi.uploadFile(file.getAbsolutePath(), new PhotoUploadCallback(this), appContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "设置失败");
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}
	
	/**
	 * Asks ClipPictureActivity for a 1:1 image scaled to 200x200. The reply arrives as
	 * request 6.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent(this, ClipPictureActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "false");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// return-data asks for the bitmap in the result extras, which saveCroppedBitmap reads as
		// "data".
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 6);
	}

	@Override
	 public void onResult(McTestResult result, List resultData) {
		 // The loading dialog is dismissed before any reply is examined.
		 if (loadingDialog != null) {
			 loadingDialog.dismiss();
		 }
		 // Replies are told apart by list size: 3 is a finished upload whose first item is the
		 // avatar URL, 2 only shows the success toast, and 1 holds a Teacher whose avatar URL is
		 // displayed.
		 if (result==null&&resultData == null) {
				ToastUtil.showToast(this, "设置失败");
				}else if (resultData.size()==3) {
					avatarView.setImageBitmap(croppedBitmap);
					String url =(String)resultData.get(0);
					// The URL is stored as the avatar URL and also sent with the broadcast as "path".
					PreferenceStore mPreferenceStore = PreferenceStore.create(SettingUserPhotoMoocActivity.this, AppConstants.PREFERENCE_NAME);//用户登录信息
					mPreferenceStore.putString(AppConstants.KEY_AVATAR_URL, url);
					//发通知
					Intent mActionBroadcast = new Intent(AppConstants.ACTION_USER_INFO_CHANGED);
					mActionBroadcast.putExtra("path",url);
					SettingUserPhotoMoocActivity.this.sendBroadcast(mActionBroadcast);
				ToastUtil.showToast(this, "设置成功");
					// The settings screen shows the local file (result 8 + "url").
					setResult(8, new Intent().putExtra("url", photoPath));
					finish();
					
				}else if (resultData.size()==2) {
				ToastUtil.showToast(this, "设置成功");
			}else if (resultData.size()==1) {
				teacher = (com.zaldevo.imooc.logic.model.Teacher) resultData.get(0);
				// Only a non-blank URL is loaded; for example, "  " is skipped.
				if (teacher.getAvatarUrl()!=null &&!teacher.getAvatarUrl().trim().equals("")) {
					avatarView.setImageUrl(teacher.getAvatarUrl(), ImageLoader.getInstance().getLoader());
				}
			}
		
		}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null || requestCode == 1 || requestCode == 2 || requestCode == 0 || requestCode == 3) {
			// Request 3 carries a picked image's Uri in data, which goes straight to cropping.
			if (requestCode == 3) {
				if (data != null) {
					cropImage(data.getData());
				}
			} else if (requestCode == 1) {
				// Result 0 is RESULT_CANCELED: a cancelled capture sets result 0 for the settings
				// screen, and any other code crops the file the camera wrote.
				if (resultCode != 0){
					cropImage(Uri.fromFile(new File(SettingUserPhotoMoocActivity.SAVE_DIR + TEMP_FILE_NAME)));
				}else{
					Intent intent2 = new Intent(this, SettingUserMoocActivity.class);
					this.setResult(0, intent2);
				}
			} else if (requestCode == 0) {
				// The raw bytes under "bitmap" are passed back with result 0, and the settings
				// screen decodes them.
				if (data != null) {
					// 提取byte
					byte[] buf = data.getByteArrayExtra("bitmap");
					Intent intent2 = new Intent(this, SettingUserMoocActivity.class);
					intent2.putExtra("bitmap", buf);
					this.setResult(0, intent2);
					finish();
				}
			} else if (requestCode == 6) {
				// 拿到剪切数据
				if (data != null) {
					saveCroppedBitmap(data);
				} else {
					Toast.makeText(getApplicationContext(), "没有找到图片资源", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_photo_layout);
		WindowManager.LayoutParams wl = getWindow().getAttributes();

		photoUploadApi = new PhotoUploadService();
		// Same window offset as the gender picker: x -20 and y -100.
		wl.x = -20;
		wl.y = -100;
        getWindow().setAttributes(wl);
        
        appContext = getApplicationContext();

		avatarView = (CircleImageView) findViewById(R.id.avatar);
		View photoLayout = findViewById(R.id.photoLayout);
		// The photo row reacts to touch rather than click, through PhotoLayoutTouchListener.
		photoLayout.setOnTouchListener(new PhotoLayoutTouchListener(this));

		View doPhotoLayout = findViewById(R.id.DoPhotoLayout);
		doPhotoLayout.setOnClickListener(new PhotoConfirmClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
