package com.galmeto.base.widget;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.base.IgiftView;
import com.galmeto.base.bean.GiftAnimationModel;

import java.util.LinkedList;
import java.util.List;

/**
 * Hands gift animations to the gift card lanes: a repeat of a gift a lane is showing goes to that
 * lane, a new one to the first idle lane (in list order); when all lanes are busy it waits and is
 * handed out as soon as a lane frees up.
 */
public class AnimationFactory {
    private static final long CHECK_INTERVAL = 200L;

    private final List<IgiftView> giftViews;
    private final LinkedList<GiftAnimationModel> waiting = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dispatchRun = this::dispatch;
    /** Set while a room is being entered: animations wait until start(). */
    private boolean held;

    public AnimationFactory(List<IgiftView> giftViews) {
        this.giftViews = giftViews;
    }

    public void onNewAnimaArrive(GiftAnimationModel model) {
        waiting.add(model);
        dispatch();
    }

    /**
     * A room (of roomType; count rooms listed) is being entered: the lanes and what waits from the
     * room left are cleared, and new animations wait until start().
     */
    public void prepare(int count, int roomType) {
        onDestroy();
        held = true;
    }

    /** The room is set up: waiting animations are handed out. */
    public void start() {
        held = false;
        dispatch();
    }

    /** The user left the mic: the lanes are cleared. */
    public void onLeaveMic() {
        for (IgiftView view : giftViews) {
            view.clear();
        }
    }

    private void dispatch() {
        handler.removeCallbacks(dispatchRun);
        if (held) {
            return;
        }
        while (!waiting.isEmpty()) {
            IgiftView view = pick(waiting.peek());
            if (view == null) {
                handler.postDelayed(dispatchRun, CHECK_INTERVAL);
                return;
            }
            view.onNewAnimaArrive(waiting.poll());
        }
    }

    private IgiftView pick(GiftAnimationModel model) {
        for (IgiftView view : giftViews) {
            if (view.isShowAnima(model)) {
                return view;
            }
        }
        for (IgiftView view : giftViews) {
            if (!view.isBusy()) {
                return view;
            }
        }
        return null;
    }

    /** Drops the waiting animations and clears every lane. */
    public void onDestroy() {
        handler.removeCallbacks(dispatchRun);
        waiting.clear();
        for (IgiftView view : giftViews) {
            view.clear();
        }
    }
}
