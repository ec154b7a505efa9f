/*
 * Turns incoming gift events into on-screen effects. These are the three gift slots, a flying top
 * banner, full-screen SVGA or transparent MP4 playback, a reward panel, a big luck view, and
 * flying icon animations built from ObjectAnimators. All child views come from gift_send_layout,
 * inflated into this view by initViews, which every constructor runs before any other method can
 * be called. SVGA and MP4 share the screen by hiding each other's view when they start. An MP4 or
 * SVGA item of type 12 also launches a coin flight through playChestGift. The flight methods add a
 * temporary icon and a "+ N" label, and remove both when their animators end.
 */
package com.quararen.gift.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenrinor.player.PlayerStatusListener;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.base.been.GiftLuckBean;
import com.quararen.base.been.GiftMsgBean;
import com.quararen.base.been.GiftPoint;
import com.quararen.base.been.Mp4UrlBean;
import com.quararen.base.been.SVGUrlBean;
import com.quararen.base.been.TopNotifyBean;
import com.quararen.base.been.im.MsgGiftMsg;
import com.quararen.base.utils.ImgUtil;
import com.quararen.base.weigdt.BigLuckGiftView;
import com.quararen.base.weigdt.DCBTextView;
import com.quararen.gift.R;
import com.quararen.ut.ScreenUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.trojx.dancingnumber.DancingNumberView;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts several independent display channels (gift slots, top notify, SVGA, MP4, luck reward, big
 * luck), each fed by its own queue and drained one item per handler message on the handler's
 * looper. Each add method posts a message only when its queue goes from empty to one item. After
 * that, the chain depends on each animation's end (or error) callback posting the next message.
 */
public class GiftAnimView extends ConstraintLayout {
    //普通的礼物图片动画
    private LuckGiftAnimView luckAnimView1, luckAnimView2, luckAnimView3;
    //飞屏
    private GiftTopNotifyAnim topNotifyAnim;
    //切换到svg的方式做展示
    private SVGAImageView svgaView;
    //大幸运礼物
    private BigLuckGiftView bigLuckGiftView;
    //金额
    private DancingNumberView coinView;
    //头像背景
    private ImageView avatarBg;
    /**
     * Filled only by showUserInfo.
     */
    private TextView nicknameView;
    private RelativeLayout goddessBottomLayout;
    private TextView topMessageView;
    private LuckGiftRewardView luckRewardView;
    /**
     * Filled in initViews in the order slot 1, 2, 3. dispatchToLuckView scans in this order, so
     * earlier slots win ties.
     */
    private List<LuckGiftAnimView> luckAnimViews = new ArrayList<>();
    /**
     * Read once in initViews from ScreenUtil. They serve as the off-screen parking spot for flying
     * icons and, halved, as the screen centre in playGiftWithEnd.
     */
    private int screenWidth, screenHeight;
    /**
     * Set to 100dp. It is how far the "+ N" label rises while it fades out.
     */
    private int floatDistance;
    private MyHandler handler;
    private SVGAParser svgaParser;
    /**
     * Set by playSvga. It is cleared by onFinished, onError, a malformed URL or clearAll, and
     * while true enqueueSvga does not post MSG_SVGA.
     */
    private boolean svgaPlaying = false;
    private TranspVideoPlayer videoPlayer;
    /**
     * Set by playMp4 and cleared by the player listener on state 9 or 10, or by clearAll.
     */
    private boolean mp4Playing = false;
    /**
     * Assigned by the handler just before playMp4, so the status listener can check the finished
     * item's type when playback reaches state 9.
     */
    private Mp4UrlBean currentMp4Bean;
    //幸运礼物中奖队列
    BlockingQueue<GiftLuckBean> luckGiftQueue = new LinkedBlockingQueue<>();

    //svg礼物播放队列
    BlockingQueue<SVGUrlBean> svgaQueue = new LinkedBlockingQueue<>();

    /**
     * MP4 play queue. addMp4 never adds an item whose URL is empty or null.
     */
    BlockingQueue<Mp4UrlBean> mp4Queue = new LinkedBlockingQueue<>();

    //普通礼物播放队列
    BlockingQueue<GiftMsgBean> giftMsgQueue = new ArrayBlockingQueue<>(500);

    //飞屏的队列
    BlockingQueue<TopNotifyBean> topNotifyQueue = new LinkedBlockingQueue<>();

    //大幸运礼物的队列
    BlockingQueue<MsgGiftMsg> bigLuckQueue = new LinkedBlockingQueue<>();

    /**
     * Registered on videoPlayer in initViews. It is the only place the MP4 chain advances.
     */
    private PlayerStatusListener playerStatusListener = new PlayerStatusListener() {
        @Override
        public void onPlayStateChanged(int i) {
            // State 9 (done) and state 10 (error) both hide and stop the player and post MSG_MP4
            // to advance the queue.
            if (i == 9) {
                videoPlayer.setVisibility(GONE);
                // Type 12 starts the coin flight only after the video finishes, unlike SVGA, where
                // it starts as soon as parsing completes.
                if (currentMp4Bean.getType() == 12) {
                    //闯关宝箱动画
                    //播放金币动画
                    playChestGift(currentMp4Bean.getNum(),
                            currentMp4Bean.getGifIcon(),
                            currentMp4Bean.getStartPosition(),
                            currentMp4Bean.getMidPosition(),
                            currentMp4Bean.getEndPosition());
                }
                mp4Playing = false;
                videoPlayer.stop();
                sendMessage(MSG_MP4);
            } else if (i == 10) {
                videoPlayer.setVisibility(GONE);
                mp4Playing = false;
                videoPlayer.stop();
                sendMessage(MSG_MP4);
            }
        }

        @Override
        public void onPlayModeChanged(int i) {

        }
    };

    /**
     * Message what codes, one per channel. MyHandler tests each with its own if, so only the
     * matching block runs for a message.
     */
    private static final int MSG_SVGA = 0x1111;
    private static final int MSG_GIFT = 0x2222;
    private static final int MSG_TOP_NOTIFY = 0x3333;
    private static final int MSG_LUCK_GIFT = 0x4444;

    private static final int MSG_BIG_LUCK = 0x5555;

    private static final int MSG_MP4 = 0x6666;
    /**
     * The flight methods cast this to Activity for image loading, so they need the view to be
     * built with an Activity context.
     */
    private Context context;

    /**
     * An argument of 0 (View.VISIBLE) gives 200dp. Any other value gives 260dp. initViews starts
     * the view at 340dp until this is called.
     */
    public void setTopHeight(int visibility) {
        if (visibility == 0) {
            topMessageView.setHeight(DensityUtil.dp2px(200));
        } else {
            topMessageView.setHeight(DensityUtil.dp2px(260));
        }
    }

    /**
     * Empties every queue, clears the play flags and drops every pending handler message, so no
     * queued drain fires afterwards. bigLuckGiftView is not touched. A running SVGA animation is
     * stopped; playback already running in videoPlayer is not stopped here, only its flag is
     * cleared, so the next enqueue can start.
     */
    public void clearAll() {
        giftMsgQueue.clear();
        topNotifyQueue.clear();
        svgaQueue.clear();
        mp4Queue.clear();
        luckGiftQueue.clear();
        bigLuckQueue.clear();
        // Resetting the slots frees them, so gifts queued after the clear can dispatch at once.
        for (LuckGiftAnimView luckGiftAnimView : luckAnimViews) {
            luckGiftAnimView.reset();
        }
        svgaView.stopAnimation();
        svgaPlaying = false;
        mp4Playing = false;
        // A null token removes every pending message and callback on this handler, including a
        // MSG_GIFT retry loop that is in progress.
        handler.removeCallbacksAndMessages(null);
        topNotifyAnim.stop();
        topNotifyAnim.reset();
    }

    /**
     * Created with the no-argument Handler constructor in initViews, so it runs on the looper of
     * the thread that built the view. Queue draining and the play flags are touched from that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {


            if (msg.what == MSG_SVGA) {
                // An empty queue ends the chain. The next enqueueSvga sees size 1 and starts it
                // again.
                if (svgaQueue.peek() == null) {
                    return;
                }
                playSvga(svgaQueue.poll());
            }
            if (msg.what == MSG_MP4) {
                if (mp4Queue.peek() == null) {
                    return;
                }
                // Stored before playMp4 so the listener can read the type when this item ends.
                currentMp4Bean = mp4Queue.poll();
                playMp4(currentMp4Bean);
            }
            if (msg.what == MSG_GIFT) {
                //礼物显示队列里面还有数据的情况下
                if (giftMsgQueue.size() == 0) return;
                if (giftMsgQueue.peek() == null) return;

                GiftMsgBean giftMsgBean = giftMsgQueue.poll();
                //先看看屏幕上是否有空余？
                if (!dispatchToLuckView(giftMsgBean)) {
                    //没空余 重新加入队列再显示
                    giftMsgQueue.add(giftMsgBean);
                }
                // Posted even after the last item. The next turn finds the queue empty and stops,
                // and addGiftMsg restarts it.
                GiftAnimView.this.sendMessage(MSG_GIFT);
            }
            if (msg.what == MSG_TOP_NOTIFY) {
                if (topNotifyQueue.peek() == null) return;
                // While a banner runs, the message is ignored. Its onAnimationEnd callback posts
                // the next one.
                if (topNotifyAnim.isAnimating) {
                    return;
                }

                topNotifyAnim.show(topNotifyQueue.poll(), new GiftTopNotifyAnim.onAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        GiftAnimView.this.sendMessage(MSG_TOP_NOTIFY);
                    }
                });

            }
            //幸运礼物
            if (msg.what == MSG_LUCK_GIFT) {
                if (luckGiftQueue.peek() == null) return;
                // 幸运礼物展示
                showLuckReward(luckGiftQueue.poll());
                // The next reward is posted immediately, not on any end event. A burst of wins is
                // pushed to luckRewardView one after another within a few message turns.
                GiftAnimView.this.sendMessage(MSG_LUCK_GIFT);
            }

            //大幸运
            if (msg.what == MSG_BIG_LUCK) {
                if (bigLuckQueue.peek() == null) return;
                //显示大幸运中奖动画，
                bigLuckGiftView.show(bigLuckQueue.poll());
            }
        }
    }

    /**
     * Looks up every child view, creates the handler and wires the end callbacks that keep the MP4
     * and big luck chains moving. The handler must exist before any add method runs.
     */
    private void initViews() {
        screenWidth = ScreenUtil.getScreenWidth();
        screenHeight = ScreenUtil.getScreenHeight();

        floatDistance = DensityUtil.dp2px(100);

        // Passing this as root attaches the inflated layout directly to this view. The returned
        // View is this view, so the lookups search its children.
        View halfLayer = ViewGroup.inflate(context, R.layout.gift_send_layout, this);
        luckAnimView1 = halfLayer.findViewById(R.id.anim_view_luck1);
        luckAnimView2 = halfLayer.findViewById(R.id.anim_view_luck2);
        luckAnimView3 = halfLayer.findViewById(R.id.anim_view_luck3);

        topNotifyAnim = halfLayer.findViewById(R.id.top_danmu_one);

        bigLuckGiftView = halfLayer.findViewById(R.id.big_luck_lv);

        coinView = halfLayer.findViewById(R.id.dnvCoin);
        avatarBg = halfLayer.findViewById(R.id.ivHeadImgBg);
        nicknameView = halfLayer.findViewById(R.id.tvNickname);
        goddessBottomLayout = halfLayer.findViewById(R.id.llGoddessBottom);
        topMessageView = halfLayer.findViewById(R.id.top_mg);
        svgaView = halfLayer.findViewById(R.id.iv_svg);
        videoPlayer = halfLayer.findViewById(R.id.transVideoView);
        luckRewardView = halfLayer.findViewById(R.id.fl_reward);
        handler = new MyHandler();
        // Cleared before adding, so the list holds exactly the three slots.
        luckAnimViews.clear();
        luckAnimViews.add(luckAnimView1);
        luckAnimViews.add(luckAnimView2);
        luckAnimViews.add(luckAnimView3);
        topMessageView.setHeight(DensityUtil.dp2px(340));
        // Once this listener is registered, the end or error of each video posts MSG_MP4.
        videoPlayer.addPlayerStatusListener(playerStatusListener, true);

        bigLuckGiftView.setAnimRunEndListener(new BigLuckGiftView.AnimRunEndListener() {
            @Override
            public void onAnimRunEnd() {
                sendMessage(MSG_BIG_LUCK);
            }
        });

    }

    /**
     * Each constructor stores the context before initViews, because inflation and the flight
     * methods read that field.
     */
    public GiftAnimView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void enqueueSvga(final SVGUrlBean svgUrlBean) {
        svgaQueue.add(svgUrlBean);
        // If an animation is already playing, its onFinished posts the next message instead. If
        // more than one item is already queued, a drain is already pending.
        if (svgaQueue.size() == 1 && !svgaPlaying) {
            sendMessage(MSG_SVGA);
        }
    }


    public void showSvga(final SVGUrlBean svgUrlBean) {
        // The scale type stays on svgaView, so it also applies to every later SVGA, including ones
        // queued through enqueueSvga directly.
        svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        enqueueSvga(svgUrlBean);
    }

    /**
     * Two passes pick a slot. The first takes a showing slot that canAccept the gift. The second
     * takes, in list order, the first slot that is idle or accepts it. For example, with slot 1
     * showing another gift, slot 2 idle and slot 3 showing, the gift lands in slot 2. The method
     * returns false only when every slot is showing and none accepts.
     */
    private boolean dispatchToLuckView(GiftMsgBean giftMsgBean) {
        boolean dispatched = false;
        for (LuckGiftAnimView luckGiftAnimView : luckAnimViews) {
            if (luckGiftAnimView.isShowing() && luckGiftAnimView.canAccept(giftMsgBean)) {
                luckGiftAnimView.addGift(giftMsgBean);
                dispatched = true;
                break;
            }
        }
        if (!dispatched) {
            for (LuckGiftAnimView luckGiftAnimView : luckAnimViews) {
                if (!luckGiftAnimView.isShowing()) {
                    luckGiftAnimView.addGift(giftMsgBean);
                    dispatched = true;
                    break;
                }
                if (luckGiftAnimView.canAccept(giftMsgBean)) {
                    luckGiftAnimView.addGift(giftMsgBean);
                    dispatched = true;
                    break;
                }
            }
        }
        return dispatched;
    }

    public void addGiftMsg(GiftMsgBean giftMsgBean) {
        // The queue is an ArrayBlockingQueue of 500. Once 500 gifts are waiting, add throws
        // IllegalStateException.
        giftMsgQueue.add(giftMsgBean);
        //如果之前没有礼物展示的话 ，开始展示礼物
        if (giftMsgQueue.size() == 1) {
            sendMessage(MSG_GIFT);
        }
    }

    public void addTopNotify(TopNotifyBean topNotifyBean) {
        topNotifyQueue.add(topNotifyBean);
        //如果之前没有礼物展示的话 ，开始展示礼物
        if (topNotifyQueue.size() == 1) {
            // If a banner is animating, its end callback will drain the queue, so no message is
            // posted.
            if (!topNotifyAnim.isAnimating)
                sendMessage(MSG_TOP_NOTIFY);
        }
    }

    public void addMp4(Mp4UrlBean mp4UrlBean) {
        // TextUtils.isEmpty is true for both null and "", so such items are dropped before they
        // are queued.
        if (TextUtils.isEmpty(mp4UrlBean.getGiftUrl())) {
            return;
        }
        mp4Queue.add(mp4UrlBean);
        if (mp4Queue.size() == 1) {
            if (!mp4Playing) {
                sendMessage(MSG_MP4);
            }
        }
    }

    public void addLuckGift(GiftLuckBean giftLuckBean) {
        luckGiftQueue.add(giftLuckBean);
        //如果之前没有礼物展示的话 ，开始展示礼物
        if (luckGiftQueue.size() == 1) {
            sendMessage(MSG_LUCK_GIFT);
        }
    }

    public void addBigLuckMsg(MsgGiftMsg msgGiftMsg) {
        bigLuckQueue.add(msgGiftMsg);
        if (bigLuckQueue.size() == 1) {
            // A running big luck animation posts MSG_BIG_LUCK itself when it ends.
            if (!bigLuckGiftView.isRunning())
                sendMessage(MSG_BIG_LUCK);
        }
    }

    //显示小礼物动画
    public void playGiftFlight(final GiftMsgBean giftMsgBean) {

        // Plays in three stages after a 1000 ms start delay. First the icon rises 150px above the
        // start point at x = startX - 50 while growing 1 to 3 times over 1000 ms. Then, after 500
        // ms, it flies to the end point while shrinking back over 1000 ms. For a start point of
        // (300, 800) the first stage moves it from (250, 800) to (250, 650).
        final int startX = giftMsgBean.getStartPoint().getX();
        final int startY = giftMsgBean.getStartPoint().getY();

        final int offsetXGift = startX - 50;
        final int offsetYGift = startY - 150;


        final int endX = giftMsgBean.getEndPoint().getX();
        final int endY = giftMsgBean.getEndPoint().getY();

        final ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams laypurt = new FrameLayout.LayoutParams(100, 100);
        imageView.setLayoutParams(laypurt);
        imageView.setEnabled(true);
        // Parked at the bottom-right screen corner so the icon stays out of view during the start
        // delay, before the animator sets x and y.
        imageView.setX(screenWidth);
        imageView.setY(screenHeight);
        addView(imageView);
        ImgUtil.INSTANCE.loadImageInActivity(((Activity) context), giftMsgBean.getGiftIcon(), imageView);

        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat("scaleY", 1f, 3f);
        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat("scaleX", 1f, 3f);
        PropertyValuesHolder transaY = PropertyValuesHolder.ofFloat("y", startY, offsetYGift);
        PropertyValuesHolder transaX = PropertyValuesHolder.ofFloat("x", offsetXGift, offsetXGift);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, transaX, transaY, scaleYOut, scaleXOut);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.setDuration(1000);


        AnimatorSet animatorSet = new AnimatorSet();

        PropertyValuesHolder transaIn;
        PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
        PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);


        // An end point of (0, 0) means no target. The second stage only shrinks the icon in place
        // at the peak.
        if (endX == 0 && endY == 0) {
            transaIn = PropertyValuesHolder.ofFloat("y", offsetYGift, offsetYGift);
            transaX = PropertyValuesHolder.ofFloat("x", offsetXGift, offsetXGift);

        } else {
            transaIn = PropertyValuesHolder.ofFloat("y", offsetYGift, endY);
            transaX = PropertyValuesHolder.ofFloat("x", offsetXGift, endX);
        }


        final ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(imageView, transaX, transaIn, scaleYIn, scaleXIn);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageDrawable(null);
                removeView(imageView);
                // A count of 0 skips the "+ N" label. playGiftWithEnd always shows it.
                if (giftMsgBean.getGiftNum() != 0) {
                    final DCBTextView giftShowNum = new DCBTextView(context);
                    giftShowNum.setText("+ " + giftMsgBean.getGiftNum());
                    giftShowNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    giftShowNum.setTextColor(Color.parseColor("#FFB700"));
                    giftShowNum.setTextSize(20f);
                    addView(giftShowNum);

                    PropertyValuesHolder transaYNum = null;
                    // The label sits at the end point, rises floatDistance and fades to 0 over 900
                    // ms before it is removed. With an end of (0, 0) it appears at the top-left
                    // corner.
                    transaYNum = PropertyValuesHolder.ofFloat("y", endY, endY - floatDistance);
                    PropertyValuesHolder transaXNum = PropertyValuesHolder.ofFloat("x", endX, endX);
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
                    ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(giftShowNum, transaXNum, transaYNum, alpha);
                    animator3.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            giftShowNum.setText("");
                            removeView(giftShowNum);
                        }
                    });
                    animator3.setDuration(900).start();
                }
            }
        });
        animator2.setStartDelay(500);
        animator2.setDuration(1000);
        animatorSet.play(animator).before(animator2);
        animatorSet.setStartDelay(1000);
        animatorSet.start();

    }

    /**
     * Null inputs or an empty list return without any animation or callback. Each target gets its
     * own flight, started i * 100 ms apart. Only the last one carries the listener, so with 3
     * points the delays are 0, 100 and 200 ms, and the callback fires with the 200 ms flight,
     * which ends last.
     */
    public void playGiftToPoints(final int giftNum, String avatar, String giftIcon, GiftPoint newPoint, ArrayList<GiftPoint> giftPoints, AnimatorListenerAdapter animatorListenerAdapter) {

        if (avatar == null || giftIcon == null || newPoint == null || giftPoints == null || giftPoints.size() == 0)
            return;
        for (int i = 0; i < giftPoints.size(); i++) {
            GiftPoint giftPoint = giftPoints.get(i);
            GiftMsgBean giftMsgBean = new GiftMsgBean();
            giftMsgBean.setGiftUrl(avatar);
            giftMsgBean.setGiftIcon(giftIcon);
            giftMsgBean.setStartPoint(newPoint);
            giftMsgBean.setEndPoint(giftPoint);
            giftMsgBean.setGiftNum(giftNum);
            if (i == giftPoints.size() - 1) {
                //最后一个点带结束回调
                playGiftWithEnd(giftMsgBean, i * 100, animatorListenerAdapter);
            } else {
                playGiftDelayed(giftMsgBean, i * 100);
            }
        }

    }


    /**
     * Same as playGiftToPoints for a single target with no delay. A null argument means the
     * listener is never called.
     */
    public void playGiftAt(final int giftNum, String avatar, String giftIcon, GiftPoint newPoint, GiftPoint point, AnimatorListenerAdapter animatorListenerAdapter) {

        if (avatar == null || giftIcon == null || newPoint == null || point == null)
            return;
        GiftMsgBean giftMsgBean = new GiftMsgBean();
        giftMsgBean.setGiftUrl(avatar);
        giftMsgBean.setGiftIcon(giftIcon);
        giftMsgBean.setStartPoint(newPoint);
        giftMsgBean.setEndPoint(point);
        giftMsgBean.setGiftNum(giftNum);
        playGiftWithEnd(giftMsgBean, 0, animatorListenerAdapter);

    }

    /**
     * Every channel advances through here, so queue handling runs on the handler's looper even
     * when triggered from animation or player callbacks.
     */
    private void sendMessage(int msgId) {
        handler.sendEmptyMessage(msgId);
    }


    //显示幸运礼物中奖情况
    private void showLuckReward(GiftLuckBean giftLuckBean) {
        // Hands the win to the reward view at once. The chain in MyHandler does not wait for the
        // panel to finish.
        luckRewardView.setReward(giftLuckBean);
    }

    private void playSvga(final SVGUrlBean svgUrlBean) {
        // Checked on entry as well, so a second MSG_SVGA cannot start a parallel animation.
        if (svgaPlaying) {
            return;
        }
        svgaPlaying = true;
        // The parser is created on first use and reused for every later item.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);
        }
        // Hides the MP4 surface so the SVGA is the only full-screen effect visible.
        videoPlayer.setVisibility(GONE);
        svgaView.setVisibility(VISIBLE);
        // The callback is replaced for each item. onFinished clears the flag and pulls the next
        // SVGA.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                svgaPlaying = false;
                sendMessage(MSG_SVGA);
            }

            @Override
            public void onRepeat() {
                // Stopping at the first repeat keeps each item to a single pass.
                svgaView.stopAnimation();
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });

        try {
            String urlPath = svgUrlBean.getGiftUrl();
            // Decoding is asynchronous. Until onComplete or onError runs, svgaPlaying stays true
            // and the queue waits.
            svgaParser.decodeFromURL(new URL(urlPath), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // The type 12 coin flight starts as soon as parsing completes, alongside the
                    // SVGA.
                    if (svgUrlBean.getType() == 12) {
                        //闯关宝箱动画
                        //播放金币动画
                        playChestGift(svgUrlBean.getNum(),
                                svgUrlBean.getGifIcon(),
                                svgUrlBean.getStartPosition(),
                                svgUrlBean.getMidPosition(),
                                svgUrlBean.getEndPosition());
                    }
                    if (svgUrlBean.getType() == 21) {
                        // Type 21 builds its dynamic layers from the award list, up to three
                        // winners.
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, buildAwardEntity(svgUrlBean.getAward_list()));
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    } else {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(28.0f);
                        textPaint.setFakeBoldText(true);
                        textPaint.setARGB(255, 255, 255, 255);
                        textPaint.setShadowLayer(0, 0, 0, Color.WHITE);
                        // Other types put the item's content into the layer keyed "word", drawn as
                        // white bold 28px text.
                        dynamicEntity.setDynamicText(svgUrlBean.getContent(), textPaint, "word");
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }

                }

                @Override
                public void onError() {

                    // On parse failure the flag is cleared and the next item plays.
                    svgaPlaying = false;
                    sendMessage(MSG_SVGA);
                }
            });
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            // Recovers the same way as onError, so a bad URL skips to the next item instead of
            // stalling the chain.
            svgaPlaying = false;
            sendMessage(MSG_SVGA);
        }
    }

    //显示动画
    private void playMp4(Mp4UrlBean mp4UrlBean) {
        // A second MSG_MP4 during playback returns here. The item the handler polled and stored in
        // currentMp4Bean is then not played.
        if (mp4Playing) {
            return;
        }
        mp4Playing = true;
        svgaView.setVisibility(GONE);
        videoPlayer.setVisibility(VISIBLE);
        // The end of playback is reported only through playerStatusListener, states 9 and 10.
        videoPlayer.setUp(Uri.parse(mp4UrlBean.getGiftUrl()), null, false);
        videoPlayer.startPlay();
    }

    private void showUserInfo(final View view, final SVGUrlBean svgUrlBean) {
        nicknameView.setText(svgUrlBean.getNickname());
        ImgUtil.INSTANCE.loadCircleCropped(context, svgUrlBean.getAvatar(), avatarBg, R.drawable.base_avter_placeholder);
        // The slide ends at the view's current translation, starting 40px below it.
        float ox = view.getTranslationY();
        // Three keyframes, 0, 0 and 1, keep the view transparent for the first half of its 2000
        // ms, then fade it in over the last 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", ox + 40, ox);
        animator.setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility, the coin text and the counting animation all start when the fade
                // begins, after the 1000 ms start delay.
                view.setVisibility(VISIBLE);
                coinView.setText(svgUrlBean.getAward());
                coinView.dance();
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
        animator.setStartDelay(1000);
        animator.start();

        animator2.setDuration(3000);
        // It has the same start delay as the fade, so both begin together. The slide runs 1000 ms
        // longer.
        animator2.setStartDelay(1000);
        animator2.start();
    }

    public void playChestGift(final int giftNum,
                              String avatar,
                              GiftPoint from,
                              GiftPoint middle,
                              GiftPoint to) {
        // Only null from or to are rejected. A null avatar still reaches the image loader.
        if (from == null || to == null) {
            return;
        }
        GiftMsgBean giftMsgBean = new GiftMsgBean();
        giftMsgBean.setChestIcon(avatar);
        giftMsgBean.setGiftIcon(avatar);
        // middle is stored on the bean, but playGiftFlight moves the icon using only the start and
        // end points.
        giftMsgBean.setMidPoint(middle);
        giftMsgBean.setStartPoint(from);
        giftMsgBean.setEndPoint(to);
        giftMsgBean.setGiftNum(giftNum);
        playGiftFlight(giftMsgBean);

    }

    /**
     * Has no null checks, so the bean needs non-null start and end points.
     */
    public void playGiftDelayed(GiftMsgBean giftMsgBean, int delay) {
        playGiftWithEnd(giftMsgBean, delay, null);
    }

    /**
     * After the delay, the icon flies over 1000 ms from the start point to the screen centre
     * (screenWidth / 2 - 50, screenHeight / 2 - 50), growing 1 to 3 times. It holds there for 1000
     * ms, then flies to the end point while shrinking over 1000 ms. On a 1080 x 2340 screen the
     * centre stop is (490, 1120). The full run is delay + 3000 ms, plus 900 ms for the label.
     */
    public void playGiftWithEnd(final GiftMsgBean giftMsgBean, int delay, final AnimatorListenerAdapter animatorListenerAdapter) {
        final int startX = giftMsgBean.getStartPoint().getX();
        final int startY = giftMsgBean.getStartPoint().getY();

        // Subtracting 50 centres the 100px icon on the screen midpoint before scaling.
        final int offsetXGift = screenWidth / 2 - 50;
        final int offsetYGift = screenHeight / 2 - 50;


        final int endX = giftMsgBean.getEndPoint().getX();
        final int endY = giftMsgBean.getEndPoint().getY();

        final ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams laypurt = new FrameLayout.LayoutParams(100, 100);
        imageView.setLayoutParams(laypurt);
        imageView.setEnabled(true);
        imageView.setX(screenWidth);
        imageView.setY(screenHeight);
        addView(imageView);
        // Throws ClassCastException if context is not an Activity.
        ImgUtil.INSTANCE.loadImageInActivity(((Activity) context), giftMsgBean.getGiftIcon(), imageView);

        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat("scaleY", 1f, 3f);
        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat("scaleX", 1f, 3f);
        PropertyValuesHolder transaY = PropertyValuesHolder.ofFloat("y", startY, offsetYGift);
        PropertyValuesHolder transaX = PropertyValuesHolder.ofFloat("x", startX, offsetXGift);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, transaX, transaY, scaleYOut, scaleXOut);
        animator.setDuration(1000);


        AnimatorSet animatorSet = new AnimatorSet();

        PropertyValuesHolder transaIn;
        PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
        PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);

        transaIn = PropertyValuesHolder.ofFloat("y", offsetYGift, endY);
        transaX = PropertyValuesHolder.ofFloat("x", offsetXGift, endX);

        final ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(imageView, transaX, transaIn, scaleYIn, scaleXIn);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageDrawable(null);
                removeView(imageView);

                final DCBTextView giftShowNum = new DCBTextView(context);
                // The label is shown for every count, including "+ 0".
                giftShowNum.setText("+ " + giftMsgBean.getGiftNum());
                giftShowNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                giftShowNum.setTextColor(Color.parseColor("#FFB700"));
                giftShowNum.setTextSize(20f);
                addView(giftShowNum);

                PropertyValuesHolder transaYNum = null;
                transaYNum = PropertyValuesHolder.ofFloat("y", endY, endY - floatDistance);
                PropertyValuesHolder transaXNum = PropertyValuesHolder.ofFloat("x", endX, endX);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
                ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(giftShowNum, transaXNum, transaYNum, alpha);
                animator3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        giftShowNum.setText("");
                        removeView(giftShowNum);
                    }
                });

                animator3.setDuration(900).start();
                // The caller's listener fires when the icon lands, while the "+ N" label is still
                // animating, and receives animator2.
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        animator2.setStartDelay(1000);
        animator2.setDuration(1000);
        animatorSet.play(animator).before(animator2);
        animatorSet.setStartDelay(delay);
        animatorSet.start();

    }


    /**
     * Fills the dynamic layers for up to three winners. Entry 0 maps to name, gold and avatar,
     * entry 1 to name2, gold2 and avatar2, and entry 2 to name3, gold3 and avatar3. Entries past
     * the third are ignored, and an empty list yields an empty entity. Each listed winner needs a
     * non-null nickname, since its length is read.
     */
    private SVGADynamicEntity buildAwardEntity(List<SVGUrlBean.AwardListBean> list) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        // Names use a yellow 23px paint and coin amounts a yellow 22px paint.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(23);
        TextPaint textPaint1 = new TextPaint();
        textPaint1.setColor(Color.YELLOW);
        textPaint1.setTextSize(22);
        if (list.size() > 0) {
            StaticLayout topTextLayout = new StaticLayout(list.get(0).getNickname(), 0, list.get(0).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout, "name");
            String str = "获得金币" + list.get(0).getAward();
            StaticLayout topTextLayout1 = new StaticLayout(str, 0, str.length(), textPaint1, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout1, "gold");
            dynamicEntity.setDynamicImage(list.get(0).getAvatar(), "avatar");
        }
        if (list.size() > 1) {

            String str = "获得金币" + list.get(1).getAward();

            StaticLayout topTextLayout = new StaticLayout(list.get(1).getNickname(), 0, list.get(1).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout, "name2");

            StaticLayout topTextLayout1 = new StaticLayout(str, 0, str.length(), textPaint1, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout1, "gold2");
            dynamicEntity.setDynamicImage(list.get(1).getAvatar(), "avatar2");
        }
        if (list.size() > 2) {
            StaticLayout topTextLayout = new StaticLayout(list.get(2).getNickname(), 0, list.get(2).getNickname().length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout, "name3");
            String str = "获得金币" + list.get(2).getAward();
            StaticLayout topTextLayout1 = new StaticLayout(str, 0, str.length(), textPaint1, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            dynamicEntity.setDynamicText(topTextLayout1, "gold3");
            dynamicEntity.setDynamicImage(list.get(2).getAvatar(), "avatar3");
        }
        return dynamicEntity;
    }

}
