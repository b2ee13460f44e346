/*
 * Turns login messages into Result callbacks on a LoginListener, taking the localized texts from
 * context's resources.
 */
package com.zaldevo.base.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.res.values.string.Strings;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;

public class LoginHandler implements Handler.Callback {
    private static LoginHandler INSTANCE = new LoginHandler();
    private final static String TAG = LoginHandler.class.getSimpleName();

    private Context context;
    private LoginListener listener;
    private LoginMarker marker = null;
    private String data;

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is success: msg.obj turned into a string goes into extra, and a null obj becomes
        // "null". listener and context must already be set, since both are dereferenced without
        // checks.
        switch (msg.what) {
            case 1:
                this.data = String.valueOf(msg.obj);
                Logger.info(TAG, "data:" + data);
                Logger.info(TAG, "listener:" + this.listener);
                this.listener.onResult(Result.createWithExtra(ResultCode.MC_RESULT_CODE_SUCCESS, context.getResources().getText(Strings.login_completed).toString(), data));
                break;
            default:
                // For any other what, arg1 2 reports failure, 3 falls out of the switch into the
                // cancel report with code EMPTY, and any other value reports nothing.
                switch (msg.arg1) {
                    case 2:
                        this.listener.onResult(Result.create(ResultCode.MC_RESULT_CODE_FAILURE, context.getResources().getText(Strings.login_failed).toString()));
                        return false;
                    case 3:
                        break;
                    default:
                        return false;
                }
                this.listener.onResult(Result.create(ResultCode.MC_RESULT_CODE_EMPTY, context.getResources().getText(Strings.login_canceled).toString()));
                break;
        }

        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

}
