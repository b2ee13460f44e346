/*
 * Feeds a pinned-section list with a flat list of ChapterItem rows that ChapterFragment builds and
 * changes. The adapter keeps only a reference to that shared list, so the fragment edits it and
 * then calls notifyDataSetChanged. getView inflates one layout holding three panels: a top-level
 * chapter header, a nested lesson header and a section row. It shows one panel per row, chosen by
 * item type. Section rows pick a status icon level and a text style from the section's play state.
 * For video, SCORM and courseware sections, an icon is shown whose click goes back to the fragment
 * through SectionClickListener.
 */
package com.zaldevo.imooc.ui.chapter;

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
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.ResourceStyles;

import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McSectionState;
import com.zaldevo.uikit.pinnedlistview.PinnedSectionAdapter;

import java.util.List;

class ChapterAdapter extends BaseAdapter implements
		PinnedSectionAdapter {
	/**
	 * The list is kept by reference, not copied, so rows reflect the fragment's current items.
	 * Both fragment arguments receive the same fragment, and only the first is stored.
	 */
	public ChapterAdapter(final ChapterFragment fragment, ChapterFragment owner, Context context,
			List list) {
		super();
		this.fragment = fragment;
		inflater = null;
		this.context = context;
		items = list;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Only position 1 is reported as pinned, whatever item sits there.
	 */
	@Override
	public boolean isItemViewTypePinned(int position) {
		boolean resultTemp = true;
		if (position != 1)
			resultTemp = false;
		return resultTemp;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * With two view types, ListView expects getItemViewType to return 0 or 1 for every item; that
	 * value comes straight from ChapterItem.getViewType.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		return ((ChapterItem) getItem(position)).getViewType();
	}

	/**
	 * A new row is a LinearLayout wrapper into which the item layout is inflated and attached,
	 * with its child views cached in a ViewHolder tag; recycled rows reuse that tag. Each branch
	 * below sets the visibility of all three panels, so a recycled row never keeps a panel from
	 * its previous item.
	 */
	public View getView(int position, View view, ViewGroup groupView) {
		View viewRoot;
		ViewHolder viewHolder;
		if (view == null) {
			viewRoot = null;
			viewHolder = new ViewHolder(this, this);
			LinearLayout linearLayout = new LinearLayout(context);
			inflater.inflate(LayoutIds.chapter_item_layout, linearLayout);

			viewHolder.sectionName = (TextView) linearLayout
					.findViewById(ResourceIds.section_name);
			viewHolder.chapterName = (TextView) linearLayout
					.findViewById(ResourceIds.chapter_name);
			viewHolder.downloadChecked = (ImageView) linearLayout
					.findViewById(ResourceIds.download_checked);
			viewHolder.learnedStatus = (ImageView) linearLayout
					.findViewById(ResourceIds.learned_status);
			viewHolder.chapterLayout = (LinearLayout) linearLayout
					.findViewById(ResourceIds.chapter_layout);
			viewHolder.sectionLayout = (RelativeLayout) linearLayout
					.findViewById(ResourceIds.section_layout);

			viewHolder.sectionLine = linearLayout
					.findViewById(ResourceIds.section_line);

			viewHolder.mediaDuration = (TextView) linearLayout
					.findViewById(ResourceIds.media_duration);
			viewHolder.scormDuration = (ImageView) linearLayout
					.findViewById(ResourceIds.scom_duration);

			viewHolder.lessonName = (TextView) linearLayout
					.findViewById(ResourceIds.lesson_name);
			viewHolder.lessonLayout = (LinearLayout) linearLayout
					.findViewById(ResourceIds.lesson_layout);

			linearLayout.setTag(viewHolder);
			viewRoot = linearLayout;
		} else {
			viewRoot = view;
			viewHolder = (ViewHolder) view.getTag();
		}

		ChapterItem chapterItem = (ChapterItem) getItem(position);

		chapterItem.getChapter().getSections();
		// Types 1 and 2 are the chapter header rows that buildItems creates for top-level and
		// nested chapters. Every other type, including the 0 that buildItems gives section rows,
		// is treated as a section row and must carry a section.
		switch (chapterItem.getItemType()) {
		case 1:
			viewHolder.chapterLayout.setVisibility(View.VISIBLE);
			viewHolder.chapterName.setText(chapterItem.getChapter().getName());

			viewHolder.sectionLayout.setVisibility(View.GONE);
			viewHolder.lessonLayout.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.lessonLayout.setVisibility(View.VISIBLE);
			viewHolder.lessonName.setText(chapterItem.getChapter().getName());

			viewHolder.sectionLayout.setVisibility(View.GONE);
			viewHolder.chapterLayout.setVisibility(View.GONE);
			break;

		default:
			final CourseSection courseSection = chapterItem.getSection();

			viewHolder.sectionLayout.setVisibility(View.VISIBLE);
			viewHolder.sectionName.setText(courseSection.getTitle());
			viewHolder.chapterLayout.setVisibility(View.GONE);
			viewHolder.lessonLayout.setVisibility(View.GONE);
			// The drawable level packs type and state together as the type value times four plus a
			// state offset from 0 to 3. For example, a type value of 2 in the PLAYED state gives
			// 2*4+2 = 10. Only PLAYING uses the selected text style, and an unknown status falls
			// back to offset 0, the same as UNPLAY.
			int num = courseSection.getType().getValue();
			Logger.debug("ChapterFragment", "ChapterFragment  num  =" + num);
			if (courseSection.getStatus() == McSectionState.MC_SECTION_UNPLAY) {
				viewHolder.learnedStatus.getDrawable().setLevel(
						num * 4 + 0);
				viewHolder.sectionName.setTextAppearance(
						context, ResourceStyles.SectionNameTextStyle);
			} else if (courseSection.getStatus() == McSectionState.MC_SECTION_PLAYING) {
				viewHolder.learnedStatus.getDrawable().setLevel(
						num * 4 + 1);
				viewHolder.sectionName.setTextAppearance(
						context, ResourceStyles.SectionSelectNameTextStyle);
			} else if (courseSection.getStatus() == McSectionState.MC_SECTION_PLAYED) {
				viewHolder.learnedStatus.getDrawable().setLevel(
						num * 4 + 2);
				viewHolder.sectionName.setTextAppearance(
						context, ResourceStyles.SectionNameTextStyle);
			} else if (courseSection.getStatus() == McSectionState.MC_SECTION_FINISH) {
				viewHolder.learnedStatus.getDrawable().setLevel(
						num * 4 + 3);
				viewHolder.sectionName.setTextAppearance(
						context, ResourceStyles.SectionNameTextStyle);
			} else {
				viewHolder.learnedStatus.getDrawable().setLevel(
						num * 4 + 0);
				viewHolder.sectionName.setTextAppearance(
						context, ResourceStyles.SectionNameTextStyle);
			}
			// Only these three section types get the clickable icon. Its listener is replaced on
			// each bind, so it always points at this row's section and item; for other types the
			// icon is hidden, but any listener set on it earlier stays attached.
			if(courseSection.getType()==SectionType.MC_VIDEO_TYPE
			||courseSection.getType()==SectionType.MC_SCORM_TYPE
			||courseSection.getType()==SectionType.MC_COURSEWARE_TYPE) {
				viewHolder.scormDuration.setVisibility(View.VISIBLE);
				viewHolder.scormDuration.setImageDrawable(fragment.getActivity().getResources().getDrawable(ResourceDrawables.tree_ec1));

			viewHolder.scormDuration.setOnClickListener(new SectionClickListener(this, courseSection, chapterItem));
			}else{
				viewHolder.scormDuration.setVisibility(View.GONE);
			}

			// The separator line is visible only under the last row of the whole list; other
			// section rows keep its space as INVISIBLE.
			if (position == getCount() - 1) {
				viewHolder.sectionLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.sectionLine.setVisibility(View.INVISIBLE);
			}

		}

		return viewRoot;
	}

	/**
	 * Read by SectionClickListener to reach the fragment's open methods.
	 */
	final ChapterFragment fragment;
	private LayoutInflater inflater;
	private List items;
	private Context context;
}
