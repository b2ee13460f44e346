/*
 * Handles the login response that follows picking a site. It follows the first login callback, but
 * the chosen site object itself is completed and saved with the account: its second value becomes
 * the base URL, taken from the response when the site has none. The login button is not touched
 * here, and a FAILURE code shows the server message as is. Several returned sites open the site
 * dialog again.
 */
package com.jalnorio.imooc.ui.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.logic.model.LoginResult;
import com.jalnorio.imooc.ui.index.AppConfig;
import com.jalnorio.imooc.ui.index.MCMainActivity;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.manager.UserInfoManager;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.logic.model.UserModel;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppSettings;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

// Site选择登录结果处理辅助类
class SiteSelectedLoginListener implements DataCallback {
    final MCNewLoginActivity activity;
    final StringTriple site;

    SiteSelectedLoginListener(MCNewLoginActivity a, StringTriple s) {
        activity = a;
        // The site is kept by reference; on success it is changed in place and saved as the
        // account's site.
        site = s;
    }

    @Override
    public void onResult(McTestResult result, List obj) {
        // 取消LoadingDialog
        activity.loadingDialog.dismiss();

        if (obj.size() > 0) {
            LoginResult loginResult = (LoginResult) obj.get(0);

            if (loginResult.getSiteList() != null && loginResult.getSiteList().size() == 1) {
                if (result.getCode().equals(ResultCode.MC_RESULT_CODE_SUCCESS)) {
                    ToastUtil.showToast(activity.context,
                            activity.context.getString(R.string.login_completed));
                    try {
                        UserModel accountData = (UserModel) obj.get(0);
                        StringTriple stringTriple = site;// 赋值Site信息
                        if (stringTriple.getSecond() == null) {
                            stringTriple.setThird(((StringTriple) loginResult.getSiteList().get(0)).getThird());
                            AppConfig.baseUrl = "http://"
                                    + ((StringTriple) loginResult.getSiteList().get(0)).getSecond();
                        } else if (!stringTriple.getSecond().startsWith("http://")) {
                            AppConfig.baseUrl = "http://"
                                    + stringTriple.getSecond();
                        } else {
                            AppConfig.baseUrl = stringTriple.getSecond();
                        }

                        stringTriple.setSecond(AppConfig.baseUrl);

                        accountData.setSite(stringTriple);

                        // 保存登录帐户
                        PreferenceReader.saveUser(accountData, activity.context);
                    } catch (Exception e) {

                    }

                    // Only a non-empty config replaces AppSettings.loginConfig; an empty one keeps
                    // the old setting.
                    if (loginResult.getLoginConfig() != null
                            && !"".equals(loginResult.getLoginConfig())) {
                        AppSettings.loginConfig = loginResult.getLoginConfig();
                    }
                    // The URLs are rebuilt on the site's host before anyone waiting for this login
                    // sends a request.
                    AppConfig.initialize(activity);

                    // UserInfoManager gets the result only after the base URL and config are set.
                    UserInfoManager.getInstance().onResult(result, obj);

                    // 当前Activity退出
                    activity.finish();

                    // Here the activity finishes before the broadcast and the main-screen start;
                    // both still run, since finish() only schedules the teardown.
                    activity.sendBroadcast(new Intent(
                            AppConstants.LOGIN_SUCCESS_ACTION));
                    // 跳转首页
                    activity.startActivity(new Intent(activity,
                            MCMainActivity.class));
                } else {
                    // A non-empty server message is shown; otherwise the generic login_failed
                    // text.
                    if (!TextUtils.isEmpty(result.getMessage().toString())) {
                        ToastUtil.showToast(activity.context, result.getMessage().toString());
                    } else {
                        ToastUtil.showToast(activity.context,
                                activity.context.getString(R.string.login_failed));
                    }
                }
                // Returning stops the result-code checks below from adding a second toast.
                return;
            }

            // 如果Site信息多于一个，显示Site信息
            if (loginResult.getSiteList() != null && loginResult.getSiteList().size() > 1) {
                activity.showSiteDialog(loginResult);
            }

        }

        // For an empty list or several sites the code alone picks the toast; codes other than
        // these three show nothing.
        if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
            ToastUtil.showToast(activity.context,
                    activity.context.getString(R.string.login_failed));
        } else {
            if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
                ToastUtil.showToast(activity.context,
                        activity.context.getString(R.string.no_network_label));
            }
            if (result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
                // Unlike the first login callback, the server's message is shown directly, with no
                // fallback text.
                ToastUtil.showToast(activity.context, result.getMessage());
            }
        }
    }
}
