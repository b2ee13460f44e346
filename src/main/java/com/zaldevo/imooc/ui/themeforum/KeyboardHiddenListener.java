/*
 * Title-bar action callback that starts the reply activity's submit when it is triggered.
 */
package com.zaldevo.imooc.ui.themeforum;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class KeyboardHiddenListener implements TitleActionListener {
    final SandReplyActivity activity;

    KeyboardHiddenListener(SandReplyActivity activity) {
        this.activity = activity;
    }

    public void onTriggered() {
        activity.submit();
    }
}
