/*
 * Binds a flat list of ChapterItem rows to one recycled row layout, showing a chapter block, a
 * lesson block or a section block depending on each item's type. Section rows get a type icon, a
 * check mark drawn from the owner dialog's selected and pending collections, and a download
 * checkbox whose visibility follows the download registry. Row subviews are cached in a
 * ChapterViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.download.Task;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.uikit.pinnedlistview.PinnedSectionAdapter;

import java.util.List;

public class ChapterDownloadAdapter extends BaseAdapter implements PinnedSectionAdapter {
    /**
     * Owning dialog; its selected and pending collections decide the check mark level on section
     * rows.
     */
    final ChapterDownloadDialog owner;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Raw list that is cast to ChapterItem on every access, so each element must be a ChapterItem
     * or getChapterItem throws ClassCastException.
     */
    private List items;

    public ChapterDownloadAdapter(ChapterDownloadDialog owner, ChapterDownloadDialog outer, Context context, List items) {
        this.owner = owner;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the row at position 1 is reported as pinned, whatever its view type.
        return position == 1;
    }

    public ChapterItem getChapterItem(int position) {
        return (ChapterItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapterItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The value from getViewType must lie in 0..1, because getViewTypeCount declares two
        // types.
        return this.getChapterItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder viewHolder;
        // A fresh row inflates the item layout and looks up every subview once; a recycled row
        // takes the holder back from its tag.
        if (convertView == null) {
            viewHolder = new ChapterViewHolder(this);
            convertView = inflater.inflate(LayoutIds.chapter_download_item_layout, null);
            viewHolder.sectionName = (TextView) convertView.findViewById(ResourceIds.section_name);
            viewHolder.chapterName = (TextView) convertView.findViewById(ResourceIds.chapter_name);
            viewHolder.downloadChecked = (ImageView) convertView.findViewById(ResourceIds.download_checked);
            viewHolder.chapterLayout = (LinearLayout) convertView.findViewById(ResourceIds.chapter_layout);
            viewHolder.sectionLayout = (RelativeLayout) convertView.findViewById(ResourceIds.section_layout);
            viewHolder.sectionLine = convertView.findViewById(ResourceIds.section_line);
            viewHolder.sectionType = (ImageView) convertView.findViewById(ResourceIds.section_type);
            viewHolder.lessonName = (TextView) convertView.findViewById(ResourceIds.lesson_name);
            viewHolder.lessonLayout = (LinearLayout) convertView.findViewById(ResourceIds.lesson_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChapterViewHolder) convertView.getTag();
        }
        ChapterItem item = this.getChapterItem(position);
        // All rows share one layout, so each branch sets the visibility of all three blocks;
        // leaving one out would let a recycled row keep the previous item's block. Type 1 shows
        // the chapter block, type 2 the lesson block, and any other type the section block.
        if (item.getItemType() == 1) {
            viewHolder.chapterLayout.setVisibility(View.VISIBLE);
            viewHolder.chapterName.setText(item.getChapter().getName());
            viewHolder.sectionLayout.setVisibility(View.GONE);
            viewHolder.lessonLayout.setVisibility(View.GONE);
        } else if (item.getItemType() == 2) {
            viewHolder.lessonLayout.setVisibility(View.VISIBLE);
            viewHolder.lessonName.setText(item.getChapter().getName());
            viewHolder.sectionLayout.setVisibility(View.GONE);
            viewHolder.chapterLayout.setVisibility(View.GONE);
        } else {
            CourseSection section = item.getSection();
            int domainType = section.getType().getValue();
            // The section type's numeric value becomes the drawable level, which picks the icon
            // from a level-based drawable.
            viewHolder.sectionType.getDrawable().setLevel(domainType);
            viewHolder.sectionLayout.setVisibility(View.VISIBLE);
            viewHolder.sectionName.setText(section.getTitle());
            viewHolder.chapterLayout.setVisibility(View.GONE);
            viewHolder.downloadChecked.setVisibility(View.VISIBLE);
            viewHolder.lessonLayout.setVisibility(View.GONE);
            // Only the last row shows the divider; other rows keep it INVISIBLE so it still takes
            // its space.
            if (position == getCount() - 1) {
                viewHolder.sectionLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sectionLine.setVisibility(View.INVISIBLE);
            }

            // Background level 1 marks an item that is selected or pending, level 0 an unmarked
            // one.
            if (owner.selected.contains(item) || owner.pending.contains(item)) {
                viewHolder.downloadChecked.getBackground().setLevel(1);
            } else {
                viewHolder.downloadChecked.getBackground().setLevel(0);
            }
            // A video section shows the checkbox when the registry has no task for its id, or when
            // the task has finished yet FileSizeUtils finds no downloaded file for its URL; an
            // unfinished task, or a finished one with its file present, hides it.
            if (section.getType() == SectionType.MC_VIDEO_TYPE) {
                if (DownloadRegistry.tasks == null || DownloadRegistry.tasks.get(section.getId()) == null) {
                    viewHolder.downloadChecked.setVisibility(View.VISIBLE);
                } else {
                    Task task = ((DownloadTaskRequest) DownloadRegistry.tasks.get(section.getId())).getTask();
                    if (task.isFinished() && !FileSizeUtils.isDownloaded(task.getUrl(), context)) {
                        viewHolder.downloadChecked.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.downloadChecked.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (section.getType() == SectionType.MC_COURSEWARE_TYPE || section.getType() == SectionType.MC_SCORM_TYPE) {
                // Courseware and SCORM sections look up the registry under the section id with a
                // suffix appended, and any entry there hides the checkbox. Every other section
                // type keeps it hidden.
                if (DownloadRegistry.tasks.get(section.getId() + "SFP") != null) {
                    viewHolder.downloadChecked.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.downloadChecked.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.downloadChecked.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
