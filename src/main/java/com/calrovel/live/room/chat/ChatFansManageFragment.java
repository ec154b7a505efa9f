/*
 * Lists a chat room's fans for management and lets the viewer mute or unmute each one. The
 * fragment reads the room id and chat name from its arguments, attaches an adapter over a list it
 * owns, then asks the view model for the fans; the list observer refills that list in place.
 * Tapping a row's button flips that row's state at once, records the command and the row, and
 * sends the request. The second observer shows a toast on success or restores the row on failure.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.R;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.ChatFansModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;

import java.util.ArrayList;
import java.util.List;

public class ChatFansManageFragment extends BaseFragment<ChatFansViewModel> {
    private RecyclerView commonRecycler;
    private FansManageAdapter fansManageAdapter;
    /**
     * Owned by the fragment and handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<ChatFansModel> fansList=new ArrayList<>();
    private String auid;
    private String chatName;
    /**
     * "add" to mute or "del" to unmute, written by the row click just before the request and read
     * by the result observer; one field serves all rows, so the last click decides.
     */
    private String command;
    /**
     * The row already flipped before the request; it is restored and cleared if the request fails.
     */
    private ChatFansModel pendingItem;

    /**
     * Stores both values under the keys that initData reads back.
     */
    public static ChatFansManageFragment newInstance(String auid,String chatName) {
        ChatFansManageFragment fragment = new ChatFansManageFragment();
        Bundle args = new Bundle();
        args.putString("fragmentData",auid);
        args.putString("fragmentData2",chatName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments getArguments returns null and this line throws, so the fragment must
        // carry these keys.
        auid=getArguments().getString("fragmentData");
        chatName=getArguments().getString("fragmentData2");
    }

    @Override
    protected int requestLayoutId() {
        return com.calrovel.live.R.layout.common_recyclerview;
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        commonRecycler=rootView.findViewById(R.id.commonRecycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commonRecycler.setLayoutManager(layoutManager);
        fansManageAdapter=new FansManageAdapter(com.calrovel.live.R.layout.item_fans_manage,fansList);
        commonRecycler.setAdapter(fansManageAdapter);
        // Issued only after the adapter is attached; the result comes back through the list
        // observer.
        viewModel.fansGroupManagement(auid);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getChatFansLiveData().observe(this, new Observer<CommonListResult<ChatFansModel>>() {
            @Override
            public void onChanged(CommonListResult<ChatFansModel> chatFansModelCommonListResult) {
                // A null result or any code other than 200 leaves the current list on screen.
                if (chatFansModelCommonListResult != null && chatFansModelCommonListResult.code == 200) {
                    fansList.clear();
                    fansList.addAll(chatFansModelCommonListResult.data);
                    fansManageAdapter.notifyDataSetChanged();

                }
            }
        });
           viewModel.getNoWardsLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
               @Override
               public void onChanged(CommonParseModel<Object> objectCommonParseModel) {
                   if (objectCommonParseModel!=null&&objectCommonParseModel.code==200){
                       if (command.equals("add")){
                           ToastUtil.show(getContext(),"禁言成功");
                       }else {
                           ToastUtil.show(getContext(),"解除禁言成功");
                       }
                   }else if (pendingItem!=null){
                       pendingItem.setNoword(command.equals("add")?2:1);
                       pendingItem=null;
                       fansManageAdapter.notifyDataSetChanged();
                   }
               }
           });
    }
    public class FansManageAdapter extends BaseQuickAdapter<ChatFansModel, BaseViewHolder> {

        public FansManageAdapter(@Nullable int layoutResId, List<ChatFansModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatFansModel item) {
            if (item.getIs_online()==1){
                helper.setImageResource(com.calrovel.live.R.id.ivStatus, com.calrovel.live.R.drawable.chatroom_live_img_n);
            }else {
                helper.setImageResource(com.calrovel.live.R.id.ivStatus, com.calrovel.live.R.drawable.chatroom_offline_img_n);

            }

           // A zero from the lookup means there is no good-number image, and setGone with false
           // hides the view.
           if(DrawableUtility.getGoodNum(item.getGnid())==0){
               helper.setGone(com.calrovel.live.R.id.ivGoodNum,false);
           }else {
               helper.setGone(com.calrovel.live.R.id.ivGoodNum, true);
               helper.setImageResource(com.calrovel.live.R.id.ivGoodNum,DrawableUtility.getGoodNum(item.getGnid()));
           }

            helper.setBackgroundRes(com.calrovel.live.R.id.tvFansLevel,DrawableUtility.getFansLevel(item.getFans_level()));
            helper.setImageResource(com.calrovel.live.R.id.ivVipLevel,DrawableUtility.getVipLevel(item.getVip_level()));
            helper.setText(com.calrovel.live.R.id.tvFansName,item.getNickname());
            // The level badge shows the chat name as its text, drawn over the level background set
            // above.
            helper.setText(com.calrovel.live.R.id.tvFansLevel,chatName);
            GlideHelper.loadCircle((ImageView) helper.getView(com.calrovel.live.R.id.ivHeadImg),item.getAvatar());
            // State 1 shows the unmute label and state 2 the mute label; any other value hides the
            // button, so no click can reach the toggle.
            if (item.getNoword()==1){
                helper.setVisible(com.calrovel.live.R.id.btnNoWard,true);
                helper.setText(com.calrovel.live.R.id.btnNoWard,"解禁");
            }else if (item.getNoword()==2){
                helper.setVisible(com.calrovel.live.R.id.btnNoWard,true);
                helper.setText(com.calrovel.live.R.id.btnNoWard,"禁言");
            }else {
                helper.setVisible(com.calrovel.live.R.id.btnNoWard,false);
            }
            // Set on each bind so the listener captures this row's item.
            helper.setOnClickListener(com.calrovel.live.R.id.btnNoWard, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                     // Flips the state before the server answers, for example 2 becomes 1 with
                     // command "add", and redraws all rows at once.
                     if (item.getNoword()==1){
                         command="del";
                         item.setNoword(2);
                     }else if (item.getNoword()==2){
                         command="add";

                         item.setNoword(1);
                     }
                    notifyDataSetChanged();
                     // Remembered so a failed result can restore this row.
                     pendingItem=item;
                     viewModel.fansGroupNoSpeaking(item.getUid(),auid,command);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
