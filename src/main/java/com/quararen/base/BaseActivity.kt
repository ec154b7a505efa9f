package com.quararen.base

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.fenrinor.vmannotation.vm
import com.quararen.frame.mvvm.ViewModelFactory

/**
 * Base of the module screens: the layout of getLayoutId(), the @vm fields filled, then
 * initViewData and observeLiveData.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initViewData() {}

    open fun observeLiveData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        fillVms(this, application, intent.extras)
        initViewData()
        observeLiveData()
    }
}

/** Sets every @vm field of owner (and its superclasses) to owner's view model of the field type. */
internal fun fillVms(owner: ViewModelStoreOwner, application: Application, data: Bundle?) {
    val provider = ViewModelProvider(owner, ViewModelFactory(application, data))
    var cls: Class<*>? = owner.javaClass
    while (cls != null) {
        for (field in cls.declaredFields) {
            if (field.isAnnotationPresent(vm::class.java)) {
                field.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                field.set(owner, provider.get(field.type as Class<ViewModel>))
            }
        }
        cls = cls.superclass
    }
}
