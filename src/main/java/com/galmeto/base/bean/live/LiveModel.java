package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A live room of the room lists: its IM group (chatRoomId / avRoomId), cover, password flag,
 * stream urls and host.
 */
public class LiveModel implements Serializable, Parcelable {
    private String chatRoomId, avRoomId, cover, room_password;
    private List<String> steamurl;
    private HostBean host;

    public LiveModel() {
    }

    protected LiveModel(Parcel in) {
        chatRoomId = in.readString();
        avRoomId = in.readString();
        cover = in.readString();
        room_password = in.readString();
        steamurl = in.createStringArrayList();
        if (in.readInt() == 1) {
            host = new HostBean();
            host.uid = in.readString();
            host.username = in.readString();
        }
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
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
        dest.writeString(chatRoomId);
        dest.writeString(avRoomId);
        dest.writeString(cover);
        dest.writeString(room_password);
        dest.writeStringList(steamurl);
        dest.writeInt(host == null ? 0 : 1);
        if (host != null) {
            dest.writeString(host.uid);
            dest.writeString(host.username);
        }
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public String getCover() {
        return cover;
    }

    public String getRoom_password() {
        return room_password;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public HostBean getHost() {
        return host;
    }

    public static class HostBean implements Serializable {
        private String uid, username;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
