/*
 * Carries the room's red packets across screens by writing the whole bean as one Gson JSON string
 * into the parcel and parsing it back.
 */
package com.quararen.base.been.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** The red packets waiting in a room; handed to the send page as a Parcelable. */
class RedPacketBaseBean() : Parcelable {
    var collections: List<RedPacketBean> = ArrayList()

    /**
     * Reads the single string writeToParcel wrote and keeps only its collections list.
     */
    constructor(parcel: Parcel) : this() {
        collections = Gson().fromJson(parcel.readString(), RedPacketBaseBean::class.java).collections
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RedPacketBaseBean> {
        override fun createFromParcel(parcel: Parcel) = RedPacketBaseBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RedPacketBaseBean>(size)
    }
}
