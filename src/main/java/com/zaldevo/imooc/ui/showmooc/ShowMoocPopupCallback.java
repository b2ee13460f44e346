/*
 * Runs after a data request from ShowMoocActivity and opens the UI that activity.clickedViewId
 * points to. That is the note dialog for the note icon, or the download popup at the bottom of the
 * window for the download icon. Any other id shows nothing, and the stored preference value is
 * refreshed on every result.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.view.ShareDialogFragment;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import app.res.ResourceIds;
import app.res.StringIds;

import java.util.List;

class ShowMoocPopupCallback implements DataCallback
{
    final ShowMoocActivity activity;

    ShowMoocPopupCallback(ShowMoocActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(McTestResult result, List list)
    {
        if ((result.getResultCode() != ResultCode.MC_RESULT_CODE_SUCCESS)
                && (result.getResultCode() != ResultCode.MC_RESULT_CODE_EMPTY))
            result.getMessage();
        // The value is refreshed whether or not the request succeeded, and before the finishing
        // check.
        activity.preferenceValue = PreferenceReader.read(AppConstants.PREFERENCE_VALUE_KEY, activity).toString();

        // Showing is skipped once the activity is finishing, because the reply can arrive after
        // the user has left the screen.
        if (!activity.isFinishing())
        {
            if (activity.clickedViewId == ResourceIds.note_img)
            {
                activity.noteDialog = new ShareDialogFragment(
                        activity.getString(StringIds.course_note_label),
                        activity.course.getId());
                CommonDialogFragment.showFragment(activity, activity.noteDialog,
                        "note");
            }
            else if (activity.clickedViewId == ResourceIds.download_img)
            {
                PopupWindow popWindow = activity.createDownloadPopup();
                // The anchor only lends its window; the popup sits at the bottom with zero offset.
                View parent = activity.getWindow().getDecorView();
                popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                popWindow.setFocusable(true);
            }
        }
    }
}
