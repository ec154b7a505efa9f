/*
 * Keeps the scores, levels, top givers and time of a PK between this room's anchor (home) and the
 * other anchor, and draws them. Scores come from setData, from the enter-room answer of
 * PKRoomViewModel, and from progress messages; every change goes through showScores. setPKTime
 * shows seconds pushed by the caller, while startSelfTime runs the tick Runnable on the root view.
 * punishing switches the time label, blocks setPKTime, and lets a countdown that reaches zero call
 * pkFinished. releaseRes removes the pending callbacks while the view exists.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PkStartBean;
import com.galmeto.base.utils.Utility;

import java.util.List;

/**
 * The PK panel over the two players of a video room: both anchors' scores as a bar, the time left,
 * their tiers and top givers (a tap opens the giver's card), the result during the punishment, and
 * the other anchor's half, which opens that room. The room drives the PK time of a PK it saw
 * start; a PK joined late, a PK again and the punishment are timed here, and the punishment's end
 * tells the room the PK is over.
 */
public class PKControlFragment extends BaseFragment<PKRoomViewModel> {
    private OnPkControlListener pkControlListener;
    private String chatRoomId;
    private String otherAuId;
    private int homeLevel, homeScore, otherLevel, otherScore;
    /**
     * Set by requestPKEnterRoomData and used once in setViewData, so a request made before the
     * view exists is sent when the view is built.
     */
    private boolean requestEnterData;
    private boolean punishing;
    /** Seconds left of the round this panel times itself. */
    private int selfTime;

    public interface OnPkControlListener {
        void pkClickMember(String ID);

        void pkClickOtherPlace(int otherRoomId);

        void pkFinished();
    }

    /**
     * Counts selfTime down once a second and reposts itself while time remains. For example,
     * startSelfTime(3) shows 3, then 2, 1 and 0 a second apart; at 0 it stops and calls pkFinished
     * only if punishing is set.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            selfTime--;
            showTime(selfTime);
            if (selfTime > 0) {
                getRootView().postDelayed(this, 1000);
            } else if (punishing && pkControlListener != null) {
                pkControlListener.pkFinished();
            }
        }
    };

    /**
     * Hides the PK sign; setStartPKWebp posts it on that view 1.5 seconds after the sign appears.
     */
    private final Runnable hideStart = () -> getRootView().findViewById(R.id.tvPkStart).setVisibility(View.GONE);

    public void setPkControlListener(OnPkControlListener pkControlListener) {
        this.pkControlListener = pkControlListener;
    }

    /**
     * The values are kept even before the view exists, and setViewData draws them once it is
     * built.
     */
    public void setData(int pkId, boolean isReceiverPK, String chatRoomId, String minContribution, int homeLevel, int homeScore, int otherLevel, int otherScore, String otherAuId) {
        this.chatRoomId = chatRoomId;
        this.homeLevel = homeLevel;
        this.homeScore = homeScore;
        this.otherLevel = otherLevel;
        this.otherScore = otherScore;
        this.otherAuId = otherAuId;
        if (getView() != null) {
            showScores();
        }
    }

    /** Asks the server for the PK already running when the room was entered, once the panel shows. */
    public void requestPKEnterRoomData() {
        requestEnterData = true;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_pk_control;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        showScores();
        getRootView().findViewById(R.id.vOtherPlace).setOnClickListener(v -> {
            if (pkControlListener != null && otherAuId != null) {
                // otherAuId is parsed as an int room id, so an id that is not numeric throws here.
                pkControlListener.pkClickOtherPlace(Integer.parseInt(otherAuId));
            }
        });
        if (requestEnterData) {
            requestEnterData = false;
            viewModel.pkEnterRoomData(chatRoomId);
        }
    }

    @Override
    protected void observeLiveData() {
        // The server puts this room's anchor on the r side.
        viewModel.getPkEnterRoomLiveData().observe(this, model -> {
            // A missing or non-200 answer leaves the panel as it was.
            if (model == null || model.code != 200) {
                return;
            }
            PkStartBean.MsgBean pk = model.data;
            otherAuId = pk.getSuid();
            homeLevel = pk.getrLevel();
            homeScore = pk.getrScore();
            otherLevel = pk.getsLevel();
            otherScore = pk.getsScore();
            showScores();
            startSelfTime(pk.getPk_grab_time());
        });
    }

    public void setPKTime(int second) {
        // Ignored while punishing, so the pushed time does not overwrite the punishment countdown
        // run by tick.
        if (getView() != null && !punishing) {
            showTime(second);
        }
    }

    public void setPkProgressData(PKProgressBean pkProgressBean) {
        PKProgressBean.MsgBean msg = pkProgressBean.getMsg();
        // This room's side is the one the other anchor is not on.
        boolean homeIsR = msg.getSuid().equals(otherAuId);
        homeScore = homeIsR ? msg.getrScore() : msg.getsScore();
        otherScore = homeIsR ? msg.getsScore() : msg.getrScore();
        showScores();
        showGivers(true, homeIsR ? msg.getrList() : msg.getsList());
        showGivers(false, homeIsR ? msg.getsList() : msg.getrList());
    }

    public void setPKPunishData(PKPunishBean pkPunishBean) {
        punishing = true;
        TextView home = getRootView().findViewById(R.id.tvHomeResult);
        TextView other = getRootView().findViewById(R.id.tvOtherResult);
        // The result uses the scores last held, so equal scores show a draw on both sides.
        home.setText(homeScore > otherScore ? "胜" : homeScore < otherScore ? "败" : "平");
        other.setText(otherScore > homeScore ? "胜" : otherScore < homeScore ? "败" : "平");
        home.setVisibility(View.VISIBLE);
        other.setVisibility(View.VISIBLE);
        startSelfTime(pkPunishBean.getMsg().getPunish_time());
    }

    public void setPkStartAgain(PKAgainStartBean pkAgainStartBean) {
        // A new round ends the punishment: scores go back to zero, givers and results are hidden,
        // and the round's grab time is counted down here.
        punishing = false;
        homeScore = 0;
        otherScore = 0;
        showScores();
        showGivers(true, null);
        showGivers(false, null);
        getRootView().findViewById(R.id.tvHomeResult).setVisibility(View.GONE);
        getRootView().findViewById(R.id.tvOtherResult).setVisibility(View.GONE);
        startSelfTime(pkAgainStartBean.getMsg().getPk_grab_time());
        setStartPKWebp();
    }

    /** The "PK" sign that opens a round. */
    public void setStartPKWebp() {
        if (getView() == null) {
            return;
        }
        View start = getRootView().findViewById(R.id.tvPkStart);
        start.setVisibility(View.VISIBLE);
        start.setScaleX(3F);
        start.setScaleY(3F);
        start.animate().scaleX(1F).scaleY(1F).setDuration(400).start();
        // The earlier hide is removed first, so repeated calls keep the sign up for a full 1.5
        // seconds after the last call.
        start.removeCallbacks(hideStart);
        start.postDelayed(hideStart, 1500);
    }

    public void releaseRes() {
        if (getView() != null) {
            getRootView().removeCallbacks(tick);
            getRootView().findViewById(R.id.tvPkStart).removeCallbacks(hideStart);
        }
    }

    private void startSelfTime(int seconds) {
        // The pending tick is removed first, so only one countdown runs and a restart does not
        // make the count go faster.
        getRootView().removeCallbacks(tick);
        selfTime = seconds;
        showTime(seconds);
        // For zero or fewer seconds nothing is posted, so a zero-length punishment never reports
        // pkFinished.
        if (seconds > 0) {
            getRootView().postDelayed(tick, 1000);
        }
    }

    /**
     * Negative seconds are shown as zero, and the prefix follows punishing.
     */
    private void showTime(int second) {
        ((TextView) getRootView().findViewById(R.id.tvPkTime)).setText((punishing ? "惩罚 " : "PK ") + Utility.secToTime2(Math.max(second, 0)));
    }

    /**
     * The weights split the bar by score; for example, 30 against 10 gives the home bar three
     * quarters of the shared space.
     */
    private void showScores() {
        ((TextView) getRootView().findViewById(R.id.tvHomeScore)).setText(String.valueOf(homeScore));
        ((TextView) getRootView().findViewById(R.id.tvOtherScore)).setText(String.valueOf(otherScore));
        ((TextView) getRootView().findViewById(R.id.tvHomeLevel)).setText("Lv." + homeLevel);
        ((TextView) getRootView().findViewById(R.id.tvOtherLevel)).setText("Lv." + otherLevel);
        // With no score on either side the bar is split in half.
        boolean none = homeScore + otherScore == 0;
        ((LinearLayout.LayoutParams) getRootView().findViewById(R.id.vHomeBar).getLayoutParams()).weight = none ? 1 : homeScore;
        ((LinearLayout.LayoutParams) getRootView().findViewById(R.id.vOtherBar).getLayoutParams()).weight = none ? 1 : otherScore;
        // A single layout request relays out the bar's parent, which applies both new weights.
        getRootView().findViewById(R.id.vHomeBar).requestLayout();
    }

    private void showGivers(boolean home, List<PKProgressBean.Contributor> givers) {
        // Three avatar slots per side; slots past the list's size are hidden, and all three are
        // hidden for a null list.
        int[] ids = home ? new int[]{R.id.ivHome1, R.id.ivHome2, R.id.ivHome3} : new int[]{R.id.ivOther1, R.id.ivOther2, R.id.ivOther3};
        for (int i = 0; i < ids.length; i++) {
            ImageView head = getRootView().findViewById(ids[i]);
            if (givers == null || i >= givers.size()) {
                head.setVisibility(View.GONE);
                continue;
            }
            PKProgressBean.Contributor giver = givers.get(i);
            head.setVisibility(View.VISIBLE);
            GlideHelper.loadCircle(head, giver.getAvatar());
            // Each listener captures its own giver, so a tap reports the uid of the avatar shown
            // in that slot.
            head.setOnClickListener(v -> {
                if (pkControlListener != null) {
                    pkControlListener.pkClickMember(giver.getUid());
                }
            });
        }
    }
}
