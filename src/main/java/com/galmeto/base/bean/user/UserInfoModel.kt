/*
 * Holds a user's profile and account data as a plain mutable Serializable bean. Most fields are
 * public properties with defaults, while four are private and reached through explicit getter and
 * setter pairs. A nested bean carries a single avatar string. No method validates or derives
 * values: callers read and write fields directly, and toString renders a fixed subset of them as
 * text.
 */
package com.galmeto.base.bean.user

import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.live.LiveModel
import java.io.Serializable

/**
 * Java serialization succeeds only if every non-null field value is itself serializable, which
 * includes the lists and the nested model objects.
 */
class UserInfoModel : Serializable {

    var rename: String? = null
    var cellphone: String? = null
    var cordtimes: String? = null
    var vip_level: String? = null
    /**
     * These String fields default to an empty string rather than null, so reading them never
     * yields null unless a caller sets one.
     */
    var yy_sign: String = ""
    var room_switch_tips: String = ""
    var is_superInvite: Int = 0
    var is_tourist: Int = 0
    var is_yyInvite: Int = 0
    var goodnum_type: Int = 0
    var isfirstrecharge: Boolean = false
    var popularity: String? = null
    var is_viceAgent: Boolean = false
    var whichEffect: Int = 0
    var goddessEffects: Int = 0
    var isnewviplabel: Boolean = false
    var isgoddesslabel: Int = 0
    var vip_cumulative_amount: Int = 0
    var vip_consumption_amount: Int = 0
    var isRealName: Boolean = false

    var xanchor: String? = null
    var myconcern: Boolean = false
    var isUidBindWeiXin: Boolean = false
    /**
     * Kept private because a public var here would make Kotlin generate getPhoto_list and
     * setPhoto_list itself, clashing with the explicit functions below.
     */
    private var photo_list: ArrayList<AlbumModel>? = null
    var avatarstatus: Int = 0

    var concern: String? = null
    var consume: String? = null
    var authName: String? = null
    private var interest_tag: ArrayList<String>? = null
    private var invester: List<InvesterBean>? = null

    var room_id: String = ""
    var room_type: Int = 0
    private var room_live_info: LiveModel? = null
    var is_blackDiamond: Int = 0
    var is_excellent = false

    var uid: Int = 0
    var nickname: String? = null
    var avatar: String? = null
    var sex: String? = null
    var fans: String? = null
    var level: String? = null
    var coin: String? = null
    var shell: String? = null
    var familyname: String? = null
    var sign: String? = null
    /**
     * Nullable, unlike authstatus_live, which is inferred as a non-null Int starting at 0.
     */
    var authstatus: Int? = null
    var authstatus_live = 0
    var is_agent: Boolean = false
    var token: String? = null
    var anchorLevel: String? = null
    var onLiving: LiveModel? = null

    var rankThreeList: ArrayList<GuardianModel>? = null
    var height: String = ""
    var weight: String = ""
    var city: String = ""
    var constellation: String = ""
    var occupation: String = ""
    var charm_level: String = ""

    /**
     * Returns the stored reference itself, so changing the list through it changes this model.
     */
    fun getPhoto_list() = photo_list
    fun setPhoto_list(photo_list: ArrayList<AlbumModel>?) {
        this.photo_list = photo_list
    }

    fun getInterest_tag() = interest_tag
    fun setInterest_tag(interest_tag: ArrayList<String>?) {
        this.interest_tag = interest_tag
    }

    fun getInvester() = invester
    fun setInvester(invester: List<InvesterBean>?) {
        this.invester = invester
    }

    fun getRoom_live_info() = room_live_info
    fun setRoom_live_info(room_live_info: LiveModel?) {
        this.room_live_info = room_live_info
    }

    class InvesterBean : Serializable {
        var avatar: String? = null
    }

    /**
     * Null fields print as "null", and level prints without quotes; for example, uid 5 with a null
     * nickname gives "UserInfoModel{uid=5, nickname='null', ...".
     */
    override fun toString(): String {
        return "UserInfoModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", fans='" + fans + '\'' +
                ", concern='" + concern + '\'' +
                ", level=" + level +
                ", coin='" + coin + '\'' +
                ", shell='" + shell + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", is_agent=" + is_agent +
                ", authStatus='" + authstatus +'\'' +
                ", authName='" + authName +'\'' +
                ", sign='" + sign +'\'' +
                ", xanchor='" + xanchor +'\'' +
                ", vip_level='" + vip_level +'\'' +
                ", isfirstrecharge='" + isfirstrecharge +'\'' +
                '}'
    }

    companion object {
        /**
         * Serialized data whose stored serialVersionUID differs from this value fails to
         * deserialize with InvalidClassException.
         */
        private const val serialVersionUID = -7060210544600464481L
    }
}
