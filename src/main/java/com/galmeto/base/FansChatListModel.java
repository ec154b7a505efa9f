/*
 * A data holder with getters only, for the list of the user's fan groups and an anchor flag. The
 * fields have no initializers, so a getter returns null or 0 for any field that was never filled.
 */
package com.galmeto.base;

import java.util.List;

/**
 * My fan groups; for an anchor (is_anchor 1) the own group comes first.
 */
public class FansChatListModel {
    /**
     * getList returns this as it stands, so callers must handle null before iterating.
     */
    private List<ListBean> list;
    private int is_anchor;

    public List<ListBean> getList() {
        return list;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    /**
     * One group row: its anchor (auid, avatar, nickname), the group and fan names, and the level
     * and figures shown for it.
     */
    public static class ListBean {
        private int auid;
        private String avatar;
        private String nickname;
        private String group_name;
        private String fans_name;
        private int fans_level;
        private int assistance;
        private int distance;
        private int continuity_day;

        public int getAuid() {
            return auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getFans_name() {
            return fans_name;
        }

        public int getFans_level() {
            return fans_level;
        }

        public int getAssistance() {
            return assistance;
        }

        public int getDistance() {
            return distance;
        }

        public int getContinuity_day() {
            return continuity_day;
        }
    }
}
