/*
 * Loads the current user's combined info through the edit-info repository and publishes it in
 * LiveData for observers. Callers observe multUserInfo, then call getMultInfo to start a load;
 * errors go to the inherited toast LiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import io.reactivex.functions.Consumer

class MineCenterViewModel (application: Application) : BaseViewModel(application) {


    /**
     * Lazily created, so it exists on first access.
     */
    val multUserInfo: MutableLiveData<MultInfoModel> by lazy { MutableLiveData<MultInfoModel>() }

    @SuppressLint("CheckResult")
    fun getMultInfo(){
        getRepo(EditInfoReposity::class.java).getMultInfo(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer<CommonParseModel<MultInfoModel>> {
                      // postValue allows delivery from any thread.
                      multUserInfo.postValue(it.data)
            },Consumer<Throwable> {
                showToastLiveData.postValue(it.message)
                it.printStackTrace()
            })
    }

}
