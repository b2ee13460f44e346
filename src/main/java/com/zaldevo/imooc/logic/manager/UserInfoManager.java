package com.zaldevo.imooc.logic.manager;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.login.LoginHelper;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResponseModel;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.util.List;

/**
 * Receives the login reply: the registered LoginCallback stores its token, account and login
 * type, then a caller waiting at the login gate is called back.
 */
public class UserInfoManager implements DataCallback {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    @Override
    public void onResult(McTestResult result, List list) {
        if (result.getCode() != ResultCode.MC_RESULT_CODE_SUCCESS || list == null || list.isEmpty()) {
            return;
        }
        PreferenceReader.notifyLoginSuccess((ResponseModel) list.get(0));
        LoginHelper.getInstance().onLoginSuccess(result, list);
    }
}
