/*
 * Profile settings screen showing gender, signature and avatar. onCreate fills the views from
 * stored preferences when a user id is stored. The gender, photo and signature actions start child
 * screens for results, and onActivityResult applies each reply: it saves the new value to
 * preferences, updates the view, and then either sends the value through profileApi or broadcasts
 * ACTION_USER_INFO_CHANGED. The gender and photo screens share request code 0, so their replies
 * are told apart by the extras they carry.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.CircleImageView;
import com.jalnorio.imooc.logic.model.ProfileCallback;
import com.jalnorio.imooc.logic.model.ProfileResult;
import com.jalnorio.imooc.service.ProfileApi;
import com.jalnorio.imooc.service.ProfileService;
import com.jalnorio.imooc.ui.index.AppConfig;
import com.zaldevo.imooc.logic.utils.ImageUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像,我的签名,性别的页面
 * 
 */
public class SettingUserMoocActivity extends MCBaseActivity {

	Context appContext;
	TextView genderView;
	TextView signView;
	String gender;
	private ProfileResult profileResult = null;
	private ProfileCallback profileCallback = null;
	private String sign;
	CircleImageView avatarView;
	private String avatarPath;
	String userImageUrl;
	private ProfileApi profileApi = new ProfileService();

	/**
	 * Decodes the file at path and closes the stream even if decoding throws. A missing or
	 * unreadable file is logged and yields null, as does data BitmapFactory cannot decode.
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			InputStream is = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;

		// Result code 0 is RESULT_CANCELED, which the child screens also use for their replies, so
		// the data != null test is what separates a reply from a plain back press.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			Bundle bundle = data.getBundleExtra("bundle2");
			byte[] b = data.getByteArrayExtra("bitmap");
			// A "bundle2" extra carries the gender as "strResult". Without "strResult", the
			// Intent's own "photo" bundle is read as a local image path instead.
			if (bundle != null) {
				gender = bundle.getString("strResult");
				String sign2 = bundle.getString("sign");

				if (gender != null) {
					PreferenceReader.saveGender(gender, appContext);
					// Here "0" shows 女 and any other value, e.g. "1", shows 男. onCreate maps the
					// other way round, where only "1" shows 男.
					if ("0".equals(gender)) {
						genderView.setText("女");
					} else {
						genderView.setText("男");
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("gender", gender);
					// The preference and the label are updated before this server call, without
					// waiting for its reply.
					profileApi.updateUserInfo(null, 0, params, 0, new UserSettingSaveCallback(this), appContext);
				} else {
					Bundle bundle2 = data.getBundleExtra("photo");
					if (bundle2 != null) {
						String url = bundle2.getString("url");
						bitmap = loadBitmap(url);
						avatarView.setImageBitmap(bitmap);
						PreferenceReader.saveAvatarPath(url, appContext);
						//发通知
						Intent intent = new Intent();
						intent.setAction(AppConstants.ACTION_USER_INFO_CHANGED);
						sendBroadcast(intent);
					}
				}
			} else if (b != null) {
				if (data != null) {
					// 提取byte
					byte[] buf = data.getByteArrayExtra("bitmap");
					if (buf != null) {
						// 生成bitmap
						bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
					}
				}
				// If the bytes do not decode, nothing is shown, uploaded or stored.
				if (bitmap != null) {
					avatarView.setImageBitmap(bitmap);
					Map<String, Object> params = new HashMap<String, Object>();
					// uploadBitmap reads both the server address and the bitmap from this map.
					params.put("url", AppConfig.avatarServletUrl);
					params.put("bitmap", bitmap);
					
					profileApi.uploadBitmap(params, appContext);
					// The stored avatar path is the file uploadBitmap writes, not the source of the
					// received bytes.
					PreferenceReader.saveAvatarPath(Environment.getExternalStorageDirectory() + "/temp.jpg", appContext);

					//发通知
					Intent intent = new Intent();
					intent.setAction(AppConstants.ACTION_USER_INFO_CHANGED);
					sendBroadcast(intent);
				}
			}
		}
		// Request 100 is the signature screen; its reply is handled whatever the result code, as
		// long as data is present.
		if (requestCode == 100 && data != null) {
			Bundle bundle = data.getBundleExtra("bundle2");
			sign = bundle.getString("sign");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sign", sign);
			// Signatures over 40 chars are shown cut, e.g. 50 chars display as the first 40 plus
			// "..."; the full text is still saved and sent.
			if (sign.length() > 40) {

				signView.setText(sign.substring(0, 40) + "...");
			} else {
				signView.setText(sign);
			}
			PreferenceReader.saveSignature(sign,appContext);
			profileApi.updateUserInfo(null, 0, params, 0, new SettingUserResultCallback(this), appContext);
		}

		// Result code 8 is checked whatever the request code. The "url" extra is applied only when
		// ImageUtils.decodeFile yields a bitmap.
		if (resultCode == 8 && data != null) {
			String url = data.getStringExtra("url");
			Bitmap loadBitmap = ImageUtils.decodeFile(url);
			if (loadBitmap != null) {
				avatarView.setImageBitmap(loadBitmap);
				PreferenceReader.saveAvatarPath(url, appContext);
				//发通知
				Intent intent = new Intent();
				intent.setAction(AppConstants.ACTION_USER_INFO_CHANGED);
				sendBroadcast(intent);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user);

		genderView = (TextView) findViewById(R.id.genderValueTV);
		signView = (TextView) findViewById(R.id.signValueTV);
		avatarView = (CircleImageView) findViewById(R.id.avatar);
		UserSettingCloseClickListener mUserSettingCloseClickListener = new UserSettingCloseClickListener(this);
		View back = this.findViewById(R.id.back);
		back.setOnClickListener(mUserSettingCloseClickListener);
		appContext = getApplicationContext();

		
		
		// Profile values are restored only when a user id is stored.
		String userId = PreferenceReader.read(AppConstants.KEY_USER_ID, getApplicationContext()).toString();
		if(!TextUtils.isEmpty(userId)){
			userImageUrl = PreferenceReader.getAvatarUrl(appContext);
			String gender2 = PreferenceReader.getGender(appContext);
			String sign2 = PreferenceReader.getSign(appContext);
			avatarPath = PreferenceReader.getAvatarPath(appContext);

			// Only "1" shows 男; any other non-empty value shows 女.
			if (gender2 != null && !"".equals(gender2)) {
				if ("1".equals(gender2)) {
					genderView.setText("男");
				} else {
					genderView.setText("女");
				}
			}

			if (sign2 != null && !"".equals(sign2)) {
				if (sign2.length() > 40) {
					signView.setText(sign2.substring(0, 40) + "...");
				} else {
					signView.setText(sign2 );
				}
			}
			
			// A stored local avatar file takes precedence, and the avatar URL is loaded only when
			// no path is stored.
			if (avatarPath != null && !"".equals(avatarPath)) {
				// decodeFile returns null for a missing or undecodable file, which leaves the view
				// without a bitmap.
				Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
				avatarView.setImageBitmap(bitmap);
			} else {
				if(!TextUtils.isEmpty(userImageUrl)){
					avatarView.setImageUrl(userImageUrl);
				}
			}
		}
		

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void settingGender(View view) {
		Intent intent = new Intent(this, SettingUserGenderMoocActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * The photo screen can reply with result 0 and a "bitmap" extra, or with result 8 and a "url"
	 * extra; onActivityResult handles both.
	 */
	public void settingPhoto(View view) {

		Intent intent = new Intent(this, SettingUserPhotoMoocActivity.class);
		startActivityForResult(intent, 0);
	}

	public void signClick(View view) {
		Intent intent = new Intent();
		// The current signature is passed so the sign screen opens prefilled, and its reply comes
		// back under request 100.
		intent.putExtra("sign", PreferenceReader.getSign(appContext));
		intent.setClass(this, com.jalnorio.imooc.ui.setting.SettingUserSignMoocActivity.class);
		this.startActivityForResult(intent, 100);
		// overridePendingTransition has to follow startActivity directly to apply to this
		// transition.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
