package com.zaldevo.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout: each row is inflated once, keeps a ViewHolder in its tag and
 * is bound by convert(). The adapter keeps its own copy of the items.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int itemLayoutId;
    private final List data = new ArrayList();

    public BaseListAdapter(Context context, int itemLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
    }

    protected abstract void convert(ViewHolder holder, Object item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

    public List getData() {
        return data;
    }

    /**
     * Replaces the items with a copy of list (null empties the adapter).
     */
    public void setData(List list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeItems(List list) {
        if (list != null) {
            data.removeAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
