/*
 * Hosts a two-page audio ranking screen: a ViewPager with two AudioRankDetailFragment pages,
 * created with arguments 1 and 2, and a MagicIndicator row of scaling text titles bound to it.
 * onCreateView binds the views and then runs initView, which builds the pages, the title navigator
 * and the adapter. Title taps and page selections both lead into setBg, which changes the rlPages
 * background to match the page shown. The lifecycle overrides wrap the framework calls with
 * NBSFragmentSession reporting, and the back button finishes the host activity.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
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
public class AudioRankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Titles in page order; getCount and getTitleView read this array, so its length has to match
     * the number of pages added in initView.
     */
    private String[] pagesTittle = {"魅力榜", "贡献榜"};

    public NBSTraceUnit _nbs_trace;
    ImageView btnBack;
    MagicIndicator tabPages;
    RelativeLayout rlPages;
    ViewPager mAbSlidingTabView;
    RelativeLayout L1;
    @SuppressLint("StaticFieldLeak")
    public static int currIndex = 0;   //当前页卡编号
    /**
     * Kept as a field because setBg asks it for its tag whenever page 0 is shown; tabFragment1
     * holds page 1.
     */
    private AudioRankDetailFragment tabFragment;//排行榜详情
    private AudioRankDetailFragment tabFragment1;



    /**
     * Builds the title row with one title view per entry in pagesTittle, then binds it to the
     * ViewPager so that swiping the pager moves the title selection. mAbSlidingTabView must
     * already be bound, which onCreateView ensures by running findViewById before initView.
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
                // Each title scales and switches colour on selection; #99FFFFFF is white at alpha
                // 0x99 (153 of 255, about 60 percent), and the selected colour is opaque white.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagesTittle[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                simplePagerTitleView.setPadding(ScreenUtils.dip2px(context, 25), 0, ScreenUtils.dip2px(context, 25), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#99FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // index is captured per title, so the first title always moves to page 0
                        // and the second to page 1. setCurrentItem reaches onPageSelected only
                        // when the page changes, so setBg is called here as well.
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
                // Returning null draws no indicator under the titles, so selection shows only
                // through colour and scale.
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
     * The adapter uses the child fragment manager, so the pages belong to this fragment. The
     * listener is registered after setCurrentItem(0), so the first selection never reaches
     * onPageSelected and setBg does not run on first display; the initial background comes from
     * the layout.
     */
    private void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        tabFragment = AudioRankDetailFragment.Companion.newInstance(1);
        tabFragment1 = AudioRankDetailFragment.Companion.newInstance(2);
        fragments.add(tabFragment);
        fragments.add(tabFragment1);
        btnBack.setOnClickListener(this);
        initMagicIndicator();
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        mAbSlidingTabView.setCurrentItem(0);
        mAbSlidingTabView.setOnPageChangeListener(this);
    }

    /**
     * BaseFragment handles the click first; only the back button id then finishes the host
     * activity.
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
        NBSFragmentSession.fragmentOnCreateViewBegin(AudioRankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.AudioRankingListControlFragment", container);
        View contentView = inflater.inflate(com.calrovel.live.R.layout.fragment_audio_rank_list_control, container, false);
        btnBack = (ImageView) contentView.findViewById(jalvario.shipin.app.R.id.btnBack);
        tabPages = (MagicIndicator) contentView.findViewById(com.calrovel.live.R.id.tab_pages);
        rlPages = (RelativeLayout) contentView.findViewById(com.calrovel.live.R.id.rl_pages);
        L1 = (RelativeLayout) contentView.findViewById(com.calrovel.live.R.id.L1);
        mAbSlidingTabView = (ViewPager) contentView.findViewById(com.calrovel.live.R.id.mAbSlidingTabView);
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(AudioRankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Page 0 gets one of two images depending on whether the first detail fragment reports tag 1,
     * and page 1 always gets the contribute image. Any other index leaves the background
     * unchanged. For example, selecting page 1 sets leaderboard_dbg_contribute_n whatever either
     * fragment's tag is.
     */
    void setBg(int index) {
        if (index == 0) {
            if (tabFragment.getMTag() == 1) {
                rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_luck_n);
            } else {
                rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_gift_n);
            }
        } else if (index == 1) {
            rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_contribute_n);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end event follows it, so the span covers
        // the framework's creation work.
        NBSTraceEngine.startTracingInFragment(AudioRankingListControlFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AudioRankingListControlFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(AudioRankingListControlFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Resume and start follow the same pattern: a begin event before the super call, an end event
     * after it.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AudioRankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AudioRankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(AudioRankingListControlFragment.class.getName(),
                        "com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AudioRankingListControlFragment.class.getName(),
                "com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AudioRankingListControlFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
