/*
 * Hosts a two-page ranking screen: a ViewPager holding RankingListFragment pages created with
 * "consume" and "recharge", and a MagicIndicator row of scaling titles bound to it. onCreateView
 * first changes the host window's status bar handling, then inflates the layout, binds the views
 * and runs initView. Title taps and page selections both call setBg, which swaps the full-screen
 * background rlRankBg between two images. The lifecycle overrides report to NBSFragmentSession
 * around each framework call, and the back button finishes the host activity.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@NBSInstrumented
public class RankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Title order must match the page order in initView: index 0 is the "consume" page and index 1
     * is the "recharge" page.
     */
    private String[] pagesTittle = {"主播榜", "财富榜"};
    @SuppressLint("StaticFieldLeak")
    public static int currIndex = 0; //当前页卡编号
    public NBSTraceUnit _nbs_trace;
    ImageView btnBack;
    MagicIndicator tabPages;
    ImageView ivBottomLine;
    RelativeLayout rlPages;
    RelativeLayout rlRankBg;
    ViewPager mAbSlidingTabView;
    RelativeLayout L1;

    /**
     * Creates one ScaleTransitionPagerTitleView per title, attaches the navigator to tabPages,
     * then binds tabPages to mAbSlidingTabView. The pager has to be bound before this runs.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagesTittle[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // The 25 horizontal padding is converted by ScreenUtils.dip2px, so the spacing
                // follows screen density; the text size of 20 is in scaled pixels.
                simplePagerTitleView.setPadding(ScreenUtils.dip2px(context, 25), 0, ScreenUtils.dip2px(context, 25), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#99FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // index is final and captured per title, so a tap always targets that
                        // title's page. setBg is called directly because onPageSelected fires only
                        // when the page actually changes.
                        mAbSlidingTabView.setCurrentItem(index);
                        Log.e("TitleView---", "index---" + index);
                        setBg(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the titles' colour and scale alone mark the selection.
                return null;
            }
        });
        tabPages.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabPages, mAbSlidingTabView);
    }

    @Override
    public void onPageScrolled(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        setBg(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }



    /**
     * The two page fragments are local here because setBg chooses a background from the index
     * alone. The listener is attached after setCurrentItem(0), so the starting background is
     * whatever the layout assigns to rlRankBg until the first change of page.
     */
    private void initView() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        RankingListFragment tabFragment = RankingListFragment.newInstance("consume");
        RankingListFragment tabFragment1 = RankingListFragment.newInstance("recharge");
        fragments.add(tabFragment);
        fragments.add(tabFragment1);
        btnBack.setOnClickListener(this);
        initMagicIndicator();
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        mAbSlidingTabView.setCurrentItem(0);
        mAbSlidingTabView.setOnPageChangeListener(this);
    }

    /**
     * Maps page index to the rlRankBg image: 0 gives rank_anchor_full_bg, 1 gives
     * rank_recharge_full_bg, and any other value leaves the current background in place.
     */
    private void setBg(int index) {
        if (index == 0) {
            rlRankBg.setBackgroundResource(R.drawable.rank_anchor_full_bg);
        } else if (index == 1) {
            rlRankBg.setBackgroundResource(R.drawable.rank_recharge_full_bg);
        }
    }

    /**
     * After BaseFragment handles the click, only the back button finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId()== jalvario.shipin.app.R.id.btnBack){
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.RankingListControlFragment", container);
       // On API 21 and above, content is laid out behind the status bar and the bar gets the
       // color_000000 colour. On API 19 and 20, the translucent-status flag is ORed into the
       // existing window flags, and setAttributes is needed to apply the change. Below 19 the
       // window is left alone. Either way the change applies to the whole host window, not just
       // this fragment's views.
       if (Build.VERSION.SDK_INT >= 21) {
           View decorView = getActivity().getWindow().getDecorView();
           decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
           getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(),R.color.color_000000));
       } else if (Build.VERSION.SDK_INT >= 19) {
           WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
           winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
           getActivity().getWindow().setAttributes(winParams);
       }

        // This needs the layout to contain every id looked up below, and initView relies on
        // btnBack, tabPages, rlRankBg and mAbSlidingTabView being set.
        View contentView = inflater.inflate(R.layout.fragment_rank_list_control, container, false);
        btnBack = (ImageView) contentView.findViewById(jalvario.shipin.app.R.id.btnBack);
        tabPages = (MagicIndicator) contentView.findViewById(R.id.tab_pages);
        ivBottomLine = (ImageView) contentView.findViewById(R.id.iv_bottom_line);
        rlPages = (RelativeLayout) contentView.findViewById(R.id.rl_pages);
        rlRankBg = (RelativeLayout) contentView.findViewById(R.id.rlRankBg);
        L1 = (RelativeLayout) contentView.findViewById(R.id.L1);
        mAbSlidingTabView = (ViewPager) contentView.findViewById(R.id.mAbSlidingTabView);
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(RankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.RankingListControlFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The create span starts before super.onCreate and ends after it.
        NBSTraceEngine.startTracingInFragment(RankingListControlFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(RankingListControlFragment.class.getName());
    }

    @Override
    public void onPause() {
        // Reports the pause with the current visibility before the framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(RankingListControlFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Start and resume each send a begin event before the super call and an end event after
        // it.
        NBSFragmentSession.fragmentSessionResumeBegin(RankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.RankingListControlFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.RankingListControlFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(RankingListControlFragment.class.getName(),
                        "com.calrovel.live.outroom.rank.RankingListControlFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.RankingListControlFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RankingListControlFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
