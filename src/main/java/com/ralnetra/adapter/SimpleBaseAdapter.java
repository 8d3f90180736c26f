/*
 * Backs a list widget with a List: getView inflates a row only when no recycled view is offered,
 * keeps a ViewHolder in the row's tag, and passes both to the subclass's getItemView. A subclass
 * supplies only the layout and the binding of one row.
 */
package com.ralnetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over data whose rows are inflated from getViewLayout(). Each row's tag is its
 * ViewHolder.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getViewLayout();

    public abstract View getItemView(View convertView, int position, ViewHolder holder);

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its row only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the parent only supplies layout params, and the widget adds
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(getViewLayout(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row was inflated by the branch above, so its tag already holds its
            // ViewHolder and the cached lookups carry over.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(convertView, position, holder);
    }
}
