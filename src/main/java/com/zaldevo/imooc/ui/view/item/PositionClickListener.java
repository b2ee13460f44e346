/*
 * Holds a position given at construction, which getPosition returns; its own onClick does nothing.
 */
package com.zaldevo.imooc.ui.view.item;

import android.view.View;

public class PositionClickListener implements android.view.View.OnClickListener {
    int position;

    public PositionClickListener(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    }

    public int getPosition() {
        return position;
    }
}
