/*
 * Caches one row's subviews, found once when the adapter inflates the row and then kept as the row
 * view's tag for reuse.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChapterViewHolder {
    final ChapterDownloadAdapter adapter;
    TextView sectionName;
    TextView chapterName;
    ImageView downloadChecked;
    RelativeLayout sectionLayout;
    View sectionLine;
    ImageView sectionType;
    TextView lessonName;
    LinearLayout chapterLayout;
    LinearLayout lessonLayout;

    ChapterViewHolder(ChapterDownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
