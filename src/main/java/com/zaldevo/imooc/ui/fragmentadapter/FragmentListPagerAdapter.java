/*
 * Pager adapter over a fixed list of framework fragments that extends FragmentPagerAdapterBase.
 * getItem and getCount read the list. The View-typed instantiateItem and destroyItem overloads
 * first save a fragment's state or remove the child view at that position, and then defer to
 * PagerAdapter.
 */
package com.zaldevo.imooc.ui.fragmentadapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapterBase {

	private FragmentManager fragmentManager3;
	private List fragments;

	public FragmentListPagerAdapter(FragmentManager fm,List _fragments) {
		super(fm);
		this.fragmentManager3 = fm;
		this.fragments = _fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// Asks the manager to save the state of the fragment at this position before delegating.
		this.fragmentManager3.saveFragmentInstanceState((Fragment) this.fragments.get(position));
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
