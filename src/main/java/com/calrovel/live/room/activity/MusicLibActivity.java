/*
 * Shows a two-tab music library and plays the track picked in the first tab through one
 * MediaPlayer held by the activity. The first MusicFragment reports picks to onItemSelected, which
 * resets the player, starts an asynchronous prepare and fills the bottom play bar; playback starts
 * in the prepared callback. isPrepared gates the play button, and isPlay records whether the track
 * should be playing, which also decides whether the bar shows when pages change. The player is
 * released in onDestroy.
 */
package com.calrovel.live.room.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quararen.base.BaseActivity;
import com.quararen.base.been.MusicBean;
import com.quararen.base.weigdt.MyTabLayout;
import com.quararen.living.music.MusicFragment;
import com.galmeto.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicLibActivity extends BaseActivity implements MusicFragment.OnMusicStatusChange {
    private ImageView ivBack;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();

    ImageView albumIv;
    TextView playBt;
    TextView musicTv;
    TextView musicArtist;
    ConstraintLayout playLayout;

    MyTabLayout tabTitle;

    MediaPlayer mediaPlayer;
    /**
     * Set true when prepared playback starts and flipped by the play button; page changes read it
     * to decide whether the bar shows.
     */
    boolean isPlay;
    /** Whether the player has finished preparing the current track. */
    boolean isPrepared;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MusicLibActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void initViewData() {
        // The player is created only once, so a repeated initViewData call keeps the existing one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> {
            finish();
        });

        albumIv = findViewById(R.id.album_img);
        playBt = (TextView) findViewById(R.id.play_btn);
        musicTv = (TextView) findViewById(R.id.music_title);
        musicArtist = (TextView) findViewById(R.id.music_artist);
        playLayout = (ConstraintLayout) findViewById(com.calrovel.live.R.id.play_layout);


        mViewPager = findViewById(com.calrovel.live.R.id.vp_music);
        tabTitle = (MyTabLayout) findViewById(com.calrovel.live.R.id.title_tab);

        // Only this fragment gets the listener, so picks made in the second tab never reach
        // onItemSelected.
        MusicFragment musicFragmentHot = MusicFragment.newInstance(2);
        musicFragmentHot.setOnMusicStatusChange(this);


        mFragmentList.add(musicFragmentHot);
        mFragmentList.add(MusicFragment.newInstance(3));
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myViewPagerAdapter);

        playBt.setOnClickListener(view -> {
            // Ignoring taps until preparation finishes avoids calling start or pause on a player
            // that is still preparing, which MediaPlayer rejects with an IllegalStateException.
            if (!isPrepared) {
                return;
            }
            if (isPlay) {
                isPlay = false;
                mediaPlayer.pause();
                playBt.setBackgroundResource(com.calrovel.live.R.drawable.chatting_music_play);
            } else {
                isPlay = true;
                mediaPlayer.start();
                playBt.setBackgroundResource(com.calrovel.live.R.drawable.chatting_music_pause);
            }
        });

        // A limit of 3 covers both pages, so neither fragment is destroyed when swiping between
        // them.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // For any index other than 2 the bar follows isPlay; for example, after a pause
                // the bar hides on the next page switch.
                if (i != 2) {
                    if (isPlay) {
                        playLayout.setVisibility(View.VISIBLE);
                    } else {
                        playLayout.setVisibility(View.GONE);
                    }
                } else {
                    playLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // One title per fragment, in the same order as mFragmentList.
        List<String> list = new ArrayList<>();
        list.add("热门曲库");
        list.add("上传音乐");
        tabTitle.setTitles(list, mViewPager);


        // The bar stays hidden until a track is picked.
        playLayout.setVisibility(View.GONE);
    }


    @Override
    public void observeLiveData() {

    }

    @Override
    public int getLayoutId() {
        return com.calrovel.live.R.layout.base_activity_music;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public void onItemSelected(MusicBean bean) {
        playLayout.setVisibility(View.VISIBLE);
        musicTv.setText(bean.getName());
        musicArtist.setText(bean.getSinger());
        playBt.setBackgroundResource(com.calrovel.live.R.drawable.chatting_music_pause);
        try {
            // Cleared first so play-button taps during the new prepare are ignored, even though
            // the button already shows the pause icon.
            isPrepared = false;
            // reset returns the player to its idle state, which setDataSource needs when a
            // previous track was loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(bean.getUrl());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                isPlay = true;

                mediaPlayer.start();
            });

        } catch (IOException e) {
            e.printStackTrace();
            isPlay = false;
            playLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Serves the fragments in mFragmentList by position. Page titles are empty because the tab
     * labels come from the list given to tabTitle.setTitles.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


}
