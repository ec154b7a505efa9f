package com.galmeto.base.bean;

/**
 * The user's noble state (/live/nobState).
 */
public class NobModel {
    public VipLevel viplevel;

    public static class VipLevel {
        public String vip_level;
    }
}
