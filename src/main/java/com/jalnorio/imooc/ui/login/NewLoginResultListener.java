/*
 * Handles the response to a username and password login. The first element of the result list is
 * read as a LoginResult; exactly one site means the login is final, so on success that site's
 * address becomes the app's base URL, the account is saved, the config is rebuilt, UserInfoManager
 * is told and the main screen opens, while a failure is toasted. Several sites restore the login
 * button and open the site dialog through the activity. After that, the result code decides which
 * error toast appears and whether the login button is reset for another try.
 */
package com.jalnorio.imooc.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

// 登录结果处理辅助类
class NewLoginResultListener implements DataCallback {
    final MCNewLoginActivity activity;

    NewLoginResultListener(MCNewLoginActivity a) {
        activity = a;
    }

    @Override
    public void onResult(McTestResult result, List obj) {
        // 取消LoadingDialog
        activity.loadingDialog.dismiss();

        // An empty list skips all site handling and leaves only the result-code checks below.
        if (obj.size() > 0) {
            LoginResult loginResult = (LoginResult) obj.get(0);

            if (loginResult.getSiteList() != null && loginResult.getSiteList().size() == 1) {
                if (result.getCode().equals(ResultCode.MC_RESULT_CODE_SUCCESS)) {
                    ToastUtil.showToast(activity.context,
                            activity.context.getString(R.string.login_completed));
                    try {
                        // The same element is read as both LoginResult and UserModel; if this cast
                        // or the save throws, the exception is dropped and the success flow still
                        // goes on.
                        UserModel accountData = (UserModel) obj.get(0);
                        StringTriple stringTriple = new StringTriple();
                        // 赋值Site信息
                        stringTriple.setThird(((StringTriple) loginResult.getSiteList().get(0)).getThird());
                        AppConfig.baseUrl = "http://" + ((StringTriple) loginResult.getSiteList().get(0)).getSecond();
                        stringTriple.setSecond(AppConfig.baseUrl);

                        accountData.setSite(stringTriple);

                        // 保存登录帐户
                        PreferenceReader.saveUser(accountData, activity.context);
                    } catch (Exception e) {

                    }
                    // The login config is only replaced when a non-empty value came back, so an
                    // empty one keeps the previous setting.
                    if (loginResult.getLoginConfig() != null
                            && !"".equals(loginResult.getLoginConfig())) {
                        AppSettings.loginConfig = loginResult.getLoginConfig();
                    }
                    // The URLs are rebuilt on the site's host before anyone waiting for this login
                    // sends a request.
                    AppConfig.initialize(activity);

                    // UserInfoManager gets the same result and list only after the base URL and
                    // config are set.
                    UserInfoManager.getInstance().onResult(result, obj);

                    // The broadcast goes out before the main activity starts and this activity
                    // finishes.
                    activity.sendBroadcast(new Intent(
                            AppConstants.LOGIN_SUCCESS_ACTION));

                    Intent myIntent = new Intent();
                    // 意图中绑定Activity的类名
                    myIntent.setClass(activity,
                            MCMainActivity.class);
                    // 启动意图
                    activity.startActivity(myIntent);
                    // 当前Activity退出
                    activity.finish();

                } else {
                    // A server message is preferred; the generic login_failed string covers a null
                    // or empty one.
                    if (result.getMessage() != null && !TextUtils.isEmpty(result.getMessage().toString())) {
                        ToastUtil.showToast(activity.context, result.getMessage().toString());
                    } else {
                        ToastUtil.showToast(activity.context,
                                activity.context.getString(R.string.login_failed));
                    }
                }
                // Returning here keeps the result-code checks below from adding a second toast for
                // a single-site response.
                return;
            }

            // 如果Site信息多于一个，显示Site信息
            if (loginResult.getSiteList() != null && loginResult.getSiteList().size() > 1) {
                // With several sites the login is not finished: the button gets its normal
                // background and becomes clickable before the dialog asks for a site, and the code
                // checks below still run.
                Drawable submit_btn_color_up = activity.context.getResources()
                        .getDrawable(R.drawable.sliding_title_backgroud_color);
                activity.loginButton.setBackground(submit_btn_color_up);
                activity.loginButton.setClickable(true);
                activity.showSiteDialog(loginResult);
            }

        }

        // EMPTY, NETWORK_FAILURE and FAILURE each restore the login button so the user can retry;
        // any other code leaves it as it is.
        if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
            Drawable submit_btn_color_up = activity.context.getResources()
                    .getDrawable(R.drawable.sliding_title_backgroud_color);
            activity.loginButton.setBackground(submit_btn_color_up);
            activity.loginButton.setClickable(true);
            ToastUtil.showToast(activity.context,
                    activity.context.getString(R.string.login_failed));
        } else {
            if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
                Drawable submit_btn_color_up = activity.context.getResources()
                        .getDrawable(R.drawable.sliding_title_backgroud_color);
                activity.loginButton.setBackground(submit_btn_color_up);
                activity.loginButton.setClickable(true);
                ToastUtil.showToast(activity.context,
                        activity.context.getString(R.string.no_network_label));
            }
            if (result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
                Drawable submit_btn_color_up = activity.context.getResources()
                        .getDrawable(R.drawable.sliding_title_backgroud_color);
                activity.loginButton.setBackground(submit_btn_color_up);
                activity.loginButton.setClickable(true);
                if (result.getMessage() == null) {
                    ToastUtil.showToast(activity.context, "请求数据失败");
                } else {
                    // Only this exact server message is passed on, shown without its full-width
                    // exclamation mark; any other message falls back to the generic request-failed
                    // toast.
                    if (result.getMessage().equals("用户名或密码错误！")) {
                        ToastUtil.showToast(activity.context, "用户名或密码错误");
                    } else {
                        ToastUtil.showToast(activity.context, "请求数据失败");
                    }
                }
            }
        }
    }
}
