/*
 * Hosts one fragment inside a single activity, choosing it by the "FRAGMENTNAME" string extra.
 * onCreate reads the name and its data extras, sets the toolbar title, and then reuses the
 * fragment the FragmentManager already holds under that tag or builds a new one. It adds that
 * fragment to contentFrame with the name as its tag. The menu code and the item handlers switch on
 * the same name string, and each action is passed to the hosted fragment by casting it to the
 * class that onCreate built for that name. fragmentName must be set in onCreate before any menu
 * callback runs.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.fragment.FeedbackFragment;
import com.calrovel.live.fragment.LiveRoomManagerFragment;
import com.calrovel.live.fragment.ReportFragment;
import com.calrovel.live.fragment.SettingFragment;
import com.calrovel.live.outroom.editinfo.CareerChoiceFragment;
import com.calrovel.live.outroom.editinfo.EditInfoFragemnt;
import com.calrovel.live.outroom.editinfo.EditSignFragment;
import com.calrovel.live.outroom.editinfo.InterestTagFragment;
import com.calrovel.live.outroom.editinfo.VoiceRecordingFragment;
import com.calrovel.live.outroom.mine.MineCenterFragment;
import com.calrovel.live.room.chat.ChatFansManageFragment;
import com.calrovel.live.room.chat.FansChatListFragment;

/**
 * 通用fragment载体容器
 */
@NBSInstrumented
public class FragmentMgrActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * The constants are used only through name() as string keys, so each must be spelled exactly
     * like the FRAGMENTNAME value it is compared with, including EditUserFragemnt.
     */
    private static enum FRAGMENT {
        EditInfoFragment,   //编辑资料
        MineCenterFragment, //个人中心
        VoiceRecordingFragment, //录制声音
        InterestTagFragment,    //编辑标签
        CareerChoiceFragment,   //职业选择
        EditSignFragment,      //编辑签名
        SettingFragment, LiveRoomManagerFragment, FeedbackFragment, ReportFragment, ChatFansManageFragment, FansChatListFragment,
        EditUserFragemnt  //个人信息编辑页面
    }


    /**
     * 启动此页面所要显示的fragment
     */
    private String         fragmentName;
    /**
     * 针对这个fragment的数据
     */
    private String         fragmentData;
    /**
     * Either the instance the FragmentManager restored under the fragmentName tag or a new one
     * built in onCreate; the menu handlers cast it to that class.
     */
    private Fragment       fragment;
    private String type;
    private String fragmentData2;

    /**
     * The fragment is added only when it is not yet attached. After the activity is recreated, the
     * manager has already re-attached the tagged fragment, and adding it again would throw
     * IllegalStateException, so it is only shown.
     */
    private void initFragment(String tag) {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.contentFrame, fragment, tag).show(fragment);
        } else {
            transaction.show(fragment);
        }
        // commit() is asynchronous, so the fragment becomes attached after onCreate returns, not
        // at this point.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the hosted fragment only for these two names; for every other
        // name, the activity consumes them.
        if (FRAGMENT.EditInfoFragment.name().equals(fragmentName)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (FRAGMENT.EditUserFragemnt.name().equals(fragmentName)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FragmentMgrActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The status bar is set to white with dark icons before the layout is inflated.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_fragment_mgr);
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        fragmentData = getIntent().getStringExtra("fragmentData");
        fragmentData2 = getIntent().getStringExtra("fragmentData2");
        type = getIntent().getStringExtra("type");
        // Looking the fragment up by tag first lets a fragment restored after recreation be
        // reused, so a second copy is not built.
        fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
        // A switch on a String throws NullPointerException when the FRAGMENTNAME extra is missing.
        // A name that matches no case leaves fragment as the tag lookup returned it.
        switch (fragmentName) {
            case "EditInfoFragment":
                // setupBackAsUp reads fragmentName, which is already assigned above, so it can be
                // called before the fragment exists.
                setupBackAsUp("编辑资料");
                if (null == fragment) {
                    fragment = new EditInfoFragemnt();
                }
                break;
            case "MineCenterFragment":
                setupBackAsUp("个人中心");
                if (null == fragment) {
                    fragment = new MineCenterFragment();
                }
                break;
            case "VoiceRecordingFragment":
                setupBackAsUp("语音签名");
                if (null == fragment) {
                    fragment = new VoiceRecordingFragment();
                }
                break;
            case "InterestTagFragment":
                setupBackAsUp("兴趣标签");
                if (null == fragment) {
                    fragment = new InterestTagFragment();
                }
                break;
            case "CareerChoiceFragment":
                setupBackAsUp("职业选择");
                if (null == fragment) {
                    fragment = new CareerChoiceFragment();
                }
                break;
            case "EditSignFragment":
                setupBackAsUp("编辑签名");
                if (null == fragment) {
                    fragment = new EditSignFragment();
                }
                break;
            case "SettingFragment":
                setupBackAsUp("设置");
                 if (null == fragment) {
                        fragment = new SettingFragment();
                    }
                break;
            case "LiveRoomManagerFragment":
                setupBackAsUp("直播间管理");
                if (null == fragment) {
                    fragment = new LiveRoomManagerFragment();
                }
                break;
            case "FeedbackFragment":
                setupBackAsUp("意见反馈");
                if (null == fragment) {
                    fragment = new FeedbackFragment();
                }
                break;
            case "ReportFragment":
                setupBackAsUp("举报渠道");
                if (null == fragment) {
                    fragment = new ReportFragment();
                }
                break;
            case "ChatFansManageFragment":
                setupBackAsUp("聊天室管理");
                if (null == fragment) {
                    // This is the only case that passes both data extras to a factory; the other
                    // fragments are built with no arguments.
                    fragment = ChatFansManageFragment.newInstance(fragmentData, fragmentData2);
                }
                break;
            case "FansChatListFragment":
                setupBackAsUp("粉丝团");
                if (null == fragment) {
                    fragment = new FansChatListFragment();
                }
                break;
        }
        initFragment(fragmentName);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the menu; names that fall to default get no inflated items, so only
        // the up arrow remains.
        switch (fragmentName) {
            case "EditInfoFragment":
            case "InterestTagFragment":
            case "EditUserFragemnt":
            case "EditSignFragment":
                // These four names get menu_main, whose action_settings item onOptionsItemSelected
                // sends to the fragment's save method.
                getMenuInflater().inflate(R.menu.menu_main, menu);
                break;
            case "FeedbackFragment":
            case "ReportFragment":
                getMenuInflater().inflate(R.menu.menu_send, menu);
                break;
            case "SettingFragment":
            case "LiveRoomManagerFragment":
            case "ChatFansManageFragment":
            default:
                return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls onOptionsItemSelectedExit, so each Enter call is matched
        // by exactly one Exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        // The home id is the up arrow that setupBackAsUp enables; it closes the activity.
        if (id == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        // Each cast matches the class created for that name in onCreate, so a name and its class
        // must be changed together. EditUserFragemnt is accepted but does nothing.
        if (id == R.id.action_settings) {
            switch (fragmentName) {
                case "EditInfoFragment":
                    ((EditInfoFragemnt) fragment).updataInfo();
                    break;
                case "InterestTagFragment":
                    ((InterestTagFragment) fragment).updateTag();
                    break;
                case "EditSignFragment":
                    ((EditSignFragment)fragment).saveSign();
                    break;
                case "EditUserFragemnt":
                    break;
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        // Feedback and report both use a method named postFeedBack on their own fragment class.
        if (id == R.id.btnSend) {
            if (FRAGMENT.FeedbackFragment.name().equals(fragmentName)) {
                ((FeedbackFragment) fragment).postFeedBack();
            }
            if (FRAGMENT.ReportFragment.name().equals(fragmentName)) {
                ((ReportFragment) fragment).postFeedBack();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        // Items not handled above go to the base class, and its answer is returned.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setupBackAsUp(String title) {
        // The toolbar is looked up and installed as the support action bar on each call. A null
        // outline provider gives it no outline, so it casts no elevation shadow.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setOutlineProvider(null);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(title);
            Drawable drawable;
            // Every branch gives pub_btn_black_n tinted with font_b. SRC_ATOP keeps the drawable's
            // alpha and replaces its colour, so the arrow shape stays and only its colour changes.
            switch (fragmentName) {
                case "EditInfoFragment":
                case "SettingFragment":
                case "LiveRoomManagerFragment":
                case "FeedbackFragment":
                case "ReportFragment":
                case "EditUserFragemnt":
                    drawable = this.getResources().getDrawable(R.drawable.pub_btn_black_n);
                    drawable.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
                    break;
                default:
                    drawable = this.getResources().getDrawable(R.drawable.pub_btn_black_n);
                    drawable.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
                    break;
            }
            // The custom icon replaces the default up arrow, and hiding the home logo leaves only
            // the arrow and the title.
            mActionBar.setHomeAsUpIndicator(drawable);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FragmentMgrActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentMgrActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentMgrActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentMgrActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentMgrActivity.class.getName());
        super.onStop();
    }

}
