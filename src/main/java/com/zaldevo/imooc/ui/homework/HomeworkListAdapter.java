/*
 * Renders each homework row of the list activity. convert casts the row data to HomeworkItem and
 * hands it to bindItem. bindItem first puts every view into a default look, then adjusts the row
 * by the item's status code, and finally attaches a click handler to the operate label. Each bind
 * starts from the defaults, so a holder bound again for a different status does not keep styling
 * from its earlier item.
 */
package com.zaldevo.imooc.ui.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.plugin.res.gen.ResourceImages;
import app.plugin.res.gen.ResourceStrings;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.model.HomeworkItem;

class HomeworkListAdapter extends BaseListAdapter {
	/**
	 * Owning list activity; it supplies strings and colors here, and its dialog helper is used by
	 * HomeworkItemClickListener.
	 */
	final MCHomeworkListActivity activity;

	HomeworkListAdapter(MCHomeworkListActivity activity, Context context, int layout) {
		super(context, layout);
		this.activity = activity;
	}

	protected void bindItem(ViewHolder holder, HomeworkItem item) {
		// The commit and comment periods are formatted into string resources, with start and end
		// times as the two arguments; the comment period is hidden below unless the status is 4.
		holder.setText(ResourceIds.tjtime_label, this.activity.getString(ResourceStrings.homework_commit_time, item.getCommitStartTime(), item.getCommitEndTime()));
		holder.setText(ResourceIds.hptime_label, this.activity.getString(ResourceStrings.homework_comment_time, item.getCommentStartTime(), item.getCommentEndTime()));
		TextView title_label = (TextView) holder.getView(ResourceIds.title_label);
		TextView operate_lable = (TextView) holder.getView(ResourceIds.operate_lable);
		ImageView enter_img = (ImageView) holder.getView(ResourceIds.enter_img);
		title_label.setText(item.getTitle());
		// Defaults applied before the switch are a black title, a visible enter arrow, a hidden
		// peer-review icon and period, and 12sp theme-colored operate text. Each case overrides
		// only what differs, so these steps must stay ahead of the switch.
		title_label.setTextColor(this.activity.getResources().getColor(ResourceDrawables.font_black_color));
		enter_img.setVisibility(View.VISIBLE);
		holder.setVisible(ResourceIds.hp_img, false);
		holder.setVisible(ResourceIds.hptime_label, false);
		operate_lable.setTextColor(this.activity.getResources().getColor(ResourceDrawables.theme_color));
		operate_lable.setTextSize(12.0F);
		// Status codes outside 0 to 6 keep the defaults. Status 6 also blanks the label and leaves
		// the status_img background level as it was.
		switch(item.getStatus()) {
		case 0:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(0);
			operate_lable.setText("去做作业");
			enter_img.setImageResource(ResourceImages.homework_enter);
			break;
		case 1:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(0);
			operate_lable.setText("提交作业");
			enter_img.setImageResource(ResourceImages.homework_enter);
			break;
		case 2:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(0);
			operate_lable.setText("待批改");
			enter_img.setImageResource(ResourceImages.homework_enter);
			break;
		// Status 3 shows the score in place of an action text, at 36sp, and hides the enter arrow.
		case 3:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(0);
			operate_lable.setText(item.getScore());
			operate_lable.setTextSize(36.0F);
			enter_img.setVisibility(View.INVISIBLE);
			break;
		// Status 4 uses background level 1, shows the peer-review icon and period, and uses the
		// yellow color. When the item is not evaluable, the label falls back to the status 3 score
		// styling and is made non-focusable.
		case 4:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(1);
			holder.setVisible(ResourceIds.hp_img, true);
			holder.setVisible(ResourceIds.hptime_label, true);
			operate_lable.setText("去互评");
			operate_lable.setTextColor(this.activity.getResources().getColor(ResourceDrawables.yellow_hp_color));
			enter_img.setImageResource(ResourceImages.homework_hp_enter);
			if (!item.isEvaluable()) {
				operate_lable.setText(item.getScore());
				operate_lable.setTextSize(36.0F);
				operate_lable.setTextColor(this.activity.getResources().getColor(ResourceDrawables.theme_color));
				enter_img.setVisibility(View.INVISIBLE);
				operate_lable.setFocusable(false);
			}
			if (!item.isEvaluable()) {
				operate_lable.setText(item.getScore());
				operate_lable.setTextSize(36.0F);
				operate_lable.setTextColor(this.activity.getResources().getColor(ResourceDrawables.theme_color));
				enter_img.setVisibility(View.INVISIBLE);
				operate_lable.setFocusable(false);
			}
			break;
		// Status 5 uses background level 2, greys the title, hides the arrow and picks the label
		// from isExpired: expired items show an expired text, and the others show a not-yet-open
		// text.
		case 5:
			holder.getView(ResourceIds.status_img).getBackground().setLevel(2);
			if (item.isExpired()) {
				operate_lable.setText("已过期");
			} else {
				operate_lable.setText("未到时间");
			}
			operate_lable.setTextColor(this.activity.getResources().getColor(ResourceDrawables.time_text_color));
			enter_img.setVisibility(View.INVISIBLE);
			title_label.setTextColor(this.activity.getResources().getColor(ResourceDrawables.font_gray_color));
			break;
		case 6:
			operate_lable.setText("");
			break;
		}
		
		// A new listener is made on each bind and carries this item, so a click acts on the row's
		// current homework; the click branches on status again in HomeworkItemClickListener.
		operate_lable.setOnClickListener(new HomeworkItemClickListener(this, item));
	}

	@Override
	protected void convert(ViewHolder holder, Object data) {
		HomeworkItem item = (HomeworkItem) data;
		this.bindItem(holder, item);
	}
}
