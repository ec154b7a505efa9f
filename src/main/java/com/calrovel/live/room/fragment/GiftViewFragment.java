/*
 * Shows a list of GiftModel items in a four-column grid built in code, with at most one gift
 * selected after a tap. Each cell is a vertical LinearLayout, and the adapter fills its children
 * by index: the image, the name, then the line from label(), which subclasses override. A tap or
 * setFirstView calls select. select sets every gift's flag so that only the chosen one is
 * selected, redraws the grid, and posts the gift to the activity-scoped GiftViewModel for the
 * panel that holds the pages. newInstance keeps the caller's list itself rather than a copy.
 */
package com.calrovel.live.room.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.room.viewmodel.GiftViewModel;
import com.galmeto.base.bean.GiftModel;
import com.quararen.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the video room's gift panel: the gifts of a list in a 4-column grid. Tapping a gift
 * marks it the only selected one and hands it to the panel through GiftViewModel.
 */
public class GiftViewFragment extends Fragment {
    protected List<GiftModel> gifts = new ArrayList<>();
    /** The page's kind: "1" lucky, "2" luxurious, "3" PK. */
    private String type;
    private RecyclerView recyclerView;
    /**
     * Binding goes by child index, so the order of views added in itemView (image at 0, name at 1,
     * label at 2) must stay as it is.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(itemView(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftModel gift = gifts.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ImageLoader.with(item.getContext()).load(gift.getImg()).into((ImageView) item.getChildAt(0));
            ((TextView) item.getChildAt(1)).setText(gift.getName());
            ((TextView) item.getChildAt(2)).setText(label(gift));
            // The background marks the selected gift, so the whole grid is redrawn whenever the
            // selection moves.
            item.setBackgroundColor(gift.isSelect() ? Color.parseColor("#33FFFFFF") : Color.TRANSPARENT);
            item.setOnClickListener(v -> select(gift));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    };

    public static GiftViewFragment newInstance(List<GiftModel> gifts, String type) {
        GiftViewFragment fragment = new GiftViewFragment();
        // The list is kept by reference, so later changes the caller makes to it appear after a
        // refresh.
        fragment.gifts = gifts;
        fragment.type = type;
        return fragment;
    }

    /** The line under the name: the price in coins. */
    protected String label(GiftModel gift) {
        return gift.getPrice() + "金币";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private View itemView(ViewGroup parent) {
        // Sizes are in dp; with a density of 3, the icon is 144 by 144 pixels and the top and
        // bottom padding are 18 pixels each.
        float dp = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
        item.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        // Index 0 is the name, in white at 12sp; index 1 is the label, in half-transparent white
        // at 10sp.
        for (int i = 0; i < 2; i++) {
            TextView text = new TextView(parent.getContext());
            text.setTextColor(i == 0 ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            text.setTextSize(i == 0 ? 12 : 10);
            item.addView(text);
        }
        return item;
    }

    private void select(GiftModel gift) {
        for (GiftModel g : gifts) {
            // The comparison is by identity, so a gift that is equal in content but is a different
            // object stays unselected.
            g.setSelect(g == gift);
        }
        adapter.notifyDataSetChanged();
        // The gift is posted only while the fragment is attached to an activity; setValue must run
        // on the main thread.
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity()).get(GiftViewModel.class).getGiftLiveData().setValue(gift);
        }
    }

    /** Back to the top with the first gift picked (nothing when the page is empty). */
    public void setFirstView() {
        if (!gifts.isEmpty()) {
            select(gifts.get(0));
        }
        if (recyclerView != null) {
            // The grid is null before onCreateView, so in that case only the selection runs.
            recyclerView.scrollToPosition(0);
        }
    }

    protected void refresh() {
        adapter.notifyDataSetChanged();
    }
}
