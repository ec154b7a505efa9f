/*
 * Shows a dialog where the user backs one of four goddess slots with coins at one of two price
 * levels, and can browse a monthly rank list and a pick history. createViewModelAndObserveLiveData
 * builds the ViewModel from the fragment arguments and registers observers. init then binds the
 * views and requests the page data, the month list and the record, and each observer fills the
 * slots, price buttons or lists when a result with code 200 arrives. View tags carry state between
 * methods: each people-count view holds the user's coins for that slot, and each price view holds
 * its price id. The selected slot in pickGoddessType and the selected price view together form the
 * request sent when the support button is pressed.
 */
package com.calrovel.live.room.dialog.pick;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.view.heart.ClickHeartView;
import com.calrovel.live.room.viewmodel.PickGoddessViewModel;
import com.galmeto.base.bean.PickGoddessModel;
import com.galmeto.base.bean.PickGoddessPageModel;
import com.galmeto.base.bean.PickHistoryModel;
import com.galmeto.base.bean.PickRankModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PickGoddessDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView closeImg;
    private Button btnPickRank;
    private Button btnPickHistory;
    private RecyclerView historyRecycler;
    private RecyclerView rankRecycler;
    private ConstraintLayout llPicking;
    private LinearLayout llList;
    private TextView tvListTip,tvRankTip,tvHistoryTip;
    private FrameLayout frameLayout1,frameLayout2,frameLayout3,frameLayout4;
    private TextView tvSupportPeopleNum1,tvSupportPeopleNum2,tvSupportPeopleNum3,tvSupportPeopleNum4,tvSupportTime1,tvSupportTime2,tvSupportTime3,tvSupportTime4;
    private TextView tvSupportLow,tvSupportHigh,tvRandomTicket,tvAllTicket,tvMySupportNum;
    private ImageView ivArrowLeft,ivArrowRight;
    private ClickHeartView clickHeartView;
    private Button btnSupport;
    private LottieAnimationView lottiePicked1,lottiePicked2,lottiePicked3,lottiePicked4;
    private PickGoddessViewModel viewModel;
    /**
     * Shared by reference with the rank adapter; the observer clears and refills this same list
     * instance on every result.
     */
    private List<PickRankModel> rankList = new ArrayList<>();
    /**
     * Backing list for the history adapter, refilled in place like rankList.
     */
    private List<PickHistoryModel> historyList = new ArrayList<>();;
    private PickRankAdapter pickRankAdapter;
    private PickHistoryAdapter pickHistoryAdapter;
    /**
     * Slot number from 1 to 4 that the support button sends; it starts at 1 and only pickedGoddess
     * changes it.
     */
    private int pickGoddessType = 1;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess;
    }
    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The factory receives the application and the fragment arguments, so the ViewModel is
        // built from whatever arguments the caller attached; init needs this field set before it
        // runs.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(PickGoddessViewModel.class);
        viewModel.getPickGoddessPageLiveData().observe(this, new Observer<CommonParseModel<PickGoddessPageModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<PickGoddessPageModel> resultModel) {
                // A null result or any code other than 200 is ignored, so the slots keep their
                // previous text and tags.
                if(resultModel != null && resultModel.code == 200){
                    setPickingData(resultModel.data);
                }
            }
        });
        viewModel.getPickGoddessLiveData().observe(this, new Observer<CommonParseModel<PickGoddessModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<PickGoddessModel> pickGoddessModelCommonParseModel) {
                if(pickGoddessModelCommonParseModel != null && pickGoddessModelCommonParseModel.code == 200){
                    // A support result carries the totals for one goddess only, so setPickedData
                    // updates just that slot plus the ticket and total labels.
                    setPickedData(pickGoddessModelCommonParseModel.data);
                }
            }
        });
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Every message the ViewModel posts is shown as a toast without filtering.
                ToastUtil.show(getContext(), s);
            }
        });
        viewModel.getPickRecordLiveData().observe(this, new Observer<CommonListResult<PickHistoryModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<PickHistoryModel> pickHistoryModelCommonParseModel) {
                // A new adapter is built on each successful result and replaces the old one on the
                // recycler, so the whole list is redrawn rather than diffed.
                if(pickHistoryModelCommonParseModel != null && pickHistoryModelCommonParseModel.code == 200 ){
                    historyList.clear();
                    historyList.addAll(pickHistoryModelCommonParseModel.data);
                    pickHistoryAdapter = null;
                    pickHistoryAdapter = new PickHistoryAdapter(R.layout.item_pick_history,historyList);
                    historyRecycler.setAdapter(pickHistoryAdapter);

                }
            }
        });
        viewModel.getPickRankLiveData().observe(this, new Observer<CommonListResult<PickRankModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<PickRankModel> pickRankModelCommonParseModel) {
                // Same refresh pattern as the history observer: clear, refill, and set a fresh
                // adapter bound to rankList.
                if(pickRankModelCommonParseModel != null && pickRankModelCommonParseModel.code == 200){
                    rankList.clear();
                    rankList.addAll(pickRankModelCommonParseModel.data);
                    pickRankAdapter = null;
                    pickRankAdapter = new PickRankAdapter(R.layout.item_pick_rank,rankList);
                    rankRecycler.setAdapter(pickRankAdapter);
                }
            }
        });
    }

    @Override
    public void init() {
        // Every view is looked up from the inflated dialog layout before any listener or data call
        // below touches it.
        closeImg = getView().findViewById(R.id.closeImg);
        btnPickRank = getView().findViewById(R.id.btnPickRank);
        btnPickHistory = getView().findViewById(R.id.btnPickHistory);
        historyRecycler = getView().findViewById(R.id.historyRecycler);
        rankRecycler = getView().findViewById(R.id.rankRecycler);
        llPicking = getView().findViewById(R.id.llPicking);
        llList = getView().findViewById(R.id.llList);
        tvSupportPeopleNum1 = getView().findViewById(R.id.tvSupportPeopleNum1);
        tvSupportPeopleNum2 = getView().findViewById(R.id.tvSupportPeopleNum2);
        tvSupportPeopleNum3 = getView().findViewById(R.id.tvSupportPeopleNum3);
        tvSupportPeopleNum4 = getView().findViewById(R.id.tvSupportPeopleNum4);
        tvSupportTime1 = getView().findViewById(R.id.tvSupportTime1);
        tvSupportTime2 = getView().findViewById(R.id.tvSupportTime2);
        tvSupportTime3 = getView().findViewById(R.id.tvSupportTime3);
        tvSupportTime4 = getView().findViewById(R.id.tvSupportTime4);
        tvSupportLow = getView().findViewById(R.id.tvSupportLow);
        tvSupportHigh = getView().findViewById(R.id.tvSupportHigh);
        tvRandomTicket = getView().findViewById(R.id.tvRandomTicket);
        tvAllTicket = getView().findViewById(R.id.tvAllTicket);
        ivArrowLeft = getView().findViewById(R.id.ivArrowLeft);
        ivArrowRight = getView().findViewById(R.id.ivArrowRight);
        tvListTip = getView().findViewById(R.id.tvListTip);
        tvRankTip = getView().findViewById(R.id.tvRankTip);
        tvHistoryTip = getView().findViewById(R.id.tvHistoryTip);
        clickHeartView = getView().findViewById(R.id.clickHeartView);
        btnSupport = getView().findViewById(R.id.btnSupport);
        tvMySupportNum = getView().findViewById(R.id.tvMySupportNum);
        lottiePicked1 = getView().findViewById(R.id.lottiePicked1);
        lottiePicked2 = getView().findViewById(R.id.lottiePicked2);
        lottiePicked3 = getView().findViewById(R.id.lottiePicked3);
        lottiePicked4 = getView().findViewById(R.id.lottiePicked4);
        frameLayout1  = getView().findViewById(R.id.frameLayout1);
        frameLayout2  = getView().findViewById(R.id.frameLayout2);
        frameLayout3  = getView().findViewById(R.id.frameLayout3);
        frameLayout4  = getView().findViewById(R.id.frameLayout4);
        closeImg.setOnClickListener(this);
        btnPickRank.setOnClickListener(this);
        btnPickHistory.setOnClickListener(this);
        tvSupportLow.setOnClickListener(this);
        tvSupportHigh.setOnClickListener(this);
        // All four Lottie views load the same animation and image folder; pickedGoddess makes only
        // one of them visible and playing at a time.
        lottiePicked1.setAnimation("json/pick.json");
        lottiePicked1.setImageAssetsFolder("images/pick");
        lottiePicked2.setAnimation("json/pick.json");
        lottiePicked2.setImageAssetsFolder("images/pick");
        lottiePicked3.setAnimation("json/pick.json");
        lottiePicked3.setImageAssetsFolder("images/pick");
        lottiePicked4.setAnimation("json/pick.json");
        lottiePicked4.setImageAssetsFolder("images/pick");
        // Selecting slot 1 here runs before any data has arrived, so its tag is still null and the
        // support label shows only its prefix until setPickingData fills it.
        pickedGoddess(1);
        // This makes sure exactly one price view is selected from the start, which the support
        // click depends on; the price-id tags are only set once the page data arrives.
        selectMoneyLevel(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayout.VERTICAL);
        rankRecycler.setLayoutManager(layoutManager2);

        btnSupport.setOnClickListener(this);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        frameLayout3.setOnClickListener(this);
        frameLayout4.setOnClickListener(this);

        // Three requests are fired here, and their results come back through the observers
        // registered in createViewModelAndObserveLiveData.
        viewModel.pickGoddessPage();
        viewModel.pickGoddessMonthList();
        viewModel.pickGoddessRecord();
    }

    public OnPickGoddessListener onPickGoddessListener;
    /**
     * Stores the caller's callback in the public field above; it replaces any callback set
     * earlier.
     */
    public void setOnPickGoddessListener(OnPickGoddessListener onPickGoddessListener) {
        this.onPickGoddessListener = onPickGoddessListener;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter call at the top is paired with the exit call after the switch,
        // so every branch has to fall through to the end rather than return early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.btnPickHistory:
                // The history button acts as a toggle: pressing it while it is selected collapses
                // the list panel; otherwise it switches the panel to history, deselects the rank
                // button and shows the arrows and the history tip.
                if(btnPickHistory.isSelected()){
                    btnPickHistory.setSelected(false);
                    llList.setVisibility(View.GONE);
                    tvHistoryTip.setVisibility(View.INVISIBLE);
                }else {
                    btnPickHistory.setSelected(true);
                    btnPickRank.setSelected(false);
                    llList.setVisibility(View.VISIBLE);
                    rankRecycler.setVisibility(View.GONE);
                    historyRecycler.setVisibility(View.VISIBLE);
                    tvListTip.setText("向上滑动，查看更多");
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.VISIBLE);
                    tvHistoryTip.setVisibility(View.VISIBLE);
                    tvRankTip.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btnPickRank:
                // Mirror of the history toggle, except that the rank view hides the arrows and
                // uses its own tip text; at most one of the two buttons stays selected.
                if(btnPickRank.isSelected()){
                    btnPickRank.setSelected(false);
                    llList.setVisibility(View.GONE);
                    tvRankTip.setVisibility(View.INVISIBLE);
                }else {
                    btnPickRank.setSelected(true);
                    btnPickHistory.setSelected(false);
                    llList.setVisibility(View.VISIBLE);
                    rankRecycler.setVisibility(View.VISIBLE);
                    historyRecycler.setVisibility(View.GONE);
                    tvListTip.setText("每月1号将重置排行榜");
                    ivArrowLeft.setVisibility(View.GONE);
                    ivArrowRight.setVisibility(View.GONE);
                    tvHistoryTip.setVisibility(View.INVISIBLE);
                    tvRankTip.setVisibility(View.VISIBLE);
                }
                break;
            // The two price views act as a radio pair through selectMoneyLevel.
            case R.id.tvSupportLow:
                selectMoneyLevel(true);
                break;
            case R.id.tvSupportHigh:
                selectMoneyLevel(false);
                break;
            // Each of the four frames maps to slot numbers 1 to 4, which pickedGoddess stores for
            // the next support request.
            case R.id.frameLayout1:
                pickedGoddess(1);
                break;
            case R.id.frameLayout2:
                pickedGoddess(2);
                break;
            case R.id.frameLayout3:
                pickedGoddess(3);
                break;
            case R.id.frameLayout4:
                pickedGoddess(4);
                break;
            case R.id.btnSupport:
                // The heart animation is added on every press, before and regardless of the
                // request below.
                if(clickHeartView != null){
                    clickHeartView.addFavor();
                }
                // The price buttons carry their price id as tag
                if(tvSupportLow.isSelected()){
                    // Because selectMoneyLevel always leaves exactly one price view selected, one
                    // of these two branches always runs. It sends the current slot with that
                    // view's price-id tag, set from the page's price list.
                    viewModel.pickGoddess(pickGoddessType,(Integer)tvSupportLow.getTag());
                }else if(tvSupportHigh.isSelected()){
                    viewModel.pickGoddess(pickGoddessType,(Integer)tvSupportHigh.getTag());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The centered gravity is applied again each time the dialog starts.
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * Marks a slot as picked: it shows and plays that slot's animation, hides and cancels the
     * other three, and sets the support label from that slot's coin tag. For example,
     * pickedGoddess(3) stores 3, plays only lottiePicked3 and shows the tag of
     * tvSupportPeopleNum3. Values outside 1 to 4 still change pickGoddessType but leave the views
     * untouched.
     */
    private void pickedGoddess(int type){
        pickGoddessType = type;
        if(type == 1){
            lottiePicked1.setVisibility(View.VISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.playAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.cancelAnimation();
            // The tag is null until page or support data has arrived, and in that case an empty
            // string is shown after the prefix instead of the text "null".
            tvMySupportNum.setText("我的支持：" + (tvSupportPeopleNum1.getTag() == null ? "" : tvSupportPeopleNum1.getTag()));
        }else if(type == 2){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.VISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.playAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.cancelAnimation();
            tvMySupportNum.setText("我的支持：" + (tvSupportPeopleNum2.getTag() == null ? "" : tvSupportPeopleNum2.getTag()));
        }else if(type == 3){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.VISIBLE);
            lottiePicked4.setVisibility(View.INVISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.playAnimation();
            lottiePicked4.cancelAnimation();
            tvMySupportNum.setText("我的支持：" + (tvSupportPeopleNum3.getTag() == null ? "" : tvSupportPeopleNum3.getTag()));
        }else if(type == 4){
            lottiePicked1.setVisibility(View.INVISIBLE);
            lottiePicked2.setVisibility(View.INVISIBLE);
            lottiePicked3.setVisibility(View.INVISIBLE);
            lottiePicked4.setVisibility(View.VISIBLE);
            lottiePicked1.cancelAnimation();
            lottiePicked2.cancelAnimation();
            lottiePicked3.cancelAnimation();
            lottiePicked4.playAnimation();
            tvMySupportNum.setText("我的支持：" + (tvSupportPeopleNum4.getTag() == null ? "" : tvSupportPeopleNum4.getTag()));
        }
    }

    /**
     * Keeps the two price views mutually exclusive: the chosen one is selected and gets the first
     * color, and the other is deselected and gets the second. selectMoneyLevel(false), for
     * example, selects tvSupportHigh so the next support request uses its price id.
     */
    private void selectMoneyLevel(boolean isLow){
        if(isLow){
            tvSupportLow.setSelected(true);
            tvSupportLow.setTextColor(Color.parseColor("#FFFFEEA6"));
            tvSupportHigh.setSelected(false);
            tvSupportHigh.setTextColor(Color.parseColor("#FF9022CD"));
        }else {
            tvSupportLow.setSelected(false);
            tvSupportLow.setTextColor(Color.parseColor("#FF9022CD"));
            tvSupportHigh.setSelected(true);
            tvSupportHigh.setTextColor(Color.parseColor("#FFFFEEA6"));
        }
    }

    /**
     * Applies the response to one support request. The two ticket counts and the user's total coin
     * are always refreshed, and then only the slot named by getGoddess gets new people and count
     * text.
     */
    private void setPickedData(PickGoddessModel pickGoddessModel){
        if(pickGoddessModel != null){
            tvRandomTicket.setText("随缘支持券：" + pickGoddessModel.getTicket1_num());
            tvAllTicket.setText("鼎力支持券：" + pickGoddessModel.getTicket2_num());
            tvMySupportNum.setText("我的支持：" + pickGoddessModel.getTotal_coin());
            // A goddess value outside 1 to 4 updates only the ticket and total labels, leaving all
            // four slots as they were.
            if(pickGoddessModel.getGoddess() == 1){
                tvSupportPeopleNum1.setText(pickGoddessModel.getSupport_people() + "人");
                tvSupportTime1.setText(pickGoddessModel.getSupport_num() + "次");
                // Storing the new total as the tag keeps pickedGoddess in step, so switching back
                // to this slot later shows the updated coins.
                tvSupportPeopleNum1.setTag(pickGoddessModel.getTotal_coin());
            }else if(pickGoddessModel.getGoddess() == 2){
                tvSupportPeopleNum2.setText(pickGoddessModel.getSupport_people() + "人");
                tvSupportTime2.setText(pickGoddessModel.getSupport_num() + "次");
                tvSupportPeopleNum2.setTag(pickGoddessModel.getTotal_coin());
            }else if(pickGoddessModel.getGoddess() == 3){
                tvSupportPeopleNum3.setText(pickGoddessModel.getSupport_people() + "人");
                tvSupportTime3.setText(pickGoddessModel.getSupport_num() + "次");
                tvSupportPeopleNum3.setTag(pickGoddessModel.getTotal_coin());
            }else if(pickGoddessModel.getGoddess() == 4){
                tvSupportPeopleNum4.setText(pickGoddessModel.getSupport_people() + "人");
                tvSupportTime4.setText(pickGoddessModel.getSupport_num() + "次");
                tvSupportPeopleNum4.setTag(pickGoddessModel.getTotal_coin());
            }
        }
    }

    /**
     * Fills the whole picking panel from the page data. The panel is made visible even when the
     * model is null, in which case the slots keep their layout defaults.
     */
    private void setPickingData(PickGoddessPageModel model){
        llPicking.setVisibility(View.VISIBLE);
        if(model != null){
            // The pick list must hold at least four entries, with index 0 to 3 mapping to slots 1
            // to 4; a shorter list throws IndexOutOfBoundsException here.
            tvSupportPeopleNum1.setText(model.getPickNumList().get(0).getPeople() + "人");
            tvSupportPeopleNum2.setText(model.getPickNumList().get(1).getPeople() + "人");
            tvSupportPeopleNum3.setText(model.getPickNumList().get(2).getPeople() + "人");
            tvSupportPeopleNum4.setText(model.getPickNumList().get(3).getPeople() + "人");
            // Each goddess's people counter keeps the user's own support coins as tag
            tvSupportPeopleNum1.setTag(model.getPickNumList().get(0).getCoin());
            tvSupportPeopleNum2.setTag(model.getPickNumList().get(1).getCoin());
            tvSupportPeopleNum3.setTag(model.getPickNumList().get(2).getCoin());
            tvSupportPeopleNum4.setTag(model.getPickNumList().get(3).getCoin());
            // The count text for each slot comes from getNum, while the people text above comes
            // from getPeople.
            tvSupportTime1.setText(model.getPickNumList().get(0).getNum() + "次");
            tvSupportTime2.setText(model.getPickNumList().get(1).getNum() + "次");
            tvSupportTime3.setText(model.getPickNumList().get(2).getNum() + "次");
            tvSupportTime4.setText(model.getPickNumList().get(3).getNum() + "次");
            // The price list needs at least two entries: index 0 feeds the low price view and
            // index 1 the high one. Each view shows its price with a per-use suffix and keeps the
            // id as the tag that the support click sends.
            tvSupportLow.setText(model.getPriceList().get(0).getPrice() + "金币/次");
            tvSupportHigh.setText(model.getPriceList().get(1).getPrice() + "金币/次");
            tvSupportLow.setTag(model.getPriceList().get(0).getId());
            tvSupportHigh.setTag(model.getPriceList().get(1).getId());
            tvRandomTicket.setText("随缘支持券：" + model.getSupportTickets().getTicket_1());
            tvAllTicket.setText("鼎力支持券：" + model.getSupportTickets().getTicket_2());
            // The support label shows slot 1's coins whatever slot is currently picked, until the
            // next pickedGoddess or support result changes it.
            tvMySupportNum.setText("我的支持：" + tvSupportPeopleNum1.getTag());
        }
    }

    /**
     * Renders one rank row. The row position, not a field of the model, decides the rank badge.
     */
    class PickRankAdapter extends BaseQuickAdapter<PickRankModel, BaseViewHolder> {
        public PickRankAdapter(@Nullable int layoutResId, List<PickRankModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PickRankModel model) {
            // Positions 0, 1 and 2 get the three medal backgrounds with blank text; any later
            // position clears the background and shows position plus one, so the row at position 3
            // reads "4".
            if(helper.getPosition() == 0){
                helper.setBackgroundRes(R.id.tvRankNum,R.drawable.pick_rank1_icon);
                helper.setText(R.id.tvRankNum,"");
            }else if(helper.getPosition() == 1){
                helper.setBackgroundRes(R.id.tvRankNum,R.drawable.pick_rank2_icon);
                helper.setText(R.id.tvRankNum,"");
            }else if(helper.getPosition() == 2){
                helper.setBackgroundRes(R.id.tvRankNum,R.drawable.pick_rank3_icon);
                helper.setText(R.id.tvRankNum,"");
            }else {
                helper.setBackgroundRes(R.id.tvRankNum,0);
                helper.setText(R.id.tvRankNum,String.valueOf(helper.getPosition() + 1));
            }
            helper.setText(R.id.tvNickname,model.getNickname());
            // The HTML font tag colors only the value white, while the prefix keeps the view's own
            // text color.
            helper.setText(R.id.tvUserId, Html.fromHtml("ID:<font color='#ffffff'>" + model.getUid() + "</font>"));
            helper.setText(R.id.tvTime,Html.fromHtml("次数:<font color='#ffffff'>" + model.getCnt() + "</font>"));
            // The coin value is passed straight to setText, with no prefix or suffix added.
            helper.setText(R.id.tvRewardCoin,model.getCoin());
        }
    }


    /**
     * Renders one history row: the goddess name with a fixed suffix, the day, and the reward
     * amount.
     */
    class PickHistoryAdapter extends BaseQuickAdapter<PickHistoryModel, BaseViewHolder> {
        public PickHistoryAdapter(@Nullable int layoutResId, List<PickHistoryModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PickHistoryModel item) {
            helper.setText(R.id.tvNickname,item.getGoddess_name() + "女神");
            helper.setText(R.id.tvDate,item.getDay());
            helper.setText(R.id.tvRewardCoin,item.getAmount());
        }
    }


    /**
     * Callback carrying a vip id and a gold amount, held in onPickGoddessListener through its
     * setter.
     */
    public interface OnPickGoddessListener{
        void onPick(int vipId, int supportGold);
    }
}
