/*
 * Pager adapter for framework fragments. Pages are added or re-attached in instantiateItem and
 * detached in destroyItem, all collected into one FragmentTransaction. finishUpdate commits that
 * transaction and runs it at once. Each fragment is tagged from container id and item id so it is
 * found again instead of recreated. setPrimaryItem gives menu visibility and the user-visible hint
 * only to the current page.
 */
package com.zaldevo.imooc.ui.fragmentadapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapterBase extends PagerAdapter {
	  private final FragmentManager mFragmentManager;
      /**
       * Lazily begun by instantiateItem or destroyItem and cleared by finishUpdate, so one pager
       * update shares one transaction.
       */
      private FragmentTransaction mCurTransaction = null;

      /**
       * The page currently holding menu visibility and the visible hint; null until the first
       * setPrimaryItem.
       */
      private Fragment mCurrentPrimaryItem = null;
      
      public FragmentPagerAdapterBase(FragmentManager fm) {
          mFragmentManager = fm;
      }

      public abstract Fragment getItem(int position) ;

      @Override
      public void destroyItem(ViewGroup container,int position, Object object) {
          // Detaches rather than removes, so the fragment stays in the manager under its tag and
          // instantiateItem re-attaches it.
          if (mCurTransaction == null) {
              mCurTransaction = mFragmentManager.beginTransaction();
          }
          mCurTransaction.detach((Fragment)object);
      }

      @Override
      public void setPrimaryItem(ViewGroup container,int position, Object object) {
      	
          Fragment fragment = (Fragment)object;
          // Only on change: the old page loses menu visibility and the hint, and the new one gains
          // them.
          if (fragment != mCurrentPrimaryItem) {
              if (mCurrentPrimaryItem != null) {
                  mCurrentPrimaryItem.setMenuVisibility(false);
                  mCurrentPrimaryItem.setUserVisibleHint(false);
              }
              if (fragment != null) {
                  fragment.setMenuVisibility(true);
                  fragment.setUserVisibleHint(true);
              }
              mCurrentPrimaryItem = fragment;
          }
      }


      
      
      @Override
      public void startUpdate(ViewGroup container) {
      }

      @Override
      public Object instantiateItem(ViewGroup container,int position) {
          if (mCurTransaction == null) {
              mCurTransaction = mFragmentManager.beginTransaction();
          }

          // By default this is the position, so container id 5 and position 2 give tag
          // "android:switcher:5:2".
          final long itemId = getItemId(position);

          // Do we already have this fragment?
          String name = makeFragmentName(container.getId(), itemId);
          // A tagged fragment is re-attached; otherwise getItem supplies a new one, added under
          // that tag.
          Fragment fragment = mFragmentManager.findFragmentByTag(name);
          if (fragment != null) {
              mCurTransaction.attach(fragment);
          } else {
              fragment = getItem(position);
              mCurTransaction.add(container.getId(), fragment,
                      makeFragmentName(container.getId(), itemId));
          }
          // New or re-attached pages start hidden from menus and hints until setPrimaryItem
          // selects them.
          if (fragment != mCurrentPrimaryItem) {
              fragment.setMenuVisibility(false);
              fragment.setUserVisibleHint(false);
          }

          return fragment;
      }

      @Override
      public void finishUpdate(ViewGroup container) {
          if (mCurTransaction != null) {
              // Commits allowing state loss, then runs pending transactions so fragment views
              // exist before the pager checks isViewFromObject.
              mCurTransaction.commitAllowingStateLoss();
              mCurTransaction = null;
              mFragmentManager.executePendingTransactions();
          }
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
          return ((Fragment)object).getView() == view;
      }

      /**
       * Subclasses that reorder pages should return stable ids here, since the tag is built from
       * this value.
       */
      public long getItemId(int position) {
          return position;
      }

      @Override
      public Parcelable saveState() {
          // No adapter state is saved; restoreState ignores anything passed.
          return null;
      }

      @Override
      public void restoreState(Parcelable state, ClassLoader loader) {
      }

      private static String makeFragmentName(int viewId, long id) {
          return "android:switcher:" + viewId + ":" + id;
      }
}
