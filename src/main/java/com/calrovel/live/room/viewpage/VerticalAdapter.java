/*
 * Backs the room pager with Integer.MAX_VALUE items whenever the room list is not empty, and maps
 * each position back to a room by position modulo the room count. PagerLayoutManager uses
 * getRoomCount for the same mapping. Binding only shows and loads the cover; the shared room view
 * is attached by PagerLayoutManager.
 */
package com.calrovel.live.room.viewpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the room pager: one per room, repeated without end so swiping goes round the list.
 * Each page holds the room's player and its cover until the stream begins.
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.PageHolder> {
    private List<LiveModel> rooms = new ArrayList<>();

    /**
     * Keeps the caller's list reference, then rebinds every page.
     */
    public void setNewData(List<LiveModel> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    int getRoomCount() {
        return rooms.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewer_live_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ImageView cover = holder.itemView.findViewById(R.id.iv_cover);
        // Set visible again on every bind, because a recycled page may have had its cover hidden.
        cover.setVisibility(View.VISIBLE);
        Glide.with(cover).load(rooms.get(position % rooms.size()).getCover()).into(cover);
    }

    @Override
    public int getItemCount() {
        // An empty list gives no pages, which also keeps the modulo here and in groupPos from
        // dividing by zero.
        return rooms.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
