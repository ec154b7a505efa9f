/*
 * Hosts one fragment chosen at runtime by class name, with an optional toolbar title. The
 * companion starters put the fragment class name and an optional title into the intent.
 * onActivityCreateStart reads them back, and a title also turns the toolbar on. setViewData then
 * creates the fragment by reflection and adds it to R.id.fl_fg, tagged with its class name. Each
 * lifecycle override wraps the base call with performance-tracing hooks.
 */
package com.calrovel.live.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.calrovel.live.R
import com.calrovel.live.activity.viewModel.NullViewModel
import com.galmeto.base.BaseActivity

@NBSInstrumented
class FragmentShowActivity : BaseActivity<NullViewModel>() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Fully qualified fragment class name read from the fragment_ClassName extra; it also serves
     * as the fragment's tag in the fragment manager.
     */
    var fgClassName: String? = null
    var fragment: Fragment? = null
    /**
     * Set only when a title extra is present, and isToolBarEnable returns it, so without a title
     * no toolbar is enabled.
     */
    var isShow = false
    var titleName: String? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_fragment_show
    }

    override fun isToolBarEnable(): Boolean {
        return isShow
    }

    override fun onActivityCreateEnd() {
        super.onActivityCreateEnd()
        if(titleName != null){
            setTitle(titleName)
        }
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        fgClassName = intent.getStringExtra(fragment_ClassName)
        titleName = intent.getStringExtra(TITLE_NAME)
        if(titleName != null){
            isShow = true
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Looking up by tag first means that when the fragment manager has already restored the
        // fragment, for example after a configuration change, a second copy is not added.
        fragment = supportFragmentManager.findFragmentByTag(fgClassName)
        if(fragment == null){
            // getFragment fills the fragment field as a side effect, and the non-null assertion
            // below depends on it.
            getFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_fg, fragment!!, fgClassName)
                .commit()
        }

    }

    override fun observeLiveData() {

    }

    /**
     * 获取到要展示的Fragment
     */
    fun getFragment() {
        fgClassName?.run {
            // Reflection needs a public no-argument constructor; the name comes from Class.name in
            // the starters, for example com.example.FooFragment.
            fragment = Class.forName(this).newInstance() as Fragment
            // The activity title becomes the fragment's class name here.
            title = this
        }

    }

    public override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so the base activity's setup falls inside the
        // trace.
        NBSTraceEngine.startTracing(FragmentShowActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FragmentShowActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentShowActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentShowActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentShowActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentShowActivity::class.java.name)
        super.onStop()
    }

    companion object {
        const val fragment_ClassName = "fragmentClassName"
        const val TITLE_NAME = "title"

        /**
         * Starts the host with no title extra, so isShow stays false and no toolbar is enabled.
         */
        fun startActivity(context: Context, fgClass:Class<out Fragment>){
            val starter = Intent(context, FragmentShowActivity::class.java)
                .putExtra(fragment_ClassName, fgClass.name)
            context.startActivity(starter)
        }

        /**
         * Passing a title enables the toolbar and sets this text as the activity title.
         */
        fun startActivity(context: Context, fgClass:Class<out Fragment>, title: String){
            val starter = Intent(context, FragmentShowActivity::class.java)
                .putExtra(fragment_ClassName, fgClass.name)
                .putExtra(TITLE_NAME, title)
            context.startActivity(starter)
        }
    }
}
