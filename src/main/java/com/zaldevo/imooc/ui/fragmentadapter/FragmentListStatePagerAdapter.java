/*
 * Support-library state pager adapter over a fixed list of fragments. getItem and getCount read
 * the list directly. Its View-typed instantiateItem saves the listed fragment's state through the
 * manager first. Its View-typed destroyItem removes the child view at that position from the
 * LinearLayout container before delegating.
 */
package com.zaldevo.imooc.ui.fragmentadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fragmentManager2;
	private List fragments;

	public FragmentListStatePagerAdapter(FragmentManager fm,List _fragments) {
		super(fm);
		this.fragmentManager2 = fm;
		this.fragments = _fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// saveFragmentInstanceState is called on the listed fragment before the superclass
		// instantiates the page.
		this.fragmentManager2.saveFragmentInstanceState((Fragment) this.fragments.get(position));
		return super.instantiateItem(container, position);
	}

	
	@Override
	public void destroyItem(View container, int position, Object object) {
		  ((LinearLayout) container).removeViewAt(position);
          super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
