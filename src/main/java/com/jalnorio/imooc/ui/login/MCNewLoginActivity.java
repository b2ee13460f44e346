/*
 * Shows the login form, filled in from the login preference file, and sends the credentials
 * through ApiService. onCreate restores the last user name, and the password too when the remember
 * flag is stored as true. login() checks the input and writes the name, the password (or an empty
 * string) and the flag back. It then disables the button, shows loadingDialog and starts the
 * request with a NewLoginResultListener. showSiteDialog lists a result's sites, and selectedSite
 * repeats the login with the chosen site's code, replacing loadingDialog again.
 */
package com.jalnorio.imooc.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.logic.model.LoginResult;
import com.jalnorio.imooc.service.ApiService;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：登录界面（用户名、密码、记住密码、找回密码；多个站点时选择站点）
 */
public class MCNewLoginActivity extends MCBaseActivity implements View.OnClickListener {

	static String TAG = MCNewLoginActivity.class.getSimpleName();

	// What "remember password" keeps, in the login preference file.
	private static final String KEY_LOGIN_NAME = "loginName";
	/**
	 * login() writes the password here only when the box is checked; otherwise it writes the empty
	 * string.
	 */
	private static final String KEY_PASSWORD = "loginPassword";
	private static final String KEY_REMEMBER = "rememberPassword";

	Context context;

	CommonDialogFragment loadingDialog;

	CommonDialogFragment siteDialog;

	View loginButton;

	View clearUsernameButton;

	EditText usernameEdit;

	EditText passwordEdit;

	/**
	 * Read from preferences in onCreate, then overwritten from the check box on every login
	 * attempt that passes the empty-field checks.
	 */
	boolean rememberPassword;

	private CheckBox rememberBox;

	/**
	 * Created with the activity, so it posts to the thread that built it; used only to delay
	 * wiring the site list.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		context = this;
		usernameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		clearUsernameButton = findViewById(R.id.login_clear_username);
		rememberBox = (CheckBox) findViewById(R.id.login_remember);
		loginButton = findViewById(R.id.login_button);

		// 上次输入的用户名；记住密码时连同密码一起填入
		SharedPreferences prefs = getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, MODE_PRIVATE);
		// The empty-string defaults give blank fields on a first launch.
		String username = prefs.getString(KEY_LOGIN_NAME, "");
		String password = prefs.getString(KEY_PASSWORD, "");
		rememberPassword = prefs.getBoolean(KEY_REMEMBER, false);
		usernameEdit.setText(username);
		// The password field is filled only under the flag, even if a password string is stored.
		if (rememberPassword) {
			passwordEdit.setText(password);
		}
		rememberBox.setChecked(rememberPassword);
		// The listener gets the values read just above, not what the user later types.
		rememberBox.setOnCheckedChangeListener(new RememberCheckListener(this, username, password));
		usernameEdit.setOnFocusChangeListener(new InputFocusListener(this));

		clearUsernameButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findViewById(R.id.login_forgot).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_clear_username:
			usernameEdit.setText("");
			break;
		case R.id.login_forgot:
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			break;
		case R.id.login_button:
			login();
			break;
		}
	}

	private void login() {
		// The name is trimmed and the password is not: a name of only spaces counts as empty, but
		// spaces in a password are kept.
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (username.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.login_name_empty));
			return;
		}
		if (password.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.login_password_empty));
			return;
		}
		// The box is read at submit time, so the stored flag follows the last attempt, not the
		// box's state at start.
		rememberPassword = rememberBox.isChecked();
		// commit() writes synchronously before the request starts, so the name is saved even if
		// the login later fails.
		getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, MODE_PRIVATE).edit()
				.putString(KEY_LOGIN_NAME, username)
				.putString(KEY_PASSWORD, rememberPassword ? password : "")
				.putBoolean(KEY_REMEMBER, rememberPassword).commit();

		// The result listeners give the button its colour back and make it clickable again.
		loginButton.setClickable(false);
		loginButton.setBackgroundColor(getResources().getColor(R.color.line_color));
		// Replaces any earlier loadingDialog reference.
		loadingDialog = new DialogHelper().showLoadingDialog(this, getString(R.string.logging_in), 0);
		new ApiService().login(username, password, null, null, null, null, null,
				new NewLoginResultListener(this), context);
	}

	/**
	 * The user has several sites: lists them; the chosen one goes to selectedSite.
	 */
	void showSiteDialog(LoginResult loginResult) {
		List<StringTriple> sites = loginResult.getSiteList();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (StringTriple site : sites) {
			Map<String, String> row = new HashMap<String, String>();
			// Only each triple's first string is shown; selectedSite sends the third as the site
			// code.
			row.put("SITE-KEY", site.getFirst());
			rows.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.listview_dialog_textview_items,
				new String[] { "SITE-KEY" }, new int[] { R.id.onlytextview });
		siteDialog = new CommonDialogFragment(getString(R.string.select_site), R.layout.listview_dialog, adapter);
		// The dialog fragment creates its views after this call, not during it.
		CommonDialogFragment.showFragment(this, siteDialog, "site");
		// The list exists once the dialog has made its views.
		handler.postDelayed(new ShowSiteDialogTask(this, sites), 300);
	}

	/**
	 * Reads the fields again, with the same trim rule as login(), rather than reusing the values
	 * login() checked.
	 */
	void selectedSite(StringTriple site) {
		loadingDialog = new DialogHelper().showLoadingDialog(this, getString(R.string.logging_in), 0);
		new ApiService().loginWithSiteCode(usernameEdit.getText().toString().trim(),
				passwordEdit.getText().toString(), site.getThird(), null, null, null, null, null,
				new SiteSelectedLoginListener(this, site), context);
	}
}
