/*
 * Builds the settings page. It reads switch states from the setting preference file and totals
 * three cache directories for the cache row. It fills the user area from stored data and
 * ProfileService, or blanks it when the stored user id equals NO_USER_ID. Two receivers registered
 * in onCreateView and unregistered in onDestroyView refresh or reset the user area, react to cache
 * changes and pick up a new user image. Row clicks edit the nickname (request 4), confirm clearing
 * the cache, check for updates, open two feedback screens, or log out.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.service.ProfileService;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.navigation.NavigationRouter;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.update.UpdateManager;
import com.zaldevo.imooc.ui.view.CircleImageView;
import com.zaldevo.imooc.ui.view.MCSwitchButton;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页：个人资料、自动保存/移动网络/下载开关、清除缓存、检查更新、意见反馈、退出登录
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * The application context, taken in onCreateView, serves the preference reads, size totals and
	 * service calls.
	 */
	Context appContext;
	CircleImageView avatarImage;
	View cacheEntryView;
	String cacheSize;
	TextView cacheSizeText;
	/**
	 * A new dialog is built on every clear-cache click.
	 */
	CommonDialogFragment clearCacheDialog;
	CompoundButton downloadToggle;
	/** Switched by the "1"/"2" broadcasts, which nothing sends: this page has no sync button. */
	View syncButton;
	private TextView nicknameText;
	private SettingStateReceiver stateReceiver;
	private SettingToggleReceiver toggleReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_layout, container, false);
		appContext = getActivity().getApplicationContext();
		avatarImage = (CircleImageView) view.findViewById(R.id.setting_avatar);
		nicknameText = (TextView) view.findViewById(R.id.setting_nickname);
		view.findViewById(R.id.setting_user_layout).setOnClickListener(new OpenUserSettingClickListener(this));

		// Shown as stored, then each switch writes its own key.
		SharedPreferences settings = appContext.getSharedPreferences(AppConstants.SETTING_PREFS, Context.MODE_PRIVATE);
		CompoundButton autoSave = (CompoundButton) view.findViewById(R.id.auto_save_switch);
		// Keys not yet stored read as false.
		autoSave.setChecked(settings.getBoolean(AppConstants.KEY_AUTO_SAVE, false));
		autoSave.setOnCheckedChangeListener(new AutoSaveCheckListener(this));
		CompoundButton mobileNetwork = (CompoundButton) view.findViewById(R.id.mobile_network_switch);
		mobileNetwork.setChecked(settings.getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK, false));
		mobileNetwork.setOnCheckedChangeListener(new SettingCheckedListener(this));

		// On while downloads may run; the switch asks CacheToggleCallback before it turns.
		MCSwitchButton toggle = (MCSwitchButton) view.findViewById(R.id.download_switch);
		// Starts checked whatever is stored; turning it off passes through CacheToggleCallback
		// first.
		toggle.setChecked(true);
		toggle.setCondition(new CacheToggleCallback(this));
		downloadToggle = toggle;

		cacheEntryView = view.findViewById(R.id.clear_cache_layout);
		cacheSizeText = (TextView) view.findViewById(R.id.cache_size);
		// The total of the three directories is formatted once, when the view is created.
		cacheSizeText.setText(FileSizeUtils.formatSize(FileSizeUtils.getDirSize(AppConstants.CACHE_DIR)
				+ FileSizeUtils.getDirSize(AppConstants.IMAGE_CACHE_DIR) + FileSizeUtils.getDirSize(AppConstants.DATA_CACHE_DIR)));
		int[] rows = {R.id.setting_nickname_layout, R.id.clear_cache_layout, R.id.check_update_layout,
				R.id.suggest_row, R.id.web_suggest_row, R.id.logout_button};
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}

		// A stored id equal to NO_USER_ID means nobody is logged in, so the user area is blanked
		// and no profile is requested.
		if (AppConstants.NO_USER_ID.equals(PreferenceReader.read(AppConstants.KEY_USER_ID, appContext).toString())) {
			resetUserInfo();
		} else {
			refreshUserInfo();
		}

		// Each onCreateView registers a new pair on the activity, and onDestroyView must
		// unregister both, or the activity keeps receivers that point at the old views.
		stateReceiver = new SettingStateReceiver(this);
		IntentFilter stateFilter = new IntentFilter(AppConstants.ACTION_REFRESH_USER_INFO);
		stateFilter.addAction(AppConstants.ACTION_RESET_USER_INFO);
		stateFilter.addAction(AppConstants.ACTION_CACHE_CHANGED);
		getActivity().registerReceiver(stateReceiver, stateFilter);
		toggleReceiver = new SettingToggleReceiver(this);
		getActivity().registerReceiver(toggleReceiver, new IntentFilter(AppConstants.ACTION_USER_IMAGE_CHANGED));
		return view;
	}

	@Override
	public void onDestroyView() {
		// Both receivers are unregistered before super, while getActivity() still returns the
		// host.
		getActivity().unregisterReceiver(stateReceiver);
		getActivity().unregisterReceiver(toggleReceiver);
		super.onDestroyView();
	}

	/** Downloads were turned on through the switch (CacheToggleCallback). */
	void enableDownload() {
		downloadToggle.setChecked(true);
	}

	/** A user logged in: the stored nickname, then the profile from the server. */
	void refreshUserInfo() {
		// The stored nickname shows at once, and UserInfoCallback handles the server's answer
		// later.
		nicknameText.setText(PreferenceReader.read(AppConstants.KEY_NICKNAME, appContext).toString());
		new ProfileService().loadProfile(new UserInfoCallback(this), appContext);
	}

	/** Logged out: no profile to show. */
	void resetUserInfo() {
		nicknameText.setText("");
		avatarImage.setImageResource(R.drawable.user_default_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_nickname_layout:
			Intent nickname = new Intent(getActivity(), SettingNickNameActivity.class);
			// The current text goes along so the editor can start from it.
			nickname.putExtra("oldNickName", nicknameText.getText().toString());
			// onActivityResult checks the result code 4, not this request code.
			startActivityForResult(nickname, 4);
			break;
		case R.id.clear_cache_layout:
			clearCacheDialog = new CommonDialogFragment(getString(R.string.clear_cache),
					getString(R.string.clear_cache_confirm, cacheSizeText.getText()), R.layout.okcancel_dialog);
			CommonDialogFragment.showFragment(getActivity(), clearCacheDialog, "clearCache");
			// The dialog's buttons exist once it is shown.
			v.postDelayed(new ConfirmDialogRunnable(this), 200);
			break;
		case R.id.check_update_layout:
			// The main screen's instance (its exit handler serves a required upgrade).
			UpdateManager.getInstance(null, null).checkUpdate(1);
			break;
		case R.id.suggest_row:
			startActivity(new Intent(getActivity(), SuggestActivity.class));
			break;
		case R.id.web_suggest_row:
			startActivity(new Intent(getActivity(), NewSuggestActivity.class));
			break;
		case R.id.logout_button:
			// The server address and the site stay for the next login.
			getActivity().getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, Context.MODE_PRIVATE).edit()
					.remove(AppConstants.KEY_USER_ID).remove(AppConstants.TOKEN_KEY).remove("learloginType")
					.remove(AppConstants.MC_KEY_USERNAME).remove(AppConstants.KEY_NICKNAME)
					.remove(AppConstants.KEY_AVATAR_URL).remove(AppConstants.KEY_AVATAR_PATH).commit();
			// The broadcast goes out before the login screen opens, so listeners see the logout
			// first.
			getActivity().sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
			NavigationRouter.getInstance().openLogin(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SettingNickNameActivity answers 4 with "newNickName".
		if (resultCode == 4 && data != null) {
			// A reply without the extra gives null, which is shown, saved and sent as it is.
			String nickname = data.getStringExtra("newNickName");
			nicknameText.setText(nickname);
			PreferenceReader.saveNickname(nickname, appContext);
			getActivity().sendBroadcast(new Intent(AppConstants.ACTION_USER_INFO_CHANGED));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nickname", nickname);
			// Only the nickname is sent; the other arguments are null or zero.
			new ProfileService().updateUserInfo(null, 0, params, 0, null, appContext);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
