package com.calrovel.live.room.dialog;

import android.view.WindowManager;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.fragment.guard.GuardianRankingFragment;

/**
 * The room's ranking sheet: from 2 the contribution board (opened from the lucky coins), from 3
 * the guard board, both of the room roomId. GuardianRankingFragment fills the list and this
 * sheet's header (headImg, nickname, strCoins).
 */
public class RoomRankDialog extends BaseDialogFragment {
    private String roomId;
    private int from;

    public RoomRankDialog() {
    }

    public RoomRankDialog(String roomId, int from) {
        this.roomId = roomId;
        this.from = from;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_guardian_ranking_control;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
        // The list fills three fifths of the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 3 / 5);
    }

    @Override
    public void init() {
        if (getChildFragmentManager().findFragmentById(R.id.flRankContent) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flRankContent, GuardianRankingFragment.newInstance(roomId, 1, from))
                    .commit();
        }
    }
}
