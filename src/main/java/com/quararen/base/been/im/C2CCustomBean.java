/*
 * Maps the JSON of a custom private message onto four string properties, each behind a getter and
 * setter that store and return the value unchanged; a key the JSON omits leaves its field null.
 */
package com.quararen.base.been.im;

/**
 * The JSON of a custom private message, e.g. a gift: {msgType:"CHAT_GIFT", content, price, giftUrl}.
 */
public class C2CCustomBean {
    private String msgType;
    private String content;
    /**
     * The price stays a string, not a number.
     */
    private String price;
    private String giftUrl;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }
}
