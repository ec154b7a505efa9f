package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The enter-room reply: the viewer's standing in the room (blacklist, mute, manager, family,
 * follow, fans level, labels and effects), the room's state (live, PK, rank, goddess pool, points,
 * lucky coins, games) and a goddess-reward reminder. It travels in Intents as a Parcelable of its
 * serial form.
 */
public class NewEnterModel implements java.io.Serializable, Parcelable {
    private FansBean fans;
    private int newLabel;
    private boolean isBlacklist, isNoWords, isnewviplabel, my_agent, ismanager, followed;
    /** 1: the anchor is live; 1: a PK is running. */
    private int is_live, is_pk;
    /** 1: remind the viewer of the goddess reward told in reminddata. */
    private int remind;
    private String reminddata;
    private int room_show_newshell, isgoddesslabel, goddessEffects, whichEffect, rmorder, redpointStatus, canPlaySanguo;
    private GoddessModel goddessModel;
    private String accumulate_points, luckcoin;

    public static final Creator<NewEnterModel> CREATOR = new Creator<NewEnterModel>() {
        @Override
        public NewEnterModel createFromParcel(Parcel in) {
            return (NewEnterModel) in.readSerializable();
        }

        @Override
        public NewEnterModel[] newArray(int size) {
            return new NewEnterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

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

    public boolean isIsNoWords() {
        return isNoWords;
    }

    public boolean isIsnewviplabel() {
        return isnewviplabel;
    }

    public boolean isMy_agent() {
        return my_agent;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public int getRemind() {
        return remind;
    }

    public String getReminddata() {
        return reminddata;
    }

    public int getRoom_show_newshell() {
        return room_show_newshell;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public int getGoddessEffects() {
        return goddessEffects;
    }

    public int getWhichEffect() {
        return whichEffect;
    }

    public int getRmorder() {
        return rmorder;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public int getCanPlaySanguo() {
        return canPlaySanguo;
    }

    public GoddessModel getGoddessModel() {
        return goddessModel;
    }

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public String getLuckcoin() {
        return luckcoin;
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
