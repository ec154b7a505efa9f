/*
 * Shows one gift card whose state is shared by arrivals, the timeout and clear: currentModel,
 * showCount and isShowAnimaing. The first arrival after idle fills the header and shows the card.
 * Each arrival adds to the count and restarts the timeout. Two posted runnables are at work:
 * timeoutRun hides and resets the card, and hideMultipleRun hides only the multiplier. isShowAnima
 * tells a caller whether a gift matches the card on screen, and isBusy tells whether any card is
 * showing.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.base.IgiftView;
import com.galmeto.base.R;
import com.galmeto.base.bean.GiftAnimationModel;
import com.quararen.imageloader.ImageLoader;

/**
 * The voice room's gift card lane: sender, receiver, gift image and the running count of one
 * sender's gift; repeats of the same gift add to the count and keep the card up until 3500 ms
 * after the last one. A multiplier shows "N倍奖励" for 2 s; 500 or more also tells
 * on500AnimaListener (the room vibrates for the user's own wins). The type (1 sent here, 2 from
 * IM) is set by the room before each gift.
 */
public class VoiceGiftShowView extends RelativeLayout implements IgiftView {
    /**
     * Each arrival restarts this timer, so it measures from the latest gift.
     */
    private static final long TIME_OUT = 3500L;

    private LinearLayout root;
    private ImageView avatarView;
    private TextView senderView;
    private TextView toView;
    private ImageView giftView;
    private TextView countView;
    private TextView multipleView;

    /**
     * Null while idle, and the next arrival then counts as the first.
     */
    private GiftAnimationModel currentModel;
    private boolean isShowAnimaing;
    /**
     * Sum of the gift amounts since the card last finished; finish sets it back to 0.
     */
    private int showCount;
    private int type;
    public On500AnimaListener on500AnimaListener;

    /**
     * Kept as fields so removeCallbacks cancels exactly the instance that was posted.
     */
    private final Runnable timeoutRun = this::finish;
    private final Runnable hideMultipleRun = () -> multipleView.setVisibility(GONE);

    public VoiceGiftShowView(Context context) {
        this(context, null);
    }

    public VoiceGiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_gift_show, this, true);
        root = findViewById(R.id.voiceGiftRoot);
        avatarView = findViewById(R.id.voiceGiftSenderAvatar);
        senderView = findViewById(R.id.voiceGiftSenderName);
        toView = findViewById(R.id.voiceGiftTo);
        giftView = findViewById(R.id.voiceGiftImage);
        countView = findViewById(R.id.voiceGiftCount);
        multipleView = findViewById(R.id.voiceGiftMultiple);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onNewAnimaArrive(GiftAnimationModel giftaModel) {
        // Decided before currentModel is replaced; later arrivals keep the header from the first
        // gift.
        boolean first = currentModel == null;
        isShowAnimaing = true;
        currentModel = giftaModel;
        // Cancelling and then reposting keeps one pending timeout: gifts at 0 ms and 2000 ms hide
        // the card at 5500 ms.
        removeCallbacks(timeoutRun);
        postDelayed(timeoutRun, TIME_OUT);
        if (first) {
            senderView.setText(giftaModel.getUserName());
            toView.setText(Html.fromHtml("送给 <font color='#ffffff'>" + giftaModel.getOtherName() + "</font>"));
            ImageLoader.with(getContext()).load(giftaModel.getUserIconUrl()).into(avatarView);
            ImageLoader.with(getContext()).load(giftaModel.getImg()).into(giftView);
            root.setVisibility(VISIBLE);
        }
        // Amounts 1 and then 10 show "x11".
        showCount += giftaModel.getGiftAmount();
        countView.setText("x" + showCount);

        int multiple = getMultiples(giftaModel);
        // No multiplier gives -1, and a multiplier of 0 is skipped too.
        if (multiple > 0) {
            multipleView.setText(Html.fromHtml("<font color='#ff9600'>" + multiple + "</font>倍奖励"));
            multipleView.setVisibility(VISIBLE);
            removeCallbacks(hideMultipleRun);
            // A repeated multiplier restarts the 2 s before it hides.
            postDelayed(hideMultipleRun, 2000);
        }
        if (multiple >= 500 && on500AnimaListener != null) {
            int[] xy = new int[2];
            // The top-left of the card in window coordinates becomes the start point handed to the
            // listener.
            root.getLocationInWindow(xy);
            on500AnimaListener.onStartPlay(new PointF(xy[0], xy[1]), giftaModel);
        }
    }

    /** -1 when the gift won no multiplier. */
    private int getMultiples(GiftAnimationModel model) {
        GiftAnimationModel.DataBean data = model.getData();
        if (data == null || TextUtils.isEmpty(data.getMutil())) {
            return -1;
        }
        // A value that is not a number throws NumberFormatException here.
        return Integer.parseInt(data.getMutil());
    }

    /**
     * INVISIBLE rather than GONE keeps the card's layout space. When the timeout itself runs this,
     * nothing is left pending.
     */
    private void finish() {
        removeCallbacks(hideMultipleRun);
        multipleView.setVisibility(GONE);
        root.setVisibility(INVISIBLE);
        currentModel = null;
        showCount = 0;
        isShowAnimaing = false;
    }

    /** Same gift (id and name), same sender and same receiver as the card on screen. */
    @Override
    public boolean isShowAnima(GiftAnimationModel giftaModel) {
        GiftAnimationModel current = currentModel;
        // A match needs the card to be busy, and the gift id, name, sender uid and receiver id all
        // equal to the current ones.
        return isShowAnimaing && current != null
                && TextUtils.equals(current.getId(), giftaModel.getId())
                && TextUtils.equals(current.getName(), giftaModel.getName())
                && current.getUid() == giftaModel.getUid()
                && TextUtils.equals(current.getOtherUserId(), giftaModel.getOtherUserId());
    }

    @Override
    public boolean isBusy() {
        return isShowAnimaing;
    }

    @Override
    public void clear() {
        // Cancels the pending timeout first, so no old timer fires after the reset.
        removeCallbacks(timeoutRun);
        finish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window drops both pending runnables and resets the card.
        clear();
    }

    /**
     * Gets the card's window position and the gift when the multiplier is 500 or more.
     */
    public interface On500AnimaListener {
        void onStartPlay(PointF startPoint, GiftAnimationModel model);
    }
}
