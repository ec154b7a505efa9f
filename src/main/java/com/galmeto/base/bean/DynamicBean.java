package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One moment of the feed: type "1" is a picture moment (img the picture), any other type a video
 * moment (content the video url); point is the like count as text, is_point 1 when the user likes it.
 */
public class DynamicBean implements Parcelable {
    public String id = "";
    public String avatar;
    public String nickname;
    public String point = "0";
    public int is_point;
    public String type;
    public String sign;
    public String img;
    public String content;

    public DynamicBean() {
    }

    protected DynamicBean(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        point = in.readString();
        is_point = in.readInt();
        type = in.readString();
        sign = in.readString();
        img = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(point);
        dest.writeInt(is_point);
        dest.writeString(type);
        dest.writeString(sign);
        dest.writeString(img);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel in) {
            return new DynamicBean(in);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
