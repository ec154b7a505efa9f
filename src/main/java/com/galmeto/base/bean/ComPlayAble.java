/*
 * Implements PlayAble from its two public fields, and Parcelable so that it can travel in an
 * Intent or Bundle. writeToParcel writes cover and then path, and the parcel constructor reads
 * them back in that order.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video to watch in the video list: cover and local or remote path.
 */
public class ComPlayAble implements PlayAble, Parcelable {
    public String cover;
    public String path;

    public ComPlayAble() {
    }

    /**
     * Must read in the same order that writeToParcel writes, otherwise cover and path come back
     * swapped.
     */
    protected ComPlayAble(Parcel in) {
        cover = in.readString();
        path = in.readString();
    }

    @Override
    public String getVideoCover() {
        return cover;
    }

    @Override
    public String getPlayUrl() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable looks up this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<ComPlayAble> CREATOR = new Creator<ComPlayAble>() {
        @Override
        public ComPlayAble createFromParcel(Parcel in) {
            return new ComPlayAble(in);
        }

        @Override
        public ComPlayAble[] newArray(int size) {
            return new ComPlayAble[size];
        }
    };
}
