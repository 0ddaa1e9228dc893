/*
 * Binds a list of Station that the caller owns to item_station rows, and turns taps into
 * ItemClickListener calls. It keeps one marked position, and moveItem carries that mark along as
 * rows are reordered. When the listener also implements OnStartDragListener, pressing a handle
 * asks it to start a drag. Each bind reloads the favourite flag from the IsFavorite preferences,
 * so the star follows what was stored, not the flag the Station arrived with.
 */
package com.selriro.home.radio.i;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selriro.home.radio.R;
import com.selriro.home.radio.l.OnStartDragListener;

import java.util.List;

/**
 * The station list: a row shows the station's image, title, favourite star and a drag handle.
 */
public class StationAdapter extends RecyclerView.Adapter<StationAdapter.Holder> {

    /**
     * What a tap on a row or on its star does.
     */
    public interface ItemClickListener {
        void itemClicked(View view, int position);

        void favClicked(View view, int position);
    }

    private final Context context;
    private final List<Station> list;
    private final ItemClickListener listener;
    /**
     * NO_POSITION, which is -1, matches no real row, so every row binds with a transparent
     * background.
     */
    private int selected = RecyclerView.NO_POSITION;
    private boolean tv;

    public StationAdapter(Context context, List<Station> list, ItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_station, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Station item = list.get(position);
        // The star shows what favClicked stored for this title.
        item.setFavourite(context.getSharedPreferences("IsFavorite", Context.MODE_PRIVATE)
                .getBoolean("Favorite" + item.getTitle(), false));
        holder.title.setText(item.getTitle());
        holder.favorite.setImageResource(item.isFavourite() ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        holder.itemView.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
        Glide.with(context).load(item.getImageRsId()).placeholder(R.drawable.soundwave).into(holder.image);

        // The position is read at click time, not captured at bind time, so a row that has moved
        // since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.itemClicked(v, holder.getAdapterPosition()));
        holder.favorite.setOnClickListener(v -> listener.favClicked(v, holder.getAdapterPosition()));
        // Returning false leaves the touch to the rest of the view system. A drag starts only on
        // ACTION_DOWN, so moves and lifts on the handle do nothing here.
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener instanceof OnStartDragListener) {
                ((OnStartDragListener) listener).onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the field changes; the caller must notify the adapter before the grey background moves.
     */
    public void setSelectedItems(int position) {
        selected = position;
    }

    public void clearSelectedItem() {
        selected = RecyclerView.NO_POSITION;
    }

    public int getPosition() {
        return selected;
    }

    public void setTVtrue(boolean tv) {
        this.tv = tv;
    }

    /**
     * Moves a row; the marked row keeps its mark wherever it ends up.
     */
    public void moveItem(int from, int to) {
        // Removes the row, then inserts it at to. With rows A, B, C, moveItem(0, 2) takes out A
        // and inserts it at index 2, giving B, C, A.
        list.add(to, list.remove(from));
        // Keeps the mark on the same station. Moving row 0 to 2 while row 2 is marked gives 1,
        // because the rows between from and to each step back by one. Moving a row upward instead
        // pushes those rows forward by one.
        if (selected == from) {
            selected = to;
        } else if (from < selected && selected <= to) {
            selected--;
        } else if (to <= selected && selected < from) {
            selected++;
        }
        // Tells RecyclerView only about the move, so it animates the row instead of rebinding
        // every row; backgrounds are not rebound here.
        notifyItemMoved(from, to);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image, favorite;
        final TextView title;
        final View handle;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.img_station);
            title = view.findViewById(R.id.tv_station);
            favorite = view.findViewById(R.id.img_favorite);
            handle = view.findViewById(R.id.tv_handle);
        }
    }
}
