package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the photo viewer: the thumbnail shown first and, when there is one, the
 * high-quality image behind the "see big image" button.
 */
public class ImgWatchWrap implements Parcelable {
    public String thumbnail;
    public String highQuality;
    public boolean needShowButton = true;

    public ImgWatchWrap() {
    }

    protected ImgWatchWrap(Parcel in) {
        thumbnail = in.readString();
        highQuality = in.readString();
        needShowButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(highQuality);
        dest.writeByte((byte) (needShowButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
}
