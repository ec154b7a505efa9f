package com.galmeto.base.bean;

import java.util.List;

/**
 * The room's gift lists by kind (/live/giftList), which App keeps: the multi-click amounts, the
 * privileged gift ids, and the lucky, PK, luxury, special and member gifts.
 */
public class GiftListModel {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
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
