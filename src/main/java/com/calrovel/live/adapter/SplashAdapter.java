/*
 * Feeds a RecyclerView a practically endless strip of plain View tiles, each 160 dp high, whose
 * background alternates by position parity.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;

/**
 * The endless background of the login-choice screen: tiles of two alternating backgrounds.
 */
public class SplashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    public SplashAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View tile = new View(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * context.getResources().getDisplayMetrics().density)));
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions get tile a and odd ones tile b, so position 7 gets b.
        holder.itemView.setBackgroundResource(position % 2 == 0 ? R.drawable.splash_tile_a : R.drawable.splash_tile_b);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE items make the list practically endless. Views are recycled, so only
        // the tiles on screen exist.
        return Integer.MAX_VALUE;
    }
}
