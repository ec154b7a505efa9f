package com.galmeto.base.bean;

import com.galmeto.base.bean.user.UserInfoModel;
import com.quararen.base.been.GiftItemBean;

/**
 * A gift animation queued in App's gift lists.
 */
public class GiftAnimationModel {
    public int uid;
    /** The gift's kind: 1 lucky gift; 8 counts for neither of the host's totals. */
    public int cid;
    /** The host's lucky coins and shells of today after this gift. */
    private String luckcoin, dailyShell;
    /** The host's share of the price, in percent. */
    private String charge_assign;
    private int giftAmount, price;
    /** The gift, its sender (the user) and its receiver (other). */
    public String id;
    private String name, img, userName, userIconUrl, otherName, otherUserId, num;
    private int track;
    public DataBean data;
    /** A big gift's SVGA; svgatype 2 is a big win (its own celebration images). */
    private String svga;
    private int svgatype;
    /** 1: sent as a mysterious gift, shown to others as the mystery picture. */
    private int is_mysterious;
    /** A lucky gift: the server answered a multiplier for it. */
    public boolean is_luck;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class DataBean {
        /** The sender's coins left after the gift, as the server counts them. */
        private String remainCoins;

        /** The multiplier won and the line the server wants shown. */
        private String mutil, showMsg;

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        /** The gift chips the purchase won; c1 is null when it won none. */
        private Chip chip = new Chip();

        public Chip getChip() {
            return chip;
        }

        public static class Chip {
            private String c1;

            public String getC1() {
                return c1;
            }
        }
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Fills this model for a gift the user sent to other: count gifts in all, num (the chosen
     * amount) this time, on animation track track.
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel gift, String otherName, String otherUserId,
                                                     UserInfoModel user, String num, int count, int track) {
        this.data = data;
        id = gift.getId();
        cid = Integer.parseInt(gift.getCid());
        name = gift.getName();
        img = gift.getImg();
        price = Integer.parseInt(gift.getPrice());
        charge_assign = gift.getCharge_assign();
        uid = user.getUid();
        userName = user.getNickname();
        userIconUrl = user.getAvatar();
        this.otherName = otherName;
        this.otherUserId = otherUserId;
        this.num = num;
        giftAmount = count;
        this.track = track;
        return this;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public int getCid() {
        return cid;
    }

    public String getLuckcoin() {
        return luckcoin;
    }

    public String getDailyShell() {
        return dailyShell;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Fills this model for a voice-room gift from user to other (otherUserId, otherName): count
     * gifts, mutil the multiplier the server answered (empty when none).
     */
    public GiftAnimationModel voiceMakeGiftAnimationModel(String mutil, GiftItemBean gift, String otherUserId, int count,
                                                          String otherName, UserInfoModel user) {
        data = new DataBean();
        data.setMutil(mutil);
        is_luck = mutil != null && !mutil.isEmpty();
        id = String.valueOf(gift.getId());
        name = gift.getName();
        img = gift.getImg();
        price = gift.getPrice();
        uid = user.getUid();
        userName = user.getNickname();
        userIconUrl = user.getAvatar();
        this.otherUserId = otherUserId;
        this.otherName = otherName;
        giftAmount = count;
        return this;
    }

    public int getUid() {
        return uid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getOtherName() {
        return otherName;
    }

    public DataBean getData() {
        return data;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public int getSvgatype() {
        return svgatype;
    }

    public int isIs_mysterious() {
        return is_mysterious;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }
}
