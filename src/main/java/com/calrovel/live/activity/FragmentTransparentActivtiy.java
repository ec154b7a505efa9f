/*
 * Hosts one fragment chosen by the "FRAGMENTNAME" extra. It uses the same layout as
 * FragmentMgrActivity but hides the toolbar, so the fragment draws its own header. onCreate reads
 * a string extra and an int extra, uses them for the few fragments built through factory methods,
 * and attaches the fragment under its name as tag only when one was resolved. There is no menu
 * handling, and activity results stop at the base class.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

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
import com.calrovel.live.fragment.OfficeMessageFragment;
import com.calrovel.live.fragment.UserAgreementFragment;
import com.calrovel.live.fragment.UserPrivateFragment;
import com.calrovel.live.outroom.level.MineLevelFragment;
import com.calrovel.live.outroom.rank.AudioRankingListControlFragment;
import com.calrovel.live.outroom.rank.RankingListControlFragment;
import com.calrovel.live.outroom.tab.AudioCollectFragment;
import com.calrovel.live.room.chat.FansChatManageFragment;
import com.galmeto.FakeChatFragment;
import com.galmeto.base.fragment.guard.GuardianRankingControlFragment;
import com.quararen.c2cmsg.MsgChatListFragment;

/**
 * Hosts a single fragment, chosen by name, with the toolbar hidden.
 */
@NBSInstrumented
public class FragmentTransparentActivtiy extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private Fragment fragment;
    Toolbar toolbar;

    /**
     * Adding an already attached fragment would throw IllegalStateException, so a fragment
     * restored after recreation is only shown.
     */
    private void initFragment(String tag) {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.contentFrame, fragment, tag).show(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动此页面所要显示的fragment
     */
    private String         fragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FragmentTransparentActivtiy.class.getName());
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_fragment_mgr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        String data = getIntent().getStringExtra("fragmentData");
        // A missing fragmentType extra gives 0. That value reaches only OfficeMessageFragment's
        // factory.
        int type = getIntent().getIntExtra("fragmentType",0);
        // The toolbar is hidden rather than removed, because the shared layout still holds it.
        toolbar.setVisibility(View.GONE);
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
        // A null FRAGMENTNAME makes this String switch throw NullPointerException. Some keys
        // differ from the class they build, for example "MyLevelFragment" builds MineLevelFragment
        // and "ConversationFragment" builds MsgChatListFragment, so callers must send the key, not
        // the class name.
        switch (fragmentName) {
            case "UserAgreementFragment":
                if (null == fragment) {
                    fragment = new UserAgreementFragment();
                }
                break;
            case "UserPrivateFragment":
                if (null == fragment) {
                    fragment = new UserPrivateFragment();
                }
                break;
            case "MyLevelFragment":
                if (null == fragment) {
                    fragment = new MineLevelFragment();
                }
                break;
            case "RankingListControlFragment":
                if (null == fragment) {
                    fragment = new RankingListControlFragment();
                }
                break;
            case "GuardianRankingFragment":
                if (null == fragment) {
                    // The guardian ranking gets the fragmentData string and a fixed 1.
                    // FakeChatFragment below also gets only fragmentData.
                    fragment = GuardianRankingControlFragment.newInstance(data, 1);
                }
                break;
            case "FansChatManageFragment":
                if (null == fragment) {
                    fragment = new FansChatManageFragment();
                }
                break;
            case "FakeChatFragment":
                if (null == fragment) {
                    fragment = FakeChatFragment.Companion.newInstance(data);
                }
                break;
            case "AudioRankingListControlFragment":
                if (null == fragment) {
                    fragment = new AudioRankingListControlFragment();
                }
                break;
            case "AudioCollectFragment":
                if (null == fragment) {
                    fragment = new AudioCollectFragment();
                }
                break;
            case "OfficeMessageFragment":
                if (null == fragment) {
                    fragment = OfficeMessageFragment.Companion.newInstance(type);
                }
                break;
            case "ConversationFragment":
                if (null == fragment) {
                    // The conversation list is always built with a fixed 0, whatever fragmentType
                    // was sent.
                    fragment = MsgChatListFragment.Companion.newInstance(0);
                }
                break;
        }
        // On a fresh launch, a name that matches no case leaves fragment null, so nothing is added
        // and contentFrame stays empty instead of crashing.
        if (fragment != null) {
            initFragment(fragmentName);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FragmentTransparentActivtiy.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // As in the other hosts, the start and stop events go to the state monitor before super
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentTransparentActivtiy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentTransparentActivtiy.class.getName());
        super.onStop();
    }
}
