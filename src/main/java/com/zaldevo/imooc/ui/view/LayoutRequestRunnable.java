/*
 * Defers a layout request on the horizontal list to whenever the runnable is run.
 */
package com.zaldevo.imooc.ui.view;

class LayoutRequestRunnable implements Runnable {
    final HorizontalListView listView;

    LayoutRequestRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
