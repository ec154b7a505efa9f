/*
 * Hosts a three-page ViewPager of tab fragments under a header of three text labels with indicator
 * images, plus search and ranking buttons. onCreateView binds the views, pushes the header below
 * the status bar, and calls initView, which builds the pages and wires the listeners. Tab styling
 * follows the pager both ways: a label click calls selectedTab and then moves the pager, and a
 * swipe reaches selectedTab through onPageSelected. The lifecycle overrides wrap their superclass
 * calls in performance-tracing hooks and add no other behavior.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

@NBSInstrumented
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * 关注
     */
    private static final int FRAGMENT_FOLLOW = 0;
    /**
     * 推荐
     */
    private static final int FRAGMENT_RECOMMEND = 1;
    /**
     * 语音
     */
    private static final int FRAGMENT_VOICE = 2;

    public NBSTraceUnit _nbs_trace;
    ImageView btnSearch;
    ImageView btnRank;
    ViewPager mAbSlidingTabView;
    /**
     * Holds the R.id.rootView child, not the inflated root; in onCreateView a local variable of
     * the same name shadows this field.
     */
    RelativeLayout rootView;
    MagicIndicator tabPages;
    private TextView tvFollow;
    private TextView tvRecommend;
    private TextView tvVoice;

    /**
     * selectedTab shows at most one of these indicator images and hides the others.
     */
    private ImageView ivFollow;
    private ImageView ivRecommend;
    private ImageView ivVoice;

    public static int currIndex;
    /**
     * Page order in the pager is tabFragment at 0, tabFragment1 at 1 and tabFragmentAudio at 2,
     * matching the FRAGMENT_ constants that selectedTab compares against.
     */
    private Fragment tabFragment;
    private Fragment tabFragment1;
    private Fragment tabFragmentAudio;

    /**
     * Adds the status bar height as the top margin so the header sits below it. The view's layout
     * params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    private void initTop(View view) {
        ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ps.topMargin = ScreenUtils.getStatusHeight(getContext());
        view.setLayoutParams(ps);
    }

    /**
     * The list order defines the page indexes, which must stay aligned with the FRAGMENT_
     * constants. Page 0 is selected and styled before the page listener is attached, so this
     * initial state never reaches onPageSelected.
     */
    private void initView() {
        ArrayList<Fragment> list = new ArrayList<>();
        tabFragment = TabHotFragemnt.Companion.newInstance();
        tabFragment1 = TabChatFragemnt.Companion.newInstance();
        tabFragmentAudio = TabTalentFragemnt.Companion.newInstance();
        list.add(tabFragment);
        list.add(tabFragment1);
        list.add(tabFragmentAudio);

        // Passing this works because the base class is a View.OnClickListener; clicks land in
        // onClick below, which also calls the base handler.
        btnSearch.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list));
        mAbSlidingTabView.setCurrentItem(FRAGMENT_FOLLOW);
        selectedTab(FRAGMENT_FOLLOW);
        mAbSlidingTabView.setOnPageChangeListener(this);

        tvVoice.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);

    }

    /**
     * Resets all three tabs to grey with hidden indicators, then highlights the one at index i; an
     * index outside 0 to 2 leaves every tab unselected. For example, i = 1 shows ivRecommend and
     * switches tvRecommend to the darker color.
     */
    private void selectedTab(int i) {
        ivFollow.setVisibility(View.GONE);
        ivRecommend.setVisibility(View.GONE);
        ivVoice.setVisibility(View.GONE);

        tvFollow.setTextColor(getResources().getColor(R.color.color_999999));
        tvRecommend.setTextColor(getResources().getColor(R.color.color_999999));
        tvVoice.setTextColor(getResources().getColor(R.color.color_999999));
        if (i == FRAGMENT_FOLLOW) {
            ivFollow.setVisibility(View.VISIBLE);
            tvFollow.setTextColor(getResources().getColor(R.color.color_333333));
        } else if (i == FRAGMENT_RECOMMEND) {
            ivRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setTextColor(getResources().getColor(R.color.color_333333));
        } else if (i == FRAGMENT_VOICE) {
            ivVoice.setVisibility(View.VISIBLE);
            tvVoice.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base handler runs first for every click, before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case jalvario.shipin.app.R.id.btn_search://搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btn_rank://排行
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                // The hosting activity picks which fragment to show from this FRAGMENTNAME extra.
                intent.putExtra("FRAGMENTNAME", "RankingListControlFragment");
                startActivity(intent);
                break;
            case R.id.tvFollow:
                // Styling is applied at once; when the page actually changes, setCurrentItem also
                // fires onPageSelected, which applies the same styling again.
                selectedTab(FRAGMENT_FOLLOW);
                mAbSlidingTabView.setCurrentItem(FRAGMENT_FOLLOW);
                break;
            case R.id.tvRecommend:
                selectedTab(FRAGMENT_RECOMMEND);
                mAbSlidingTabView.setCurrentItem(FRAGMENT_RECOMMEND);
                break;
            case R.id.tvVoice:
                selectedTab(FRAGMENT_VOICE);
                mAbSlidingTabView.setCurrentItem(FRAGMENT_VOICE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end tracing hooks bracket all view creation, including initView.
        NBSFragmentSession.fragmentOnCreateViewBegin(HomeFragment.class.getName(),
                "com.calrovel.live.fragment.HomeFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        this.mAbSlidingTabView = rootView.findViewById(R.id.mAbSlidingTabView);
        btnSearch = rootView.findViewById(jalvario.shipin.app.R.id.btn_search);
        btnRank = rootView.findViewById(R.id.btn_rank);
        this.rootView = rootView.findViewById(R.id.rootView);
        this.tabPages = rootView.findViewById(R.id.tab_pages);
        this.tvVoice = rootView.findViewById(R.id.tvVoice);
        this.tvRecommend = rootView.findViewById(R.id.tvRecommend);
        this.tvFollow = rootView.findViewById(R.id.tvFollow);
        this.ivFollow = rootView.findViewById(R.id.ivFollow);
        this.ivRecommend = rootView.findViewById(R.id.ivRecommend);
        this.ivVoice = rootView.findViewById(R.id.ivVoice);

        // Must run after the view lookups above, because initView and selectedTab use the bound
        // fields.
        initTop(rootView.findViewById(R.id.L1));
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(HomeFragment.class.getName(), "com.calrovel.live.fragment.HomeFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header styling in step with swipes and with setCurrentItem calls made after
        // initView.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        selectedTab(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass call in tracing
     * session hooks; the super call must stay between the begin and end hooks.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomeFragment.class.getName(),
                "com.calrovel.live.fragment.HomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HomeFragment.class.getName(), "com.calrovel.live.fragment.HomeFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HomeFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(HomeFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HomeFragment.class.getName(), "com.calrovel.live.fragment.HomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HomeFragment.class.getName(), "com.calrovel.live.fragment.HomeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to tracing before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HomeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
