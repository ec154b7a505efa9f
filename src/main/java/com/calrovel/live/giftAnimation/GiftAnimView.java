package com.calrovel.live.giftAnimation;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calrovel.live.giftAnimation.anim.GiftShowView;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.MsgModel;
import com.galmeto.base.IgiftView;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.widget.AnimationFactory;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.base.weigdt.EntryEffectsView;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The video room's gift overlay: two gift card lanes (a repeat of the gift a lane shows adds to its
 * count), big gifts' SVGA one after another (a failed one is skipped), the coins thrown from a big
 * win to the gift button, the special entrance banner and the San Guo float. Each gift also gives
 * the room a gift line, and the server's line for it (showMsg) as a chat notice.
 */
public class GiftAnimView extends FrameLayout implements LifecycleObserver {
    private static final long ENTRY_SHOW_TIME = 3000L;
    private static final int LANES = 2;

    private final LinearLayout laneBox;
    private final List<IgiftView> lanes = new ArrayList<>();
    private final AnimationFactory factory = new AnimationFactory(lanes);
    private final SVGAImageView svgaView;
    private final LinkedList<String> svgaQueue = new LinkedList<>();
    private EntryEffectsView entryView;
    private final TextView sanGuoView;
    private final Gif500CoinView coinView;
    private View coinEndView;
    private OnGiftAnimNotifyListener listener;
    private final Runnable hideEntry = () -> entryView.setVisibility(GONE);

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        laneBox = new LinearLayout(context);
        laneBox.setOrientation(LinearLayout.VERTICAL);
        addView(laneBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        for (int i = 0; i < LANES; i++) {
            GiftShowView lane = new GiftShowView(context);
            lane.on500AnimaListener = (point, model) -> throwCoins(point);
            laneBox.addView(lane);
            lanes.add(lane);
        }
        entryView = new EntryEffectsView(context);
        entryView.setVisibility(GONE);
        addView(entryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                nextSvga();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sanGuoView = new TextView(context);
        sanGuoView.setTextColor(Color.parseColor("#FFD200"));
        sanGuoView.setTextSize(18);
        sanGuoView.setVisibility(GONE);
        addView(sanGuoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        coinView = new Gif500CoinView(context, null);
        coinView.setCoinDrawable();
        addView(coinView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** room is the fragment hosting the overlay; big wins throw their coins to endView. */
    public void initGiftAnim(Fragment room, View endView) {
        coinEndView = endView;
    }

    public void setOnGiftAnimNotifyListener(OnGiftAnimNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * type 1: the user's own gift, 2: someone else's; otherName (the host's name) names the
     * receiver when the model has none. allWorld: a big gift of another room, only its SVGA plays.
     */
    public void startGiftAnim(GiftAnimationModel model, int type, String otherName, boolean allWorld) {
        if (TextUtils.isEmpty(model.getOtherName())) {
            model.setOtherName(otherName);
        }
        if (!TextUtils.isEmpty(model.getSvga())) {
            svgaQueue.add(model.getSvga());
            if (svgaQueue.size() == 1) {
                playSvga();
            }
        }
        if (allWorld) {
            return;
        }
        for (IgiftView lane : lanes) {
            ((GiftShowView) lane).setType(type);
        }
        factory.onNewAnimaArrive(model);
        if (listener != null) {
            GiftInfoMsgModel line = new GiftInfoMsgModel();
            line.uid = String.valueOf(model.getUid());
            line.nickname = model.getUserName();
            line.avatar = model.getUserIconUrl();
            line.content = "送给 " + model.getOtherName() + " " + model.getName() + " x" + model.getGiftAmount();
            line.img = model.getImg();
            listener.setGiftInfoChatLine(line);
            if (model.data != null && !TextUtils.isEmpty(model.data.getShowMsg())) {
                listener.setChatLine(new ChatLineModel().setRoomAnnounceModel(model.data.getShowMsg(), 1));
            }
        }
    }

    private void playSvga() {
        if (svgaQueue.isEmpty()) {
            return;
        }
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(svgaQueue.peek()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    nextSvga();
                }
            });
        } catch (Exception e) {
            nextSvga();
        }
    }

    private void nextSvga() {
        svgaQueue.poll();
        svgaView.setImageDrawable(null);
        playSvga();
    }

    /** A big win's card asks for the coins: they fly from its point to the gift button. */
    private void throwCoins(PointF start) {
        if (coinEndView == null) {
            return;
        }
        int[] xy = new int[2];
        coinEndView.getLocationOnScreen(xy);
        coinView.setDiamondNum(8, 15);
        coinView.showAnima(start, new PointF(xy[0] + coinEndView.getWidth() / 2f, xy[1]), new AnimatorListenerAdapter() {
        });
    }

    /** The special entrance of a visitor: the banner of its level with its text, for a while. */
    public void enterEffects(MsgModel model) {
        int level = TextUtils.isEmpty(model.vipLevel) ? 0 : Integer.parseInt(model.vipLevel);
        entryView.showImageEffects(null, model.medalImg);
        entryView.setEntryEffects(level);
        entryView.setContent(model.normal_Msg);
        entryView.setVisibility(VISIBLE);
        removeCallbacks(hideEntry);
        postDelayed(hideEntry, ENTRY_SHOW_TIME);
    }

    /** San Guo flowers: who scattered them and how many, floating up and fading. */
    public void sanGuoAnim(String nickname, int amount) {
        sanGuoView.animate().cancel();
        sanGuoView.setText(nickname + " 撒花 x" + amount);
        sanGuoView.setTranslationY(0);
        sanGuoView.setAlpha(1);
        sanGuoView.setVisibility(VISIBLE);
        sanGuoView.animate().translationY(-200).alpha(0).setDuration(2000)
                .withEndAction(() -> sanGuoView.setVisibility(GONE)).start();
    }

    /** Leaving the room: every lane, queue and banner is cleared. */
    public void clearContent() {
        factory.onDestroy();
        svgaQueue.clear();
        svgaView.stopAnimation(true);
        removeCallbacks(hideEntry);
        entryView.setVisibility(GONE);
        sanGuoView.animate().cancel();
        sanGuoView.setVisibility(GONE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clearContent();
    }

    public interface OnGiftAnimNotifyListener {
        void setChatLine(ChatLineModel chatLineModel);

        void setGiftInfoChatLine(GiftInfoMsgModel giftInfoMsgModel);
    }
}
