/*
 * Exposes one method per EditInfoService endpoint, each calling the inherited apiService inside a
 * SimpleDataSource lambda and returning what b() yields. Single-object and write calls go through
 * onlyFilterHttpCode and keep CommonParseModel. The list calls for occupations, signatures and
 * interest tags use listOnlyFilterHttpCode and keep CommonListResult. These methods keep no state
 * of their own, so they can be called in any order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class EditInfoReposity : BaseReposity<EditInfoService>() {
    fun getMultInfo(uid: String): Observable<CommonParseModel<MultInfoModel>> {
        return SimpleDataSource {
            apiService.getMultInfo(uid).onlyFilterHttpCode()
        }.b()
    }

    fun getUserInfo(uid: Int, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource {
            apiService.getUserInfo(uid, token).onlyFilterHttpCode()
        }.b()
    }

    /**
     * The six values after uid are all Strings passed on by position. A swapped pair such as
     * province and city still compiles and sends each value to the other's form field. Age and sex
     * go out as text, not numbers.
     */
    fun updateUserInfo(
        uid: Int,
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        province: String,
        city: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.updateUserInfo(uid, nickname, age, sign, sex, province, city)
                .onlyFilterHttpCode()
        }.b()
    }

    fun getOccupationList(uid: String): Observable<CommonListResult<CareerBean>> {
        return SimpleDataSource {
            apiService.getOccupationList(uid).listOnlyFilterHttpCode()
        }.b()
    }

    fun getYYSign(uid: String): Observable<CommonListResult<String>> {
        return SimpleDataSource {
            apiService.getYYSign(uid).listOnlyFilterHttpCode()
        }.b()
    }

    fun deleteUserMedia(type: Int, ids: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.deleteUserMedia(type, ids).onlyFilterHttpCode()
        }.b()
    }

    /**
     * uid is an Int here but a String in getMultInfo, getOccupationList and getYYSign. Each type
     * must match the EditInfoService declaration it forwards to.
     */
    fun getUserInterestTag(uid: Int): Observable<CommonListResult<InterestTagBean>> {
        return SimpleDataSource {
            apiService.getUserInterestTag(uid).listOnlyFilterHttpCode()
        }.b()
    }

    fun updateUserInterestTag(tagIds: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.updateUserInterestTag(tagIds).onlyFilterHttpCode()
        }.b()
    }
}
