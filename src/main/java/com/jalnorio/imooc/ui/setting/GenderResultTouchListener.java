/*
 * Ends the gender picker by handing back strResult "0" in a bundle under "bundle2". The result
 * code is RESULT_CANCELED even with data attached, so the caller must read the bundle without
 * relying on RESULT_OK.
 */
package com.jalnorio.imooc.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

class GenderResultTouchListener implements View.OnTouchListener {
    final SettingUserGenderMoocActivity activity;

    GenderResultTouchListener(SettingUserGenderMoocActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent i = new Intent();
        i.setClass(activity, SettingUserMoocActivity.class);
        Bundle b = new Bundle();
        b.putString("strResult", "0");
        i.putExtra("bundle2", b);
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.finish();
        return false;
    }
}
