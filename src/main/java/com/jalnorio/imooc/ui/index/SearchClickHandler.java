/*
 * Opens a search screen that matches the fragment the owning SlidingBehindFragment currently
 * shows. Notes lead to note search, either AllCourseFragment class leads to course search, and
 * questions lead to question search. Any other fragment opens nothing. Each search activity is
 * started from the owner's activity.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Intent;

import com.jalnorio.imooc.ui.allcourse.AllCourseFragment;
import com.zaldevo.imooc.ui.note.NoteFragment;
import com.zaldevo.imooc.ui.question.QuestionFragment;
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
        // instanceof is false for null, so a null currentFragment falls through every branch and
        // nothing starts.
        if (owner.currentFragment instanceof NoteFragment)
        {
            Intent intent = new Intent(owner.getActivity(), MCMyNoteSearchActivity.class);
            owner.getActivity().startActivity(intent);
        }
        else if (owner.currentFragment instanceof AllCourseFragment
                || owner.currentFragment instanceof com.zaldevo.imooc.ui.course.AllCourseFragment)
        {
            // Both AllCourseFragment classes, from different packages, open the same course search
            // screen.
            Intent intent = new Intent(owner.getActivity(), MCAllCourseSearchActivity.class);
            owner.getActivity().startActivity(intent);
        }
        else if (owner.currentFragment instanceof QuestionFragment)
        {
            Intent intent = new Intent(owner.getActivity(), MCMyQuestionSearchActivity.class);
            owner.getActivity().startActivity(intent);
        }
    }

}
