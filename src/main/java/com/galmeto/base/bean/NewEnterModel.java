package com.galmeto.base.bean;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class NewEnterModel implements java.io.Serializable {
    private FansBean fans;
    private int newLabel;
    private boolean isBlacklist;

    /** The user is on the room's blacklist and may not enter. */
    public boolean isBlacklist() {
        return isBlacklist;
    }

    public FansBean getFans() {
        return fans;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public static class FansBean implements java.io.Serializable {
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
