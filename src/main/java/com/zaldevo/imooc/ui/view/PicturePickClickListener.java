/*
 * On click, asks the picker to pick a picture for the given edit view, which is fixed when the
 * listener is built.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class PicturePickClickListener implements View.OnClickListener {
    final ChoicePicFromLocalView picker;
    final EditPictureView editView;

    PicturePickClickListener(ChoicePicFromLocalView picker, EditPictureView editView) {
        this.picker = picker;
        this.editView = editView;
    }

    @Override
    public void onClick(View view) {
        picker.pickPicture(editView);
    }
}
