/*
 * Shows a bottom-anchored dialog with today's award, a title image for the goddess type, up to
 * three featured users, an embedded reward list, and buttons for the rules and the reward history.
 * createViewModelAndObserveLiveData builds a LiveRoomViewModel and observes its goddess-head
 * LiveData. init binds the views, adds the child list fragment and then asks the view model to
 * load the head page, whose successful result flows into setGoddessHeaderData. The child fragment
 * sends the user's own charm value and selection rate back through getMyData. Because viewModel is
 * assigned only in createViewModelAndObserveLiveData, init depends on that method having run
 * first.
 */
package com.galmeto.base.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.base.bean.WebTransportModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.galmeto.base.R;
import com.galmeto.base.bean.GoddessHeadModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.fragment.GoddessRewardListFragment;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;

/**
 * Handles clicks on its own rule and history controls, and receives callbacks from the embedded
 * GoddessRewardListFragment.
 */
@NBSInstrumented
public class GoddessRewardDialog extends BaseDialogFragment implements View.OnClickListener, GoddessRewardListFragment.OnGoddessRewardFragmentListener{

    private ImageView ivRuleImg;

    private Button btnRewardHistory;

    private TextView tvTodayReward;
    /**
     * Created with type 1 in init; it reports back into getMyData.
     */
    private GoddessRewardListFragment charmFragment;

    /**
     * Three parallel sets of views, one per featured slot; suffix n matches index n-1 of the head
     * model's list in setGoddessHeaderData.
     */
    private ImageView ivHeadImgBg1, ivHeadImgBg2, ivHeadImgBg3;
    private TextView tvNickname1, tvNickname2, tvNickname3;
    private TextView tvUserID1, tvUserID2, tvUserID3;
    private TextView tvProbability1, tvProbability2, tvProbability3;
    private TextView tvAward1, tvAward2, tvAward3;

    private TextView tvMyAdore, tvMyProbability;

    /**
     * Created lazily on the first history click and reused afterwards, so its layout is set only
     * once.
     */
    private WebBottomFragmentDialog2 webCenterFragmentDialog;

    private int goddessType = 1;
    /**
     * Last formatted charm value and rate reported for type 1, kept alongside the text views they
     * fill.
     */
    private String charmAdoreStr;
    private String charmProbabilityStr;

    /**
     * Assigned only in createViewModelAndObserveLiveData; init and the head observer both rely on
     * it.
     */
    private LiveRoomViewModel viewModel;

    /**
     * Created lazily and reused; the isAdded check in onClick keeps repeated taps from showing it
     * twice.
     */
    private GoddessRuleDialog goddessRuleDialog;
    private ImageView ivGoddessName;
    private ImageView ivHeadImg1;
    private ImageView ivHeadImg2;
    private ImageView ivHeadImg3;

    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on every start so the dialog stays anchored to the bottom of the screen.
        applyGravityStyle(GravityEnum.Bottom);
    }


    /**
     * Fills the header from one head model: the award text, a title background picked by goddess
     * type, and three user slots. Types 1 to 4 each have a drawable; any other value leaves the
     * previous background in place.
     */
    private void setGoddessHeaderData(GoddessHeadModel data) {
        tvTodayReward.setText(data.getAward());
        if (data.getGoddess_type() == 1){
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle1_bj_n);
        }else if (data.getGoddess_type() == 2){
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle2_bj_n);
        }else if (data.getGoddess_type() == 3){
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle3_bj_n);
        }else if (data.getGoddess_type() == 4){
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle4_bj_n);
        }
        // Slots are read by index 0, 1 and 2, so a non-null list is expected to hold at least
        // three entries; a null entry leaves its slot's views as they were.
        if (data.getList() != null){
            if (data.getList().get(0) != null){
                GlideHelper.loadCircle(ivHeadImg1, data.getList().get(0).getAvatar());
                tvNickname1.setText(data.getList().get(0).getNickname());
                tvUserID1.setText("ID:"+data.getList().get(0).getUid());
                tvProbability1.setText("获选率:"+data.getList().get(0).getAdorepro());
                // The coin amount passes through Utility.numformatInt before it is shown after the
                // award label.
                tvAward1.setText("奖励:"+ Utility.numformatInt(data.getList().get(0).getCoin()));
                // is_buyCards equal to 1 selects the card frame; any other value, including 0,
                // selects the default frame.
                if (data.getList().get(0).getIs_buyCards() == 1){
                    ivHeadImgBg1.setBackgroundResource(R.drawable.reward_avatars_card_n);
                }else {
                    ivHeadImgBg1.setBackgroundResource(R.drawable.reward_default_card_n);
                }
            }
            if (data.getList().get(1) != null){
                GlideHelper.loadCircle(ivHeadImg2, data.getList().get(1).getAvatar());
                tvNickname2.setText(data.getList().get(1).getNickname());
                tvUserID2.setText("ID:"+data.getList().get(1).getUid());
                tvProbability2.setText("获选率:"+data.getList().get(1).getAdorepro());
                tvAward2.setText("奖励:"+Utility.numformatInt(data.getList().get(1).getCoin()));
                if (data.getList().get(1).getIs_buyCards() == 1){
                    ivHeadImgBg2.setBackgroundResource(R.drawable.reward_avatars_card_n);
                }else {
                    ivHeadImgBg2.setBackgroundResource(R.drawable.reward_default_card_n);
                }
            }
            if (data.getList().get(2) != null){
                GlideHelper.loadCircle(ivHeadImg3, data.getList().get(2).getAvatar());
                tvNickname3.setText(data.getList().get(2).getNickname());
                tvUserID3.setText("ID:"+data.getList().get(2).getUid());
                tvProbability3.setText("获选率:"+data.getList().get(2).getAdorepro());
                tvAward3.setText("奖励:"+Utility.numformatInt(data.getList().get(2).getCoin()));
                if (data.getList().get(2).getIs_buyCards() == 1){
                    ivHeadImgBg3.setBackgroundResource(R.drawable.reward_avatars_card_n);
                }else {
                    ivHeadImgBg3.setBackgroundResource(R.drawable.reward_default_card_n);
                }
            }
        }
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // Scoped to this dialog; the factory receives the application and this fragment's
        // arguments.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);
        viewModel.getGoddessHeadLiveData().observe(this, new Observer<CommonParseModel<GoddessHeadModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GoddessHeadModel> commonParseModel) {
                // Only a non-null result with code 200 updates the header; a null result or any
                // other code is ignored, and the views keep what they showed.
                if (commonParseModel != null && commonParseModel.code == 200){
                    setGoddessHeaderData(commonParseModel.data);
                }
            }
        });
    }

    /**
     * 我的女神魅力值和获选率
     */
    @Override
    public void getMyData(int goddess_type, String adore, String adorepro) {
        // Only type 1 updates the views, which matches the single child fragment that init creates
        // with type 1; calls for other types are dropped.
        if (goddess_type == 1){
            charmAdoreStr = Utility.numformat(adore);
            charmProbabilityStr = adorepro;
            tvMyAdore.setText(charmAdoreStr);
            tvMyProbability.setText(charmProbabilityStr);
        }
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.activity_goddess_reward;
    }

    @Override
    public void init() {
        // Loaded from assets on each init and applied only to the today's-award number.
        Typeface fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
        ivRuleImg = (ImageView) getView().findViewById(R.id.ivRuleImg);
        btnRewardHistory = (Button) getView().findViewById(R.id.btnRewardHistory);
        tvTodayReward = (TextView) getView().findViewById(R.id.tvTodayReward);
        tvMyAdore = getView().findViewById(R.id.tvMyAdore);
        tvMyProbability = (TextView) getView().findViewById(R.id.tvMyProbability);
        ivRuleImg = (ImageView) getView().findViewById(R.id.ivRuleImg);
        ivGoddessName = getView().findViewById(R.id.ivGoddessName);


        ivHeadImg1 = getView().findViewById(R.id.ivHeadImg1);
        ivHeadImg2 = getView().findViewById(R.id.ivHeadImg2);
        ivHeadImg3 = getView().findViewById(R.id.ivHeadImg3);
        ivHeadImgBg1 = getView().findViewById(R.id.ivHeadImgBg1);
        ivHeadImgBg2 = getView().findViewById(R.id.ivHeadImgBg2);
        ivHeadImgBg3 = getView().findViewById(R.id.ivHeadImgBg3);

        tvNickname1 = getView().findViewById(R.id.tvNickname1);
        tvNickname2 = getView().findViewById(R.id.tvNickname2);
        tvNickname3 = getView().findViewById(R.id.tvNickname3);
        tvUserID1 = getView().findViewById(R.id.tvUserID1);
        tvUserID2 = getView().findViewById(R.id.tvUserID2);
        tvUserID3 = getView().findViewById(R.id.tvUserID3);
        tvProbability1 = getView().findViewById(R.id.tvProbability1);
        tvProbability2 = getView().findViewById(R.id.tvProbability2);
        tvProbability3 = getView().findViewById(R.id.tvProbability3);
        tvAward1 = getView().findViewById(R.id.tvAward1);
        tvAward2 = getView().findViewById(R.id.tvAward2);
        tvAward3 = getView().findViewById(R.id.tvAward3);

        tvTodayReward.setTypeface(fontTypeface);

        ivRuleImg.setOnClickListener(this);
        btnRewardHistory.setOnClickListener(this);

        // The type 1 passed here is the value getMyData filters on.
        charmFragment = GoddessRewardListFragment.newInstance(1);
        charmFragment.setOnGoddessRewardFragmentListener(this);

        FragmentTransaction transactionCharm = getChildFragmentManager().beginTransaction();
        // Added through the child fragment manager under the tag charmFragment, so the list is
        // tied to this dialog's lifecycle.
        transactionCharm.add(R.id.goddessFrameLayout, charmFragment, "charmFragment");
        transactionCharm.commit();

        // Requested last, after every header view is bound, so setGoddessHeaderData can write to
        // them when the result arrives.
        viewModel.getGoddessHeadPage();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole handler, so each branch must
        // fall through to the exit call rather than return early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        //规则
        if (id == R.id.ivRuleImg) {
            if (goddessRuleDialog == null){
                goddessRuleDialog = new GoddessRuleDialog();
            }
            // isAdded stops the same instance from being shown a second time while it is already
            // open.
            if (!goddessRuleDialog.isAdded()){
                // Shown through the activity's fragment manager, so it appears as a separate
                // dialog rather than as a child of this one.
                goddessRuleDialog.show(getActivity().getSupportFragmentManager(), "goddessRuleDialog");
            }
        //历史
        } else if (id == R.id.btnRewardHistory) {
            if (webCenterFragmentDialog == null){
                webCenterFragmentDialog = new WebBottomFragmentDialog2();
                webCenterFragmentDialog.setLayout(R.layout.dialog_fragment_goddess_reward2);
            }
            if (!webCenterFragmentDialog.isAdded()){
                // A fresh transport model carrying the history URL is set on each showing, before
                // show is called.
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = WebUrlConfig.INSTANCE.getGoddessHistory();
                webCenterFragmentDialog.setWebModel(webTransportModel);
                webCenterFragmentDialog.show(getActivity().getSupportFragmentManager(), "webFragmentDialog");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
