/*
 * Supplies the two pages of the note pager, each a NoteListFragment for the same course, created
 * once and cached for reuse.
 */
package com.zaldevo.imooc.ui.note;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class NotePagerAdapter extends FragmentStatePagerAdapter {
    private String courseId;

    private Fragment[] fragments = new Fragment[2];

    public NotePagerAdapter(FragmentManager fm,String courseId) {
        super(fm);
        this.courseId = courseId;
    }

    /**
     * Both fragments are built on the first call, whatever the position. Position 0 gets list type
     * 0 and position 1 gets type 2, and any position outside 0 to 1 throws an index exception.
     */
    @Override
    public Fragment getItem(int position){
        if(fragments[0] == null){
            fragments[0] = NoteListFragment.newInstance(0,courseId);
        }
        if(fragments[1] == null){
            fragments[1] = NoteListFragment.newInstance(2,courseId);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
