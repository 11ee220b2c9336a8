/*
 * Base list adapter that holds the data and the row layout. For each row, getView gets a
 * ViewHolder, passes the item and position to the subclass's bindView and returns the holder's
 * view.
 */
package com.pritetix.wenke.rrbtext.adaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 adapter: 每行用 layoutRes 布局, 由 bindView 填充
 */
public abstract class MyAdaper<T> extends BaseAdapter {
    private final List<T> mData;
    private final int mLayoutRes;

    public MyAdaper(List<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mLayoutRes = mLayoutRes;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position), position);
        return holder.getItemView();
    }

    public abstract void bindView(ViewHolder holder, T obj, int position);
}
