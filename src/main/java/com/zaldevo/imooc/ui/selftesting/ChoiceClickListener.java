/*
 * Handles a tap on one answer option of a question. While the activity has not returned a result,
 * it flips the option's selected flag and restyles its TextView. For "danxuan" and "panduan"
 * questions it also clears and restyles every other option. Those other views are found in the
 * choice layout by a tag equal to their AnsOption's hashCode, so whatever builds the option views
 * must tag them that way. The index given to the constructor is the option's position in
 * model.options.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.plugin.res.values.DrawableIds;
import com.zaldevo.imooc.logic.model.AnsOption;
import com.zaldevo.imooc.logic.model.MCTestQuesModel;
import com.zaldevo.imooc.ui.view.item.PositionClickListener;

class ChoiceClickListener extends PositionClickListener {

    private final MCTestDoActivity activity;
    private final MCTestQuesModel model;
    private final AnsOption option;
    private final TextView optionView;
    private final LinearLayout layout;

    ChoiceClickListener(MCTestDoActivity activity, int index, MCTestQuesModel model, AnsOption option, TextView optionView, LinearLayout choiceLayout) {
        super(index);
        this.activity = activity;
        this.model = model;
        this.option = option;
        this.optionView = optionView;
        this.layout = choiceLayout;
    }
    @Override
    public void onClick(View view) {
        // Once hasReturnedResult is set on the activity, every tap is ignored, so the answers are
        // frozen.
        if(!activity.hasReturnedResult) {
            // A type that matches none of the three strings falls through with no change.
            if(!model.type.equalsIgnoreCase("danxuan") && !model.type.equalsIgnoreCase("panduan")) {
                if(model.type.equalsIgnoreCase("duoxuan")) {
                    // "duoxuan" options toggle on their own; the other options keep their state.
                    if(option.selected) {
                        option.selected = false;
                        optionView.setTextColor(activity.themeColor);
                        optionView.setBackgroundResource(DrawableIds.test_choice_w);
                    }
                    else {
                        option.selected = true;
                        optionView.setTextColor(Color.parseColor("#ffffff"));
                        optionView.setBackgroundResource(DrawableIds.test_choice_g);
                    }
                }
            }
            else {
                // Single choice: toggle the clicked option and clear all others
                for(int i = 0; i < model.options.size(); ++i) {
                    this.getPosition();
                    // Only the tapped index toggles, so tapping the selected option again leaves
                    // none selected. Example: with options A, B, C and B selected, tapping C
                    // clears A at i=0, clears B at i=1 and turns C on at i=2.
                    if(this.getPosition() == i) {
                        if(option.selected) {
                            option.selected = false;
                            optionView.setTextColor(activity.themeColor);
                            optionView.setBackgroundResource(DrawableIds.test_radio_w);
                        }
                        else {
                            option.selected = true;
                            optionView.setTextColor(Color.parseColor("#ffffff"));
                            optionView.setBackgroundResource(DrawableIds.test_radio_g);
                        }
                    }
                    else {
                        // findViewWithTag returns null when no view carries the tag, and the
                        // styling calls below would then throw.
                        TextView otherView = (TextView)layout.findViewWithTag(((AnsOption)model.options.get(i)).hashCode());
                        otherView.setTextColor(activity.themeColor);
                        otherView.setBackgroundResource(DrawableIds.test_radio_w);
                        ((AnsOption)model.options.get(i)).selected = false;
                    }
                }

                return;
            }
        }
    }
}
