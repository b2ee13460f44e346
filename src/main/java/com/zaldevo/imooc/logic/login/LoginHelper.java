package com.zaldevo.imooc.logic.login;

import android.app.Activity;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.navigation.NavigationRouter;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The login gate: a logged-in user is called back at once; otherwise the login screen opens and
 * the callback waits for the next successful login (reported by UserInfoManager).
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    private DataCallback pendingCallback;

    public static LoginHelper getInstance() {
        return instance;
    }

    public void login(Activity activity, DataCallback callback) {
        String userId = PreferenceReader.read(AppConstants.KEY_USER_ID, activity).toString();
        if (!AppConstants.NO_USER_ID.equals(userId)) {
            pendingCallback = null;
            callback.onResult(McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_SUCCESS, null), new ArrayList());
            return;
        }
        pendingCallback = callback;
        NavigationRouter.getInstance().openLogin(activity);
    }

    /**
     * Passes a successful login to the waiting callback, once.
     */
    public void onLoginSuccess(McTestResult result, List list) {
        DataCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(result, list);
        }
    }
}
