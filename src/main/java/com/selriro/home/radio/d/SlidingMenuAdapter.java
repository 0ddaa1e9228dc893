/*
 * Feeds a ListView from a list of SlidingMenuItem that the caller owns, inflating item_menu rows
 * or reusing recycled ones. The list is held by reference, so every count and position read goes
 * straight to it.
 */
package com.selriro.home.radio.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selriro.home.radio.R;

import java.util.List;

/**
 * The drawer's list: a row shows an item's icon and title.
 */
public class SlidingMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<SlidingMenuItem> items;

    public SlidingMenuAdapter(Context context, List<SlidingMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both its icon and its title are rewritten below, so
        // nothing from its previous item stays on screen.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        SlidingMenuItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.img_menu)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tv_menu)).setText(item.getTitle());
        return view;
    }
}
