package com.selriro.home.radio.l;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row's drag handle is touched.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
