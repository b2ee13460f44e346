package com.jalnorio.imooc.ui.index;

import android.content.Intent;

import com.jalnorio.imooc.ui.allcourse.AllCourseFragment;
import com.zaldevo.imooc.ui.note.MyNoteFragment;
import com.zaldevo.imooc.ui.question.MyQuestionFragment;
import com.zaldevo.imooc.ui.search.MCAllCourseSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyNoteSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyQuestionSearchActivity;
import com.zaldevo.imooc.ui.view.RefreshListener;

class SearchClickHandler implements RefreshListener {
    final SlidingBehindFragment owner;
    SearchClickHandler(SlidingBehindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.currentFragment instanceof MyNoteFragment)
        {
            Intent intent = new Intent(owner.getHostActivity(), MCMyNoteSearchActivity.class);
            owner.getHostActivity().startActivity(intent);
        }
        else if (owner.currentFragment instanceof AllCourseFragment)
        {
            Intent intent = new Intent(owner.getHostActivity(), MCAllCourseSearchActivity.class);
            owner.getHostActivity().startActivity(intent);
        }
        else if (owner.currentFragment instanceof MyQuestionFragment)
        {
            Intent intent = new Intent(owner.getHostActivity(), MCMyQuestionSearchActivity.class);
            owner.getHostActivity().startActivity(intent);
        }
    }

}
