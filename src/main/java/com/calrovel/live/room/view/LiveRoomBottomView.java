/*
 * Bottom toolbar of the live room: it inflates its layout, routes every button's click through one
 * handler to an OnBottomViewClickListener, and shows or hides buttons by role and flags. initData
 * sets the role and showFirstChargeBtn reads it, so initData should run first. Before that,
 * mIsLiver is false and the view behaves as the viewer bar.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.galmeto.base.env.ConstantCacha;

@NBSInstrumented
public class LiveRoomBottomView extends RelativeLayout implements View.OnClickListener {

    private OnBottomViewClickListener mListener;

    private FrameLayout btnEdit;

    private TextView tvViewerEdit;
    private TextView tvAnchorEdit;

    private ImageView btnPK;

    private ImageView btnTool;

    private ImageView btnBeauty;

    private ImageView btnGift;
    private ImageView btnBackpack;

    private ImageView btnEggy;

    private LottieAnimationView lottieBee;

    /**
     * Set by initData; true selects the anchor layout and keeps the first-charge button hidden.
     */
    private boolean mIsLiver;

    private ImageView btnFirstRecharge;

    private ImageView threeCountries;

    private ImageView btnTodayReward;

    private ImageView btnAnchorReward;

    private ImageView btnGoddessCard;

    /**
     * One callback per button; clicks are dropped while no listener is set.
     */
    public interface OnBottomViewClickListener {
        void clickBtnEdit();

        void clickBtnPK();

        void clickBtnTool();

        void clickBackPack();

        void clickBtnBeauty();

        void clickBtnGift();

        void clickBtnEggy();

        void clickBtnFirstCharge();

        void clickThreeCountries();

        void clickBtnBee();

        void clickGoddessCard();

        void clickBtnTodayReward();

        void clickBtnAnchorReward();
    }

    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and added at the end of the constructor, so the layout sits
        // one level below this RelativeLayout.
        View view = View.inflate(getContext(), R.layout.live_room_bottom_view, null);
        btnEdit = (FrameLayout) view.findViewById(R.id.btnEdit);
        tvAnchorEdit = (TextView) view.findViewById(R.id.tvAnchorEdit);
        tvViewerEdit = (TextView) view.findViewById(R.id.tvViewerEdit);
        btnPK = (ImageView) view.findViewById(R.id.btnPK);
        btnTool = (ImageView) view.findViewById(R.id.btnTool);
        btnBackpack = (ImageView) view.findViewById(R.id.btnBackpack);
        btnBeauty = (ImageView) view.findViewById(R.id.btnBeauty);
        btnGift = (ImageView) view.findViewById(R.id.btnGift);
        btnEggy = (ImageView) view.findViewById(R.id.btnEggy);
        lottieBee = (LottieAnimationView) view.findViewById(R.id.lottieBee);
        threeCountries = (ImageView) view.findViewById(R.id.three_countries);
        btnGoddessCard = (ImageView) view.findViewById(R.id.btnGoddessCard);
        btnTodayReward = (ImageView) view.findViewById(R.id.btnTodayReward);
        btnAnchorReward = (ImageView) view.findViewById(R.id.btnAnchorReward);
        btnFirstRecharge = (ImageView) view.findViewById(R.id.btnFirstRecharge);
        // All buttons share this view as their listener; onClick tells them apart by id.
        btnEdit.setOnClickListener(this);
        btnTool.setOnClickListener(this);
        btnBeauty.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnEggy.setOnClickListener(this);
        btnPK.setOnClickListener(this);
        btnBackpack.setOnClickListener(this);

        btnTodayReward.setOnClickListener(this);
        btnAnchorReward.setOnClickListener(this);
        btnFirstRecharge.setOnClickListener(this);
        btnGoddessCard.setOnClickListener(this);
        lottieBee.setOnClickListener(this);
        threeCountries.setOnClickListener(this);
        addView(view);
    }

    /**
     * Anchor: beauty and anchor edit text shown, gift and viewer edit text hidden. Viewer: gift
     * and viewer edit text shown, anchor edit text hidden. Views not named in a branch keep their
     * earlier visibility, so calling it again with the other role can leave beauty or PK showing.
     */
    public void initData(boolean isLiver) {
        mIsLiver = isLiver;
        if (isLiver) {
            btnBeauty.setVisibility(VISIBLE);
            tvViewerEdit.setVisibility(GONE);
            btnGift.setVisibility(GONE);
            tvAnchorEdit.setVisibility(VISIBLE);
            // PK is made visible only when App.secretPsd is empty; otherwise it keeps its current
            // visibility.
            if (TextUtils.isEmpty(App.secretPsd)) {
                btnPK.setVisibility(VISIBLE);
            }
        } else {
            btnGift.setVisibility(VISIBLE);
            tvAnchorEdit.setVisibility(GONE);
            tvViewerEdit.setVisibility(VISIBLE);
        }
    }

    public void showSanGuoBtn(boolean isShow) {
        // Both the caller's flag and the global ConstantCacha.gameSanguo switch must be true; if
        // either is false, the button is hidden.
        if (isShow && ConstantCacha.gameSanguo) {
            threeCountries.setVisibility(View.VISIBLE);
        } else {
            threeCountries.setVisibility(View.GONE);
        }
    }

    public void showFirstChargeBtn(boolean isShow) {
        // Anchors never see this button; for a viewer it follows isShow.
        if (isShow && !mIsLiver) {
            btnFirstRecharge.setVisibility(View.VISIBLE);
        } else {
            btnFirstRecharge.setVisibility(View.GONE);
        }
    }

    /**
     * Sets PK visibility directly, regardless of role or App.secretPsd, so it can override what
     * initData chose.
     */
    public void showPKBtn(boolean isShow) {
        if (isShow) {
            btnPK.setVisibility(View.VISIBLE);
        } else {
            btnPK.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the View constant VISIBLE, INVISIBLE or GONE, not a boolean.
     */
    public int getFirstChargeBtnVisible() {
        return btnFirstRecharge.getVisibility();
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener listener) {
        mListener = listener;

    }


    @Override
    public void onClick(View v) {
        // Enter and exit bracket the whole switch; every case breaks instead of returning, so the
        // exit call always runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Cases match the ids wired in the constructor; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btnEdit:
                if (mListener != null) {
                    mListener.clickBtnEdit();
                }
                break;
            case R.id.btnTool:
                if (mListener != null) {
                    mListener.clickBtnTool();
                }
                break;
            case R.id.btnBeauty:
                if (mListener != null) {
                    mListener.clickBtnBeauty();
                }
                break;
            case R.id.btnGift:
                if (mListener != null) {
                    mListener.clickBtnGift();
                }
                break;
            case R.id.btnEggy:
                if (mListener != null) {
                    mListener.clickBtnEggy();
                }
                break;
            case R.id.btnPK:
                if (mListener != null) {
                    mListener.clickBtnPK();
                }
                break;
            case R.id.btnBackpack:
                if (mListener != null) {
                    mListener.clickBackPack();
                }
                break;
            case R.id.btnFirstRecharge:
                if (mListener != null) {
                    mListener.clickBtnFirstCharge();
                }
                break;
            case R.id.three_countries:
                if (mListener != null) {
                    mListener.clickThreeCountries();
                }
                break;
            case R.id.lottieBee:
                if (mListener != null) {
                    mListener.clickBtnBee();
                }
                break;
            case R.id.btnGoddessCard:
                if (mListener != null) {
                    mListener.clickGoddessCard();
                }
                break;
            case R.id.btnTodayReward:
                if (mListener != null) {
                    mListener.clickBtnTodayReward();
                }
                break;
            case R.id.btnAnchorReward:
                if (mListener != null) {
                    mListener.clickBtnAnchorReward();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * These getters hand out the live button views, so any change a caller makes shows on the bar
     * itself.
     */
    public View getGiftView() {
        return btnGift;
    }

    public View getEggyView() {
        return btnEggy;
    }

    public LottieAnimationView getBtnBee() {
        return lottieBee;
    }

    public void setIsShowRedPoint(Boolean isShowRedPoint) {

        // The Boolean is unboxed here, so null throws; true picks the red-dot selector drawable,
        // false the plain one.
        if (isShowRedPoint) {
            btnTodayReward.setBackgroundResource(R.drawable.selector_room_viewer_reward_red);
        } else {
            btnTodayReward.setBackgroundResource(R.drawable.selector_room_viewer_reward);
        }
    }

}
