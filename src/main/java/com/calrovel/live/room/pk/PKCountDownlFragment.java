/*
 * Counts 3, 2, 1 on a single TextView by having one Runnable re-post itself on that view every
 * second. onViewCreated resets the count and runs the first tick at once, and onDestroyView
 * cancels any tick still pending.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;

/**
 * The 3-2-1 shown over the players before a PK starts; each number pops in for a second, then the
 * listener is told the countdown is over.
 */
public class PKCountDownlFragment extends Fragment {
    private TextView tvPkCountDown;
    private int count;
    private OnPKCountDownListener listener;

    public interface OnPKCountDownListener {
        void countDownFinish();
    }

    public void setListener(OnPKCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Starting from 3, the runs show 3, 2 and 1 one second apart. The fourth run finds 0, calls
     * the listener if one is set, and posts nothing more, so the finish comes three seconds after
     * the first number appears.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                if (listener != null) {
                    listener.countDownFinish();
                }
                return;
            }
            tvPkCountDown.setText(String.valueOf(count));
            tvPkCountDown.setScaleX(2F);
            tvPkCountDown.setScaleY(2F);
            tvPkCountDown.animate().scaleX(1F).scaleY(1F).setDuration(300).start();
            count--;
            tvPkCountDown.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a TextView for this cast to work, since it is both the
        // fragment's whole view and the view the tick posts on.
        tvPkCountDown = (TextView) inflater.inflate(R.layout.fragment_pk_count_down, container, false);
        return tvPkCountDown;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        count = 3;
        tick.run();
    }

    @Override
    public void onDestroyView() {
        tvPkCountDown.removeCallbacks(tick);
        super.onDestroyView();
    }
}
