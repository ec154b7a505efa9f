/*
 * Turns a RecyclerView into a snapping pager. Its state is currentPosition, the adapter position
 * of the page last reported. The first layout with children seeds it and reports that page on the
 * next frame. Each scroll that later settles on another page releases the old page and selects the
 * new one, and for the room pager it moves the shared viewGroup into the new item.
 * scrollVerticallyBy lets IreloadInterface hold or shorten a vertical drag.
 */
package com.calrovel.live.room.viewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that turns its RecyclerView into a pager: one item a page, snapped. On a
 * page change it tells OnViewPagerListener, and for the room pager (setViewGroup) moves the shared
 * room view into the page shown and tells IreloadInterface which room (index in the adapter's
 * list) was left and which is now shown; the first page is reported as -1000.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    /**
     * Attached in onAttachedToWindow; its findSnapView decides which child counts as the current
     * page.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private OnViewPagerListener onViewPagerListener;
    private ViewGroup viewGroup;
    private IreloadInterface reloadInterface;
    private boolean scrollEnabled = true;
    /**
     * Stays NO_POSITION until the first layout with children, which is what lets onLayoutCompleted
     * report the first page.
     */
    private int currentPosition = RecyclerView.NO_POSITION;

    public PagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        onViewPagerListener = listener;
    }

    public void setViewGroup(ViewGroup viewGroup, IreloadInterface reloadInterface) {
        this.viewGroup = viewGroup;
        this.reloadInterface = reloadInterface;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Later layouts skip this block because currentPosition is already set; the post below
        // needs recyclerView from onAttachedToWindow.
        if (currentPosition == RecyclerView.NO_POSITION && getChildCount() > 0 && recyclerView != null) {
            View first = snapHelper.findSnapView(this);
            currentPosition = getPosition(first);
            // Posted so that the callbacks, and the addView in showPage, run after this layout
            // pass rather than inside it.
            recyclerView.post(() -> {
                if (onViewPagerListener != null) {
                    onViewPagerListener.onInitComplete(recyclerView);
                }
                showPage(first, -1000, true);
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settled scroll counts; drags and flings in progress report nothing.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        // A scroll that snaps back to the same page reports nothing.
        if (position == currentPosition) {
            return;
        }
        int last = currentPosition;
        // Direction comes from adapter positions: moving from 5 to 6 gives isNext true, and moving
        // from 6 to 5 gives false.
        boolean isNext = position > last;
        currentPosition = position;
        if (last != RecyclerView.NO_POSITION) {
            if (onViewPagerListener != null) {
                onViewPagerListener.onPageRelease(isNext, last);
            }
            if (reloadInterface != null) {
                // findViewByPosition returns null when the page left behind is no longer among the
                // children.
                reloadInterface.onDestroyPage(isNext, groupPos(last), findViewByPosition(last));
            }
        }
        if (onViewPagerListener != null) {
            onViewPagerListener.onPageSelected(position, isNext, snap);
        }
        showPage(snap, groupPos(position), isNext);
    }

    private void showPage(View itemView, int groupPos, boolean isNext) {
        if (reloadInterface == null) {
            return;
        }
        // A view can have only one parent, so viewGroup leaves its previous page first; otherwise
        // addView would throw.
        if (viewGroup.getParent() != null) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }
        ((ViewGroup) itemView).addView(viewGroup);
        reloadInterface.onReloadPage(groupPos, isNext, itemView);
    }

    private int groupPos(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof VerticalAdapter) {
            // Maps the endless adapter position to a room index: position 7 with 3 rooms is room
            // 1.
            return position % ((VerticalAdapter) adapter).getRoomCount();
        }
        return position;
    }

    @Override
    public boolean canScrollVertically() {
        // setScrollEnabled(false) stops user drags on either axis, while keeping the orientation
        // check of LinearLayoutManager.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (reloadInterface != null) {
            // A value of -1 falls through to normal scrolling. Any other value is returned as the
            // distance consumed without scrolling the children, so 0 holds the page still.
            int held = reloadInterface.onScroll(dy);
            if (held != -1) {
                return held;
            }
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public interface OnViewPagerListener {
        void onInitComplete(RecyclerView recyclerView);

        void onPageRelease(boolean isNext, int position);

        void onPageSelected(int position, boolean isNext, View view);
    }

    /**
     * The room pager's pages. onScroll gets each scroll step and returns -1 to let it scroll,
     * or the distance it allows (0 holds the page).
     */
    public interface IreloadInterface {
        void onDestroyPage(boolean isNext, int groupPos, View itemView);

        void onReloadPage(int groupPos, boolean isNext, View itemView);

        int onScroll(int offset);
    }
}
