package com.zaldevo.uikit.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws the section row of the first visible row over the top of the list, pushed
 * up by the next section row as it arrives. Section rows are those whose view type the
 * PinnedSectionAdapter reports as pinned. The pinned copy is only drawn; it takes no touches.
 */
public class PinnedSectionListView extends ListView {
    private View pinnedView;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int shadowHeight;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        this.shadowVisible = visible;
        invalidate();
    }

    private boolean isPinned(PinnedSectionAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter listAdapter = getAdapter();
        if (!(listAdapter instanceof PinnedSectionAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) listAdapter;
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No section above, or the section row itself is fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView = adapter.getView(section, pinnedView, this);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);

        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < height) {
                    offset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, height + (shadowVisible ? shadowHeight : 0));
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, height, width, height + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
