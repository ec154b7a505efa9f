package com.calrovel.live.room.pk;

import androidx.fragment.app.Fragment;

import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;

/**
 * The PK panel over the two players of a video room.
 */
public class PKControlFragment extends Fragment {
    private OnPkControlListener pkControlListener;

    public interface OnPkControlListener {
        void pkClickMember(String ID);

        void pkClickOtherPlace(int otherRoomId);

        void pkFinished();
    }

    public void setPkControlListener(OnPkControlListener pkControlListener) {
        this.pkControlListener = pkControlListener;
    }

    public void setData(int pkId, boolean isReceiverPK, String chatRoomId, String minContribution, int homeLevel, int homeScore, int otherLevel, int otherScore, String otherAuId) {
    }

    public void requestPKEnterRoomData() {
    }

    public void setPKTime(int second) {
    }

    public void setPkProgressData(PKProgressBean pkProgressBean) {
    }

    public void setPKPunishData(PKPunishBean pkPunishBean) {
    }

    public void setPkStartAgain(PKAgainStartBean pkAgainStartBean) {
    }

    public void setStartPKWebp() {
    }

    public void releaseRes() {
    }
}
