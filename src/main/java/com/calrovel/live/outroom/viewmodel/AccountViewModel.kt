/*
 * A view model that keeps a selected province and a selected city, each in its own private
 * LiveData holder that is created the first time it is read.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.Province

import com.quararen.frame.mvvm.architecture.BaseViewModel

class AccountViewModel(application: Application) : BaseViewModel(application) {

    private val provinceLiveData: MutableLiveData<Province> by lazy {
        MutableLiveData<Province>()
    }
    private val cityLiveData: MutableLiveData<City> by lazy {
        MutableLiveData<City>()
    }
}
