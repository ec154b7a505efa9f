/*
 * Shows a live-room gift banner with the sender's avatar and name, the recipient, a gift image
 * that slides in and a running gift count; a gift carrying a reward multiple also shows a short
 * text line, and from 500 up a larger celebration panel with digit images and a sound.
 * onNewAnimaArrive is the entry point: on the UI thread it slides the banner in once, adds the
 * gift amount to the count and restarts a 3.5 s timer. Celebrations wait in gift500Queue, and when
 * the timer has fired and that queue is empty, checkFinish starts the fade-out, whose end resets
 * the state so isBusy turns false. isShowAnima lets a caller test whether a new gift continues the
 * banner on screen, and clear cancels everything and releases the media player.
 */
package com.calrovel.live.giftAnimation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.logger.LogUtil;
import com.quararen.ut.ViewUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.galmeto.base.GiftLinearLayout;
import com.galmeto.base.IgiftView;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.helper.UserInfoManager;

import java.util.ArrayDeque;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class GiftShowView extends RelativeLayout implements IgiftView {
    /**
     * Marks that the slide-in has already run for the current banner; currentAnimaStep returns to
     * 0 when the fade-out ends or clear runs, so the next gift slides in again.
     */
    private static final int STEP_SHOW = 1;


    /**
     * 默认的延迟时间
     */
    private static final long TIME_OUT = 3500L;

    private ImageView ivGiftSenderAvatar;
    private TextView tvGiftSenderName;
    private ImageView ivGiftImage;
    private ImageView ivGiftMulti;
    private GiftLinearLayout gllGiftNumRoot;
    private ConstraintLayout rlGiftRoot;
    private ImageView ivGiftRewardBack1;
    private ImageView ivGiftRewardBack2;
    private LinearLayout llGiftBigRewardMultiple;
    private TextView tvGiftMultipleReward;
    private RelativeLayout rlCongratulationRoot;
    private TextView mtvGiftName;

    /**
     * Replaced on every arrival and nulled when the fade-out ends or clear runs; read by
     * isShowAnima and by the sound check in the celebration start callback.
     */
    private volatile GiftAnimationModel currentModel;//当前礼物动画数据
    /**
     * 判断是否正在播放动画
     */
    public volatile boolean isShowAnimaing = false;
    /**
     * Celebration effect: scales from 2 down to 0.5 and back to 1 with a short fade-up, while
     * prizealpha2 holds alpha at 1 only to set how long the whole set lasts.
     */
    AnimatorSet prizeAnimatorSet;
    /**
     * Set through setType; a value of 1 lets the celebration sound play outside the user's own
     * room.
     */
    private int type;

    /**
     * 初始化Gift Translation
     */
    private ObjectAnimator initGiftTranslation;

    public int number = 0;
    /**
     * 移动动画的AnimatorSet
     */
    private AnimatorSet initInAnimatorSet;
    /**
     * 消失 动画的AnimatorSet
     */
    private AnimatorSet initOutAnimatorSet;
    /**
     * Either 0 (banner not yet shown) or STEP_SHOW.
     */
    private int currentAnimaStep = 0;

    /**
     * Celebrations for multiples of 500 or more; the head is the one playing, and a non-empty
     * queue keeps checkFinish from closing the banner.
     */
    private Queue<GiftAnimationModel> gift500Queue = new ArrayDeque<>();
    /**
     * Set by the timer and cleared by each new arrival and by clear; the banner closes only when
     * this is true and the queue is empty.
     */
    private boolean isTimeOut = false;

    /**
     * 超时方法执行器，定时结束动画
     */

    private Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            // Whichever comes last, the timer or the end of the last celebration, triggers the
            // close, because both paths go through checkFinish.
            isTimeOut = true;
            checkFinish();
        }

    };
    /**
     * Its duration is changed per celebration; with its 150 ms delay a set lasts 1750 ms for a
     * fresh celebration (150 + 1600) and 950 ms for a follow-up (150 + 800), since the 500 ms
     * scales end earlier.
     */
    private ObjectAnimator prizealpha2;
    private Animation prizeBackAnimation;
    /**
     * Hides the multiple text; performSmallAnimation posts it with a 2 s delay.
     */
    private Runnable performSmallAnimationRun = new Runnable() {
        @Override
        public void run() {
            tvGiftMultipleReward.setVisibility(GONE);
        }
    };
    /**
     * Digit images indexed by digit value 0 to 9, used by loadWinMultiple to draw the multiple.
     */
    private int[] numbers = new int[]{
            R.mipmap.shuzi0,
            R.mipmap.shuzi1,
            R.mipmap.shuzi2,
            R.mipmap.shuzi3,
            R.mipmap.shuzi4,
            R.mipmap.shuzi5,
            R.mipmap.shuzi6,
            R.mipmap.shuzi7,
            R.mipmap.shuzi8,
            R.mipmap.shuzi9
    };

    /**
     * Each constructor goes through initView, so the child views and all animators exist before
     * any other method runs.
     */
    public GiftShowView(Context context) {
        super(context);
        initView(context);
    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public GiftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The shared slide animator is retargeted for each banner; old listeners are removed first so
     * an earlier banner's url is not loaded again, and the image stays invisible until the slide
     * actually starts after its 30 ms delay.
     */
    private void animGiftImage(final ImageView imageView, final String url) {
        imageView.setVisibility(INVISIBLE);
        initGiftTranslation.setTarget(imageView);
        initGiftTranslation.removeAllListeners();
        initGiftTranslation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(url).error(R.drawable.defult)
                        .override(120, 120).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });
        initGiftTranslation.start();
    }

    /**
     * Example: if the timer fires while a celebration plays, the queue is not empty and nothing
     * happens; when that celebration ends with nothing left queued, its end callback calls this
     * again and the banner fades out.
     */
    private void checkFinish() {

        if (gift500Queue.isEmpty() && isTimeOut) {
            initOutAnimatorSet.setTarget(rlGiftRoot);
            initOutAnimatorSet.start();
        }
    }

    /**
     * Every model is queued; the celebration starts here only if none is running and none is
     * waiting, otherwise the end callback of the running one picks it up. The duration set here
     * applies to the next start of the set.
     */
    private void checkPlayCongratulationAnim(GiftAnimationModel model) {
        if (!prizeAnimatorSet.isRunning() && gift500Queue.isEmpty()) {
            gift500Queue.add(model);
            prizealpha2.setDuration(1600);
            loadCongratulationAnim(model);
        } else {
            gift500Queue.add(model);
            prizealpha2.setDuration(800);
        }
    }

    /**
     * Puts the multiple in orange before a fixed suffix; API 24 and up need the mode flag because
     * the one-argument fromHtml is deprecated there.
     */
    private CharSequence getCharSequence(int multi) {
        CharSequence charSequence;
        if (Build.VERSION.SDK_INT >= 24) {
            charSequence = Html.fromHtml("<font color='#ff9600'>" + multi + "</font>倍奖励", Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml("<font color='#ff9600'>" + multi + "</font>倍奖励");
        }
        return charSequence;
    }

    /**
     * Returns -1 when data or its multiple string is null or empty; otherwise parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    private int getMultiples(GiftAnimationModel model) {

        int multiple = -1;
        GiftAnimationModel.DataBean dataBean = model.data;

        if (dataBean != null && dataBean.getMutil() != null
                && !model.data.getMutil().isEmpty()) {
            multiple = Integer.parseInt(model.data.getMutil());
        }

        return multiple;
    }

    /**
     * 初始化移动动画
     */
    private void initAnima() {
        // The animators are built without targets; each is given its view through setTarget just
        // before it starts. The entry set slides the panel in from -200 px with a bounce and fades
        // it from 0 to 1 in 50 ms.
        ObjectAnimator initInTranslation = new ObjectAnimator();
        initInTranslation.setPropertyName("translationX");
        initInTranslation.setFloatValues(-200f, 0f);
        initInTranslation.setInterpolator(new BounceInterpolator());

        ObjectAnimator initInAlpha = new ObjectAnimator();
        initInAlpha.setPropertyName("alpha");
        initInAlpha.setFloatValues(0f, 1f);

        initInAnimatorSet = new AnimatorSet();
        initInAnimatorSet.playTogether(initInTranslation, initInAlpha);
        initInAnimatorSet.setDuration(50);
        initInAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the panel fully opaque and visible, because the exit set animates the same
                // view's alpha down to 0.
                rlGiftRoot.setAlpha(1.f);
                rlGiftRoot.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Slides the gift image in from -500 px over 300 ms with an overshoot, after a 30 ms
        // delay.
        initGiftTranslation = new ObjectAnimator();
        initGiftTranslation.setPropertyName("translationX");
        initGiftTranslation.setFloatValues(-500f, 0f);
        initGiftTranslation.setDuration(300);
        initGiftTranslation.setStartDelay(30);
        initGiftTranslation.setInterpolator(new OvershootInterpolator());


        ObjectAnimator initOutAlpha = new ObjectAnimator();
        initOutAlpha.setPropertyName("alpha");
        initOutAlpha.setFloatValues(1f, 0f);

        ObjectAnimator initOutTranslation = new ObjectAnimator();
        initOutTranslation.setPropertyName("translationX");
        initOutTranslation.setFloatValues(0f, 350f);


        // Exit: fades the panel from 1 to 0 while shifting it 350 px right, in 50 ms.
        initOutAnimatorSet = new AnimatorSet();
        initOutAnimatorSet.playTogether(initOutAlpha, initOutTranslation);

        initOutAnimatorSet.setDuration(50);
        initOutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the celebration views as soon as the exit begins, before the panel has
                // faded.
                setClearTake();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android a cancelled AnimatorSet also calls onAnimationEnd, so this reset runs
                // even when onNewAnimaArrive cancels the exit; that is why it restores the flag
                // and model afterwards.
                LogUtil.log("computeScroll onAnimationEnd");
                ivGiftMulti.setVisibility(INVISIBLE);
                gllGiftNumRoot.setVisibility(INVISIBLE);
                gllGiftNumRoot.reset();
                rlGiftRoot.setVisibility(INVISIBLE);
                ivGiftImage.setImageResource(R.drawable.defult);
                currentAnimaStep = 0;
                currentModel = null;
                // The count restarts from zero for the next banner.
                showCount = 0;
                isShowAnimaing = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        prizeAnimatorSet = new AnimatorSet();
        ObjectAnimator prizeScaleX = new ObjectAnimator();
        prizeScaleX.setPropertyName("scaleX");
        prizeScaleX.setFloatValues(2f, 0.5f, 1f);
        prizeScaleX.setInterpolator(new OvershootInterpolator());
        prizeScaleX.setDuration(500);

        ObjectAnimator prizeScaleY = new ObjectAnimator();
        prizeScaleY.setPropertyName("scaleY");
        prizeScaleY.setFloatValues(2f, 0.5f, 1f);
        prizeScaleY.setInterpolator(new OvershootInterpolator());
        prizeScaleY.setDuration(500);
        ObjectAnimator prizealpha1 = new ObjectAnimator();
        prizealpha1.setPropertyName("alpha");
        prizealpha1.setFloatValues(0.6f, 1f);
        prizealpha1.setDuration(150);


        prizealpha2 = new ObjectAnimator();
        prizealpha2.setPropertyName("alpha");
        prizealpha2.setFloatValues(1f, 1f);
        prizealpha2.setDuration(2500);
        prizealpha2.setStartDelay(150);

        prizeAnimatorSet.playTogether(prizeScaleX, prizeScaleY, prizealpha1, prizealpha2);

        // Logging the current gift id and uid, when there is a model, is the only effect before
        // the sound check.
        prizeAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (currentModel!=null){
                    Log.d("onAnimationStart 礼物id", ""+currentModel.getId());
                    Log.d("onAnimationStart getUid", ""+currentModel.getUid());
                }
                //自己送出的礼物，在type为1或自己的直播间时播放音效
               if (mediaPlayer != null) {
                   // Sound plays only when the current gift's sender is the signed-in user, and
                   // either type is 1 or the room id equals that user's id as a string.
                   if (type==1||BaseRoomLiveFragment.roomId.equals(UserInfoManager.INSTANCE.getUserIdtoString())){
                       if (currentModel != null) {
                           if (currentModel.getUid() ==  UserInfoManager.INSTANCE.getUserId()) {
                               mediaPlayer.start();
                               mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                   @Override
                                   public void onPrepared(MediaPlayer mp) {
                                       mp.start();
                                   }
                               });
                           }
                       }
                   }

               }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the entry that just played; the queue head is always the celebration on
                // screen. Any entries that arrived meanwhile are merged into one celebration:
                // their multiples are summed into the first one's data, so queued 500 and 600 play
                // once as 1100. The queue then keeps only that merged entry as its head.
                gift500Queue.poll();
                if (!gift500Queue.isEmpty()) {
                    int total = 0;
                    for (GiftAnimationModel model : gift500Queue) {
                        total += getMultiples(model);
                    }
                    GiftAnimationModel model = gift500Queue.peek();
                    model.data.setMutil(total + "");
                    loadCongratulationAnim(model);
                    gift500Queue.clear();
                    gift500Queue.add(model);
                } else {
                    // Nothing left to replay: hide the panel and let checkFinish close the banner
                    // if the timer has already fired.
                    rlCongratulationRoot.setVisibility(GONE);
                    checkFinish();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android follows a cancel with onAnimationEnd, so the queue is still polled after
                // this.
                rlCongratulationRoot.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Created in initView and set to null by clear after release, so the start callback's null
     * check skips the sound from then on.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Told where the celebration panel sits in the window and which gift triggered it, each time a
     * celebration starts.
     */
    public On500AnimaListener on500AnimaListener;


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_new, this, true);
        rlGiftRoot = findViewById(R.id.rlGiftRoot);
        ivGiftSenderAvatar = findViewById(R.id.ivGiftSenderAvatar);
        tvGiftSenderName = findViewById(R.id.tvGiftSenderName);
        mtvGiftName = findViewById(R.id.mtvGiftName);
        ivGiftImage = findViewById(R.id.ivGiftImage);
        ivGiftMulti = (ImageView) findViewById(R.id.ivGiftMulti);
        gllGiftNumRoot = (GiftLinearLayout) findViewById(R.id.gllGiftNumRoot);

        tvGiftMultipleReward = findViewById(R.id.tvGiftMultipleReward);

        rlCongratulationRoot = (RelativeLayout) findViewById(R.id.rl_congratulation_root);
        ivGiftRewardBack1 = findViewById(R.id.ivGiftRewardBack1);
        ivGiftRewardBack2 = findViewById(R.id.ivGiftRewardBack2);

        llGiftBigRewardMultiple = findViewById(R.id.llGiftBigRewardMultiple);


        // MediaPlayer.create returns an already prepared player, or null if creation fails.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.bei_music);

        initAnima();
    }

    /**
     * Sum of gift amounts during one banner; reset by the fade-out end and by clear.
     */
    int showCount;


    /**
     * Restarts the background animation and redraws the multiple before the set starts, so a
     * merged follow-up shows its summed value, such as 1100.
     */
    private void loadCongratulationAnim(GiftAnimationModel giftaModel) {

        rlCongratulationRoot.setVisibility(VISIBLE);
        prizeBackAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim1);
        ivGiftRewardBack2.startAnimation(prizeBackAnimation);
        prizeAnimatorSet.setTarget(rlCongratulationRoot);

        int multiple = getMultiples(giftaModel);
        loadWinMultiple(multiple);

        llGiftBigRewardMultiple.setVisibility(VISIBLE);

        // The target point is computed once, 400 ms after the first celebration so layout has
        // placed the panel: its window position offset by 110 dp right and 60 dp down. Later
        // celebrations reuse the cached point immediately.
        if (targetPointF == null) {
            rlCongratulationRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetPointF = new PointF();
                    int[] xy = new int[2];
                    rlCongratulationRoot.getLocationInWindow(xy);
                    targetPointF.x = xy[0] + ViewUtil.dpToPx(110f);
                    targetPointF.y = xy[1] + ViewUtil.dpToPx(60f);
                    if (on500AnimaListener != null) {
                        on500AnimaListener.onStartPlay(targetPointF, giftaModel);
                    }
                }
            }, 400);
        } else {
            if (on500AnimaListener != null) {
                on500AnimaListener.onStartPlay(targetPointF, giftaModel);
            }
        }

        prizeAnimatorSet.start();
    }

    private PointF targetPointF;


    private synchronized void loadNumber(int number) {
        gllGiftNumRoot.addNumber(number);
    }


    /**
     * Rebuilds the row from scratch: a win image, one digit image per decimal digit, then a coin
     * image. For 1100 the row is win, 1, 1, 0, 0, coins.
     */
    private void loadWinMultiple(int multiple) {
        llGiftBigRewardMultiple.removeAllViews();
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.win);

        ImageView iv2 = new ImageView(getContext());
        iv2.setImageResource(R.drawable.times_coins);

        llGiftBigRewardMultiple.addView(iv);
        char[] chars = String.valueOf(multiple).toCharArray();
        for (char c : chars) {
            // Each char is a digit 0 to 9 here and indexes the numbers table directly.
            int i = Integer.valueOf(String.valueOf(c));
            ImageView iv1 = new ImageView(getContext());
            iv1.setImageResource(numbers[i]);
            llGiftBigRewardMultiple.addView(iv1);
        }

        llGiftBigRewardMultiple.addView(iv2);
    }

    /**
     * Adds this gift's amount to the running count, so gifts of 10 and then 5 show 10 and then 15.
     */
    private void numberAndGiftBackAnim(GiftAnimationModel giftaModel) {
        ivGiftMulti.setVisibility(VISIBLE);
        gllGiftNumRoot.setVisibility(VISIBLE);
        showCount += giftaModel.getGiftAmount();
        loadNumber(showCount);
    }


    /**
     * Removing the pending hide before posting it again means the text hides 2 s after the latest
     * multiple, not the first one.
     */
    private void performSmallAnimation(int multiple) {
        tvGiftMultipleReward.setVisibility(VISIBLE);
        CharSequence charSequence = getCharSequence(multiple);
        tvGiftMultipleReward.setText(charSequence);

        removeCallbacks(performSmallAnimationRun);
        postDelayed(performSmallAnimationRun, 2000);

    }


    /**
     * Hides and empties the celebration views and stops the background animation; shared by the
     * fade-out start and clear.
     */
    private void setClearTake() {
        rlCongratulationRoot.setVisibility(GONE);
        llGiftBigRewardMultiple.removeAllViews();
        tvGiftMultipleReward.setVisibility(GONE);
        if (prizeBackAnimation != null) {
            prizeBackAnimation.cancel();
            ivGiftRewardBack2.clearAnimation();
        }
    }


    @Override
    public void clear() {
        LogUtil.d(" normalGiftAnimationFactory.clear()4");
        if (initInAnimatorSet.isRunning()) {
            initInAnimatorSet.cancel();
        }

        if (initGiftTranslation.isRunning()) {
            initGiftTranslation.cancel();
        }

        if (initOutAnimatorSet.isRunning()) {
            initOutAnimatorSet.cancel();
        }

        // The queue and the timeout flag are cleared before the celebration is cancelled, so its
        // end callback finds nothing to replay and does not start the fade-out.
        gift500Queue.clear();
        isTimeOut = false;
        if (prizeAnimatorSet.isRunning()) {
            prizeAnimatorSet.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        showCount = 0;

        setClearTake();
        ivGiftMulti.setVisibility(INVISIBLE);
        gllGiftNumRoot.setVisibility(INVISIBLE);
        gllGiftNumRoot.reset();
        rlGiftRoot.setVisibility(INVISIBLE);
        currentAnimaStep = 0;
        gift500Queue.clear();
        ivGiftImage.setImageResource(R.drawable.defult_crop);
        currentModel = null;

        removeCallbacks(alphaRunnable);
        removeCallbacks(performSmallAnimationRun);
        isShowAnimaing = false;
    }

    @Override
    public boolean isBusy() {
        return isShowAnimaing;
    }


    @Override
    public boolean isShowAnima(@NotNull GiftAnimationModel giftaModel) {
        if (currentModel == null || currentModel.getName() == null
                || currentModel.getUserName() == null || !isShowAnimaing
                || !currentModel.getName().equals(giftaModel.getName())
                || !currentModel.getUserName().equals(giftaModel.getUserName())) {
            return false;
        }

        boolean flag = TextUtils.equals(currentModel.id, giftaModel.id);
        if (!TextUtils.isEmpty(currentModel.getOtherUserId()) && !TextUtils.isEmpty(giftaModel.getOtherUserId())) {
            flag = flag && currentModel.getOtherUserId().equals(giftaModel.getOtherUserId());
        }

        return flag;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching runs clear, which cancels pending timers and animators and releases the media
        // player.
        super.onDetachedFromWindow();
        clear();
    }

    public interface On500AnimaListener {
        void onStartPlay(PointF startPoint, GiftAnimationModel model);
    }


    @Override
    public void onNewAnimaArrive(@NotNull GiftAnimationModel giftaModel) {
        isShowAnimaing = true;
        isTimeOut = false;
        currentModel = giftaModel;

        final GiftAnimationModel giftamodel = giftaModel;
        post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the exit fires its end callback, which nulls the model and clears the
                // busy flag and the step; the next two lines restore the flag and model, and the
                // step stays 0 so the banner slides in again.
                if (initOutAnimatorSet.isRunning()) {
                    initOutAnimatorSet.cancel();
                    isShowAnimaing = true;
                    currentModel = giftamodel;
                }
                // svgatype 2 selects the large celebration artwork; any other value selects the
                // small one.
                if (giftamodel.getSvgatype() == 2) {//大额
                    ivGiftRewardBack2.setImageResource(R.drawable.win_big_500);
                    ivGiftRewardBack1.setImageResource(R.drawable.win_big_500_bg);
                } else {//小额
                    ivGiftRewardBack2.setImageResource(R.drawable.win_small_500_diamond);
                    ivGiftRewardBack1.setImageResource(R.drawable.win_small_500_bg_diamond);
                }
                // Restarts the close countdown for every new gift.
                removeCallbacks(alphaRunnable);
                postDelayed(alphaRunnable, TIME_OUT);
                tvGiftSenderName.setText(giftaModel.getUserName());
                mtvGiftName.setText(Html.fromHtml("送给 <font color='#ffffff'>" + giftamodel.getOtherName() + "</font>"));

                String url = giftamodel.getUserIconUrl();

                //礼物动画广播显示
                rlGiftRoot.setVisibility(VISIBLE);
                // Only the first gift of a banner loads the avatar and slides the panel and image
                // in; later gifts only update the name, text, multiple and count.
                if (currentAnimaStep == 0) {

                    ImageLoader.with(getContext()).load(url).placeholder(R.drawable.defult_crop)
                            .override(80, 80).error(R.drawable.defult_crop).transform(new CircleCrop()).thumbnail(0.1f).into(ivGiftSenderAvatar);

                    //如果是自己发或者收到礼物 显示礼物真实的画面

                    if (giftaModel.isIs_mysterious()==1&&giftaModel.uid != UserInfoManager.INSTANCE.getUserId()
                            &&giftaModel.cid==1&&Integer.parseInt(giftaModel.getOtherUserId())!=UserInfoManager.INSTANCE.getUserId()){//其他人送出的神秘礼物
                        animGiftImage(ivGiftImage, "http://static.example/default/mysterious.png");
                    }else {
                        animGiftImage(ivGiftImage, giftaModel.getImg());
                    }

                    initInAnimatorSet.setTarget(rlGiftRoot);
                    initInAnimatorSet.start();
                    currentAnimaStep = GiftShowView.STEP_SHOW;
                }

                // A multiple of 500 or more queues a celebration and also shows the text, 1 to 499
                // shows only the text, and the -1 default shows neither; 600 triggers both.
                int times = getMultiples(giftaModel);
                if (times >= 500) {
                    checkPlayCongratulationAnim(giftaModel);
                }

                if (times > 0) {
                    performSmallAnimation(times);
                }

                // Every arrival adds to the count, whether or not it carries a multiple.
                numberAndGiftBackAnim(giftaModel);
            }
        });
    }

    /**
     * Read only by the sound check when a celebration starts.
     */
    public void setType(int type) {
        this.type = type;
    }
}
