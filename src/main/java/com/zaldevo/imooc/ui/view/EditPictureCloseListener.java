/*
 * Closes the edit picture view on click by calling its hide method, then removing it from layout
 * with GONE.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class EditPictureCloseListener implements View.OnClickListener {
    final EditPictureView editView;

    EditPictureCloseListener(EditPictureView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View view) {
        editView.hide();
        editView.setVisibility(View.GONE);
    }
}
