/*
 * Cleans the cache for the settings fragment and reports the outcome. doInBackground deletes the
 * three cache directories, measures them again, stores the formatted size in the fragment's
 * cacheSize field and returns a status string. onPostExecute reads that status and, on success,
 * copies cacheSize into cacheSizeText. It therefore relies on doInBackground having written
 * cacheSize first. The fragment is reached through clickListener.dialogRunnable.owner.
 */
package com.jalnorio.imooc.ui.setting;

import android.widget.Toast;

import com.zaldevo.imooc.logic.coursedata.ScormParseTask;

class ClearCacheTask extends com.zaldevo.imooc.logic.coursedata.TaskCallback {
    final ClearCacheClickListener clickListener;

    ClearCacheTask(ClearCacheClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public String doInBackground(ScormParseTask task) {
        // The deletions sit outside the try block, so an exception here never becomes FAIL; only
        // the measuring and formatting below can produce FAIL.
        com.zaldevo.imooc.logic.utils.FileSizeUtils.deleteDir(com.zaldevo.imooc.logic.config.AppConstants.CACHE_DIR);
        com.zaldevo.imooc.logic.utils.FileSizeUtils.deleteDir(com.zaldevo.imooc.logic.config.AppConstants.IMAGE_CACHE_DIR);
        com.zaldevo.imooc.logic.utils.FileSizeUtils.deleteDir(com.zaldevo.imooc.logic.config.AppConstants.DATA_CACHE_DIR);
        String result = null;
        try {
            // The size is measured after deletion, so it shows what is left. formatSize receives
            // the byte sum of the three directories, and the result is written to the fragment
            // here to be read in onPostExecute.
            clickListener.dialogRunnable.owner.cacheSize = com.zaldevo.imooc.logic.utils.FileSizeUtils.formatSize(com.zaldevo.imooc.logic.utils.FileSizeUtils.getDirSize(com.zaldevo.imooc.logic.config.AppConstants.CACHE_DIR)
                    + com.zaldevo.imooc.logic.utils.FileSizeUtils.getDirSize(com.zaldevo.imooc.logic.config.AppConstants.IMAGE_CACHE_DIR)
                    + com.zaldevo.imooc.logic.utils.FileSizeUtils.getDirSize(com.zaldevo.imooc.logic.config.AppConstants.DATA_CACHE_DIR));
            result = "SUCCESS";
        } catch (Exception e) {
            e.printStackTrace();
            result = "FAIL";
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        // Only the exact string SUCCESS counts. FAIL, or any other value, shows the failure toast
        // and leaves cacheSizeText unchanged.
        if ("SUCCESS".equals(result)) {
            clickListener.dialogRunnable.owner.cacheSizeText.setText(clickListener.dialogRunnable.owner.cacheSize);
            com.zaldevo.uikit.toast.ToastUtil.show(clickListener.dialogRunnable.owner.getActivity(), "清理成功", Toast.LENGTH_SHORT);
        } else {
            com.zaldevo.uikit.toast.ToastUtil.show(clickListener.dialogRunnable.owner
                    .getActivity(), "清理失败了...", Toast.LENGTH_SHORT);
        }
    }
}
