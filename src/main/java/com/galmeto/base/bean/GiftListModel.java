package com.galmeto.base.bean;

import java.util.List;

/**
 * The gift lists of the video room's panel (/live/giftList, read whole: code and data): the gifts
 * of each tab (lucky, luxurious, PK, special, member), the send counts a gift may be multiplied by
 * (multiLick, specialmultiLick for special gifts) and the ids of the noble-privilege lucky gifts.
 */
public class GiftListModel {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> multiLick, specialmultiLick, luckyGrabsPrivileges;
        private List<GiftModel> lucklist, pklist, luxuriouslist, speciallist, memberlist;

        public List<String> getMultiLick() {
            return multiLick;
        }

        public List<String> getSpecialmultiLick() {
            return specialmultiLick;
        }

        public List<String> getLuckyGrabsPrivileges() {
            return luckyGrabsPrivileges;
        }

        public List<GiftModel> getLucklist() {
            return lucklist;
        }

        public List<GiftModel> getPklist() {
            return pklist;
        }

        public List<GiftModel> getLuxuriouslist() {
            return luxuriouslist;
        }

        public List<GiftModel> getSpeciallist() {
            return speciallist;
        }

        public List<GiftModel> getMemberlist() {
            return memberlist;
        }
    }
}
