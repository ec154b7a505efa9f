package com.calrovel.live.outroom.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * Base of the home list pages: the layout of requestLayoutId() and a view model of the type
 * argument VM. The page sets itself up when it is first resumed (shown), not when it is made:
 * initData(arguments), initView, setViewData and observeLiveData, in that order.
 */
abstract class BaseLazyFragment<VM : BaseViewModel> : Fragment() {

    lateinit var viewModel: VM
    lateinit var mInflater: LayoutInflater
    private var initialized = false

    val activityContext: Context get() = requireActivity()

    /** The activity's fragment manager, for dialogs shown over the whole screen. */
    val supportFM: FragmentManager get() = requireActivity().supportFragmentManager

    protected abstract fun requestLayoutId(): Int

    protected abstract fun initData(argments: Bundle?)

    protected abstract fun initView(view: View)

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected abstract fun observeLiveData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        initialized = false
        return inflater.inflate(requestLayoutId(), container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.rawType != BaseLazyFragment::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(type.actualTypeArguments[0] as Class<VM>)
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initData(arguments)
            initView(requireView())
            setViewData(null)
            observeLiveData()
        }
    }
}
