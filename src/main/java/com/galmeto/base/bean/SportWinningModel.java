package com.galmeto.base.bean;

import java.util.List;

/**
 * A sport-game winning notice of the global channel: the round's winners, best first (uid,
 * nickname, avatar, win_num: the wins in a row).
 */
public class SportWinningModel {
    private List<BeeRankModel.RankBean> rank;

    public List<BeeRankModel.RankBean> getRank() {
        return rank;
    }
}
