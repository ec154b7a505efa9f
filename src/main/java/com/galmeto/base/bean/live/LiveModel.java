package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A live room of the room lists: its host, IM group (chatRoomId / avRoomId), cover, stream urls,
 * place, viewers, tag, lock and PK state. It travels in Intents as a Parcelable of its serial form.
 */
public class LiveModel implements Serializable, Parcelable {
    public String chatRoomId;
    public List<String> steamurl;
    public String rid;
    /** The room's goddess reward pool. */
    public com.galmeto.base.bean.GoddessModel goddessModel;
    /** The host's lucky coins and points gathered today. */
    public String luckcoin, accumulatePoints;
    /** The room's place on the hot list (0: not placed). */
    public int rmorder;
    public String avRoomId;
    /** "1": the room asks for a password. */
    public String room_password;
    public String cover;
    /** "0": the host is not live. */
    public String createTime;
    public String watchCount;
    /** 1..10 picks the tag colour; 0 means no tag. */
    public int tag_type;
    public String tag;
    public int anchor_level;
    /** 0: not ranked, 1..3: the room's PK rank. */
    public int topPK;
    public int pk_level;
    public String pk_score;
    /** "0" or "": not in a PK. */
    public String pk_uid;
    public String pre;
    public boolean show;
    public HostModel host;
    public LbsModel lbs;

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return (LiveModel) in.readSerializable();
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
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

    public HostModel getHost() {
        return host;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public String getLuckcoin() {
        return luckcoin;
    }

    public String getAccumulatePoints() {
        return accumulatePoints;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    public void setAccumulatePoints(String accumulatePoints) {
        this.accumulatePoints = accumulatePoints;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public com.galmeto.base.bean.GoddessModel getGoddessModel() {
        return goddessModel;
    }

    public void setGoddessModel(com.galmeto.base.bean.GoddessModel goddessModel) {
        this.goddessModel = goddessModel;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public static class HostModel implements Serializable {
        public String uid;
        public String username;
        public String avatar;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class LbsModel implements Serializable {
        public String address;
    }
}
