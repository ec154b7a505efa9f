/*
 * Subclasses bind VM to a concrete view model class. onAttach, onCreateView and onViewCreated fill
 * the lateinit fields in that order. onViewCreated finds VM's class by reflection and builds the
 * view model through ViewModelFactory, passing the application and the same arguments bundle that
 * initData then receives.
 */
package com.galmeto.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * Base of the fragments: the layout of requestLayoutId() and a view model of the type argument VM,
 * kept by this fragment. Once the view exists it runs initData(arguments), initView, setViewData
 * and observeLiveData, in that order.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    /**
     * Set only in onViewCreated, so reading it earlier, for example from onCreateView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    lateinit var mContext: Context
    lateinit var mInflater: LayoutInflater
    lateinit var rootView: View
        private set

    /** The activity's fragment manager, for dialogs shown over the whole screen. */
    val supportFM: FragmentManager get() = requireActivity().supportFragmentManager

    val activityContext: Context get() = requireActivity()

    protected abstract fun requestLayoutId(): Int

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun initData(argments: Bundle?) {}

    protected open fun initView(rootView: View?) {}

    protected open fun observeLiveData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(requestLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the instance is not shared with the activity or with other
        // fragments.
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, arguments))
            .get(viewModelClass())
        initData(arguments)
        initView(view)
        setViewData(savedInstanceState)
        observeLiveData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        // Climbs the superclasses until it reaches BaseFragment<...>. For A : SimpleBaseFragment,
        // A's superclass is a plain Class, so the loop steps once to BaseFragment<BaseViewModel>
        // and returns BaseViewModel. The chain must bind VM to a class, not a type variable, for
        // the cast below to hold.
        while (type !is ParameterizedType || type.rawType != BaseFragment::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }
}
