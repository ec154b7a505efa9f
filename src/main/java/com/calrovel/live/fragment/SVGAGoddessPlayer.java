/*
 * Plays queued goddess-lottery announcements as SVGA animations, one message at a time.
 * loadAnimation appends raw JSON strings to list, setPlay parses the head into jsonObject, and
 * playGoddessSvga branches on its "type". Type 1 plays a countdown, and callbackBig then runs
 * startGoddessAnimator to show the big goddess animation with winner names, avatars and awards.
 * Other types play a small animation for the current user with vibration, sound and a counting
 * coin number. The last callback of each flow hides the overlay, removes the head and calls
 * setPlay again; views and players come from onCreateView and are released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.galmeto.base.bean.GoddessLotteryModel;
import com.galmeto.base.env.SvgaUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.trojx.dancingnumber.DancingNumberView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SVGAGoddessPlayer extends BaseFragment{

    public NBSTraceUnit _nbs_trace;
    SVGAImageView svgaImageView;
    /**
     * Queue of raw JSON messages. Index 0 is the message playing or about to play, and it stays in
     * the list until its flow's final callback removes it.
     */
    private ArrayList<String> list = new ArrayList<>();
    private RelativeLayout llGoddessBottom, rlSmallGoddess, rlBigGoddess;
    private DancingNumberView dnvCoinSmall,dnvCoin;
    private TextView tvNickname;
    private ImageView ivHeadImgBg;
    private MediaPlayer mediaPlayerBig, mediaPlayerSmall;
    private Vibrator vibrator;
    /**
     * Vibrator pattern of alternating off/on durations in milliseconds: wait 100, vibrate 10, wait
     * 100, vibrate 1000.
     */
    long[] pattern = {100, 10, 100, 1000};
    private View llCover;
    /**
     * Parsed head of the queue, written by setPlay and read by playGoddessSvga and later by
     * startGoddessAnimator, so it must still hold the same message when the countdown finishes.
     */
    private JSONObject jsonObject;
    /**
     * Notified from callback after the big goddess animation ends, before the next queued message
     * starts.
     */
    public OnGoddessFinishedListener mListener;

    public interface OnGoddessFinishedListener {
        void goddessFinished();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SVGAGoddessPlayer.class.getName(),
                "com.calrovel.live.fragment.SVGAGoddessPlayer", container);
        View view = inflater.inflate(R.layout.fragment_common_svga, container, false);

        svgaImageView = view.findViewById(R.id.svgaImageView);
        llGoddessBottom = view.findViewById(R.id.llGoddessBottom);
        rlSmallGoddess = view.findViewById(R.id.rlSmallGoddess);
        rlBigGoddess = view.findViewById(R.id.rlBigGoddess);
        dnvCoinSmall = view.findViewById(R.id.dnvCoinSmall);
        tvNickname = view.findViewById(com.galmeto.R.id.tvNickname);
        ivHeadImgBg = view.findViewById(R.id.ivHeadImgBg);
        llCover = view.findViewById(R.id.llCover);
        dnvCoin = view.findViewById(R.id.dnvCoin);

        // The small coin number counts up over 2000 ms when dance() is called in playGoddessSvga.
        dnvCoinSmall.setDuration(2000);
        //创建音频文件的 MediaPlayer 实例，参数为Context对象
        mediaPlayerBig = MediaPlayer.create(getContext(), R.raw.goddess_music);
        mediaPlayerSmall = MediaPlayer.create(getContext(), R.raw.small_goddess_music);
        NBSFragmentSession.fragmentOnCreateViewEnd(SVGAGoddessPlayer.class.getName(),
                "com.calrovel.live.fragment.SVGAGoddessPlayer");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true also clears the drawable, and releaseRes then frees the players and stops
        // any vibration.
        svgaImageView.stopAnimation(true);
        releaseRes();
    }

    public void setOnGoddessFinishedListener(OnGoddessFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Runs after the type 1 countdown. It does not remove the queue head, because the same message
     * still drives the big goddess animation that startGoddessAnimator plays next.
     */
    private SVGACallback callbackBig = new SVGACallback() {
        @Override
        public void onStep(int i, final double v) {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onPause() {

        }
        @Override
        public void onFinished() {
            // The queue may have been emptied during the countdown by clearList or by the overflow
            // rule in loadAnimation, so there is nothing left to show and the chain stops here.
            if (list.isEmpty()) {
                rlBigGoddess.setVisibility(View.GONE);
                llCover.setVisibility(View.GONE);
                return;
            }
            startGoddessAnimator();
            if (mediaPlayerBig != null) {
                //开始播放音频
                mediaPlayerBig.start();
                mediaPlayerBig.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
            }

        }

    };

    /**
     * Ends the small per-user flow. It hides the small overlay and cover, then advances to the
     * next queued message.
     */
    private SVGACallback callbackSmall = new SVGACallback() {
        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();

            rlSmallGoddess.setVisibility(View.GONE);

            llCover.setVisibility(View.GONE);
            // The guard covers a queue that was cleared while this animation played.
            if (list.size() > 0) {
                list.remove(0);
                setPlay();
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {
            rlSmallGoddess.setVisibility(View.VISIBLE);

        }

        @Override
        public void onStep(int i, final double v) {

        }
    };

    /**
     * Ends the big goddess flow started by startGoddessAnimator. The listener is told first, then
     * the finished head is removed and the next message starts.
     */
    private SVGACallback callback = new SVGACallback() {
        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();

            rlBigGoddess.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            if(mListener != null){
                mListener.goddessFinished();
            }

            if (list.size() > 0) {
                list.remove(0);
                setPlay();
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, final double v) {

        }
    };

    /**
     * Fills the SVGA's dynamic slots with winner data. Entries 0, 1 and 2 map to the keys
     * "name"/"gold"/"avatar", then the same keys with suffix 2 and 3; entries past the third are
     * ignored. The list must hold at least one entry, since entry 0 is read unconditionally.
     */
    private SVGADynamicEntity requestDynamicItemWithSpannableText(List<GoddessLotteryModel.AwardListBean> list) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(23);

        TextPaint textPaintTwo = new TextPaint();
        textPaintTwo.setColor(Color.YELLOW);
        textPaintTwo.setTextSize(22);


        StaticLayout staticLayout1 = new StaticLayout(list.get(0).getNickname(), 0, list.get(0).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        dynamicEntity.setDynamicText(staticLayout1, "name");

        // The award is appended to a fixed label, so an award of 500 gives the label followed by
        // "500".
        String gold = "获得金币" + list.get(0).getAward();
        StaticLayout staticLayout2 = new StaticLayout(gold, 0, gold.length(), textPaintTwo, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        dynamicEntity.setDynamicText(staticLayout2, "gold");
        dynamicEntity.setDynamicImage(list.get(0).getAvatar(), "avatar");

        // The second and third winners are filled only when present, so a single-winner list
        // leaves the suffixed slots unset.
        if (list.size() > 1) {
            String gold2 = "获得金币" + list.get(1).getAward();
            StaticLayout staticLayout3 = new StaticLayout(list.get(1).getNickname(), 0, list.get(1).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(staticLayout3, "name2");

            StaticLayout staticLayout4 = new StaticLayout(gold2, 0, gold2.length(), textPaintTwo, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(staticLayout4, "gold2");
            dynamicEntity.setDynamicImage(list.get(1).getAvatar(), "avatar2");
        }

        if (list.size() > 2) {
            StaticLayout staticLayout5 = new StaticLayout(list.get(2).getNickname(), 0, list.get(2).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(staticLayout5, "name3");

            String gold3 = "获得金币" + list.get(2).getAward();
            StaticLayout staticLayout6 = new StaticLayout(gold3, 0, gold3.length(), textPaintTwo, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(staticLayout6, "gold3");
            dynamicEntity.setDynamicImage(list.get(2).getAvatar(), "avatar3");
        }


        return dynamicEntity;
    }

    /**
     * Empties the queue and stops any running animation.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
        if (svgaImageView != null && svgaImageView.isAnimating()) {
            svgaImageView.stopAnimation();
        }

    }

    /**
     * The message is played at once only when it becomes the sole entry, because otherwise an
     * earlier message is still playing and its callback will reach this one. When a sixth entry
     * arrives, the whole queue is cleared, including the playing head, so the running flow's
     * callback finds nothing to advance to.
     */
    public void loadAnimation(String message) {
        list.add(message);

        if (list.size() == 1) {
            setPlay();
        } else if (list.size() > 5) {
            list.clear();
        }

    }
    /**
     * Dispatches the parsed head. Type 1 starts the countdown, and any other type starts the small
     * animation chosen by "goddess", with "coin" shown in the counter.
     */
    private void playGoddessSvga() {
        if (jsonObject != null) {
            LogUtil.log("jsonObject----------->" + NBSJSONObjectInstrumentation.toString(jsonObject));

            if (jsonObject.optInt("type") == 1) {
                setPlaySvga(SvgaUrlConfig.INSTANCE.getCountTimeUrl(), null, callbackBig);

            } else {
                String coin = jsonObject.optString("coin");
                int goddess_type = jsonObject.optInt("goddess");
                // Messages addressed to another user are dropped right away and the next one
                // starts. The early return skips showing the cover.
                if (!jsonObject.optString("uid").equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    list.remove(0);
                    setPlay();
                    return;
                }
                //震动
                if (vibrator == null) {
                    // Fetched once and kept for later messages; releaseRes cancels it and clears
                    // the field.
                    vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

                }
                //震动一次,震动的状态持续时间长度
                vibrator.vibrate(pattern, -1);
                if (mediaPlayerSmall != null) {
                    //开始播放音频
                    mediaPlayerSmall.start();
                    mediaPlayerSmall.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                }

                dnvCoinSmall.setText(coin);

                //魅力女神
                if (goddess_type == 1) {
                    setPlaySvga(SvgaUrlConfig.INSTANCE.getKissGoddessCharmUrl(), null, callbackSmall);
                } else if (goddess_type == 2) {//幸运女神
                    setPlaySvga(SvgaUrlConfig.INSTANCE.getKissGoddessLuckUrl(), null, callbackSmall);
                } else if (goddess_type == 3) {//才艺女神
                    setPlaySvga(SvgaUrlConfig.INSTANCE.getKissGoddessTalentUrl(), null, callbackSmall);
                } else if (goddess_type == 4) {//善良女神
                    setPlaySvga(SvgaUrlConfig.INSTANCE.getKissGoddessGoodUrl(), null, callbackSmall);
                }


                rlSmallGoddess.setVisibility(View.VISIBLE);
                dnvCoinSmall.dance();
            }

            // The cover shows for the countdown and for the small flow, and the matching finish
            // callbacks hide it again.
            llCover.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Re-parses the current message into GoddessLotteryModel, picks the big animation by goddess
     * type, updates the user's goddess label from the award list, and plays with winner data when
     * there is any.
     */
    private void startGoddessAnimator() {
        if (jsonObject != null) {
            GoddessLotteryModel lotteryModel = JsonUtil.getInstance().fromJson(NBSJSONObjectInstrumentation.toString(jsonObject), GoddessLotteryModel.class);

            String svgaPath = "";

            if (lotteryModel.getGoddess_type() == 1) {
                //魅力女神
                svgaPath = SvgaUrlConfig.INSTANCE.getBigGoddessCharmUrl();

            } else if (lotteryModel.getGoddess_type() == 2) {
                //幸运女神
                svgaPath = SvgaUrlConfig.INSTANCE.getBigGoddessLuckUrl();

            } else if (lotteryModel.getGoddess_type() == 3) {
                //才艺女神
                svgaPath = SvgaUrlConfig.INSTANCE.getBigGoddessTalentUrl();
            } else if (lotteryModel.getGoddess_type() == 4) {
                //善良女神
                svgaPath = SvgaUrlConfig.INSTANCE.getBigGoddessGoodUrl();
            }

            // The user is marked with label 1 if their uid, with the IM prefix stripped, matches
            // any of the first three winners.
            if (lotteryModel.getAward_list() != null) {
                //中奖
                if (lotteryModel.getAward_list().size() > 0
                        && TCUtils.delImPrefixForString(lotteryModel.getAward_list().get(0).getUid()).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(1);
                }
                if (lotteryModel.getAward_list().size() > 1
                        && TCUtils.delImPrefixForString(lotteryModel.getAward_list().get(1).getUid()).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(1);
                }
                if (lotteryModel.getAward_list().size() > 2
                        && TCUtils.delImPrefixForString(lotteryModel.getAward_list().get(2).getUid()).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(1);
                }

                // An empty award list resets the label to 0 and plays without dynamic text. A null
                // list leaves the label unchanged.
                if (lotteryModel.getAward_list().size() == 0) {//未中奖
                    UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(0);
                    setPlaySvga(svgaPath, null, callback);
                } else {
                    setPlaySvga(svgaPath, requestDynamicItemWithSpannableText(lotteryModel.getAward_list()), callback);
                }
            } else {
                //未中奖
                setPlaySvga(svgaPath, null, callback);
            }
        }
    }

    /**
     * Parses the queue head and plays it. It does nothing when the queue is empty or the head is
     * null.
     */
    private void setPlay() {
        try {
            if (list.size() > 0 && list.get(0) != null) {
                jsonObject = new JSONObject(list.get(0));
                playGoddessSvga();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads and decodes the SVGA asynchronously and then plays it once with the given
     * callback. The dynamic entity, when given, supplies replacement text and images for the
     * animation.
     */
    private void setPlaySvga(String url, final SVGADynamicEntity svgaDynamicEntity, final SVGACallback callback) {
        if (getContext() != null) {
            SVGAParser parser = new SVGAParser(getContext());
            try {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        // Only the big goddess flow passes a dynamic entity. The countdown and the
                        // small animations use the plain drawable.
                        if (svgaDynamicEntity != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem, svgaDynamicEntity);
                            svgaImageView.setImageDrawable(drawable);
                        } else {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setImageDrawable(drawable);
                        }

                        // A single loop makes onFinished fire after one pass, which is what
                        // advances the queue chain.
                        svgaImageView.setLoops(1);
                        svgaImageView.startAnimation();
                        svgaImageView.setCallback(callback);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
                System.out.print(true);
            }
        } else {
            // Without a context the fragment is detached, so the queue is dropped instead of left
            // waiting.
            clearList();
        }
    }


    /**
     * Fades and slides the given view in after a 1000 ms delay. The alpha keyframes 0, 0, 1 over
     * 2000 ms keep the view transparent for the first second and fade it in during the next. The
     * translation runs from 40 px below its current position back to it over 3000 ms.
     */
    private void setBottomAnimator(final View view) {
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f, 1f);
        float value = view.getTranslationY();
        ObjectAnimator animatorTranslation = ObjectAnimator.ofFloat(view, "translationY",
                                                                   value + 40, value);
        animatorAlpha.setDuration(2000);
        animatorAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible and the large coin counter starts when the delayed fade
                // begins.
                view.setVisibility(View.VISIBLE);
                dnvCoin.dance();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorAlpha.setStartDelay(1000);
        animatorAlpha.start();

        animatorTranslation.setDuration(3000);
        animatorTranslation.setStartDelay(1000);
        animatorTranslation.start();
    }


    /**
     * Stops and releases both players and cancels vibration. The fields are nulled so the null
     * checks in the callbacks skip audio after the view is destroyed.
     */
    private void releaseRes() {
        if (mediaPlayerBig != null) {
            mediaPlayerBig.stop();
            mediaPlayerBig.release();
            mediaPlayerBig = null;
        }

        if (mediaPlayerSmall != null) {
            mediaPlayerSmall.stop();
            mediaPlayerSmall.release();
            mediaPlayerSmall = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls around each super call bracket that lifecycle step for the tracing
        // session, so their order relative to super is kept.
        NBSTraceEngine.startTracingInFragment(SVGAGoddessPlayer.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SVGAGoddessPlayer.class.getName());
    }

    @Override
    public void onPause() {
        // Reports whether the fragment was visible when the session paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(SVGAGoddessPlayer.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SVGAGoddessPlayer.class.getName(),
                "com.calrovel.live.fragment.SVGAGoddessPlayer");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SVGAGoddessPlayer.class.getName(),
                "com.calrovel.live.fragment.SVGAGoddessPlayer");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(SVGAGoddessPlayer.class.getName(), "com.calrovel.live.fragment.SVGAGoddessPlayer");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SVGAGoddessPlayer.class.getName(),
                "com.calrovel.live.fragment.SVGAGoddessPlayer");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is forwarded to the tracing session before the framework handles
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SVGAGoddessPlayer.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
