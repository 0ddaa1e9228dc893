/*
 * Connects ItemTouchHelper to StationAdapter. Each step of a drag over another row calls moveItem,
 * which reorders both the list and the mark. When the row is dropped, clearView calls
 * serviceSynchro on the hosting activity. Long press is turned off, so drags begin only through
 * the handle's touch listener in StationAdapter.
 */
package com.selriro.home.radio.l;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selriro.home.radio.MainActivity;
import com.selriro.home.radio.i.StationAdapter;

/**
 * Moves the station rows up and down. A drag starts from the handle only, not from a long press,
 * and when it ends the new order goes to MainActivity.serviceSynchro.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final StationAdapter adapter;

    public ItemMoveCallback(StationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Vertical drags only; the swipe flags are zero, so onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper that the move happened, so it measures the next move
        // from the row's new place.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The RecyclerView's context must be a MainActivity, or this cast throws
        // ClassCastException.
        super.clearView(recyclerView, viewHolder);
        ((MainActivity) recyclerView.getContext()).serviceSynchro();
    }
}
