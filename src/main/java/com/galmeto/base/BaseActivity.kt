/*
 * Builds each screen inside base_activity, placing the subclass layout in base_content under a
 * shared toolbar. It then gets a view model whose class is found by reflection from the subclass's
 * type argument. The view model's toast messages are shown for as long as the activity lives.
 */
package com.galmeto.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.widget.LoadingDialog
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import java.lang.reflect.ParameterizedType

/**
 * Base of the screens: a toolbar above the layout of requestLayoutId(), and the view model of the
 * type argument VM. onCreate runs onActivityCreateStart, the layout, initView, setViewData,
 * observeLiveData and onActivityCreateEnd, in that order.
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM
    lateinit var toolbar: Toolbar
    val activityContext: android.content.Context get() = this

    protected abstract fun requestLayoutId(): Int

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun observeLiveData() {}

    protected open fun initView(contentView: View?) {}

    protected open fun isToolBarEnable(): Boolean = true

    open fun onActivityCreateStart() {}

    open fun onActivityCreateEnd() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so at this point there is no content view, toolbar or view
        // model yet.
        onActivityCreateStart()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity)
        toolbar = findViewById(R.id.base_toolbar)
        // Inflating against base_content, without attaching, gives the layout params of that
        // container's type.
        val content = LayoutInflater.from(this)
            .inflate(requestLayoutId(), findViewById<ViewGroup>(R.id.base_content), false)
        findViewById<ViewGroup>(R.id.base_content).addView(content)
        if (isToolBarEnable()) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        } else {
            hideToolbar()
        }
        // The provider keeps one instance per activity across configuration changes.
        // AndroidViewModelFactory builds it from the Application.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(viewModelClass())
        // Null and empty messages are ignored.
        viewModel.showToastLiveData.observe(this, Observer { if (!it.isNullOrEmpty()) ToastUtil.show(it) })
        initView(content)
        setViewData(savedInstanceState)
        observeLiveData()
        onActivityCreateEnd()
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        // Climbs the generic superclasses until one has a concrete BaseViewModel subclass as its
        // first type argument. For example, with Child : LoginActivity and LoginActivity :
        // BaseActivity<LoginVm>, Child's superclass is not parameterized, so the loop moves up and
        // finds LoginVm.
        while (type !is ParameterizedType || !BaseViewModel::class.java.isAssignableFrom(type.actualTypeArguments[0] as? Class<*> ?: Any::class.java)) {
            // A parameterized type is reduced to its raw class before stepping to that class's
            // superclass.
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }

    fun getSupportFM(): FragmentManager = supportFragmentManager

    fun hideToolbar() {
        toolbar.visibility = View.GONE
    }

    @JvmOverloads
    fun showLoadDialog(msg: String? = null) {
        LoadingDialog.getInstance().showLoadingDialog(this)
    }

    fun hideLoadDialog() {
        LoadingDialog.getInstance().cancelLoadingDialog()
    }
}
