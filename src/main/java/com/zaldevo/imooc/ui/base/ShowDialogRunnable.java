/*
 * Posted by showFilterDialog, it attaches a DialogItemClickListener to owner.dialog and carries
 * the item list and filter type that the listener needs.
 */
package com.zaldevo.imooc.ui.base;

import java.util.List;

class ShowDialogRunnable implements Runnable
{
    final BaseListFragment owner;
    final String filterType;
    final List items;
    ShowDialogRunnable(BaseListFragment owner,List items,String filterType)
    {
        super();
        this.owner = owner;
        this.filterType=filterType;
        this.items=items;
    }

    @Override
    public void run() {
        
        owner.dialog.setOnItemClickListener(new DialogItemClickListener(this));
    }
}
