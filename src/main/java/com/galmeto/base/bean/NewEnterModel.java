package com.galmeto.base.bean;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class NewEnterModel {
    private FansBean fans;
    private int newLabel;
    private boolean isBlacklist;

    public FansBean getFans() {
        return fans;
    }

    public int getNewLabel() {
        return newLabel;
    }

    /** The viewer is on the room's blacklist and may not enter. */
    public boolean isBlacklist() {
        return isBlacklist;
    }

    public static class FansBean {
        private int fans_level, speak_type;
        private String fans_Name;

        public int getFans_level() {
            return fans_level;
        }

        public String getFans_Name() {
            return fans_Name;
        }

        public int getSpeak_type() {
            return speak_type;
        }
    }
}
